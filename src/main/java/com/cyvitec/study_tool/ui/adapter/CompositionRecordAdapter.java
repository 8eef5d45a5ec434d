/*
 * Lists saved composition records. Each row shows the update date and the modify count, plus a
 * title and body recovered by parsing the record's stored JSON into a CompositionBean. The delete
 * icon and the body text are registered as child-click targets for whoever handles the adapter's
 * child clicks. When the JSON is null, unparseable or has no paragraphs, the body is set empty and
 * the title stays empty but visible.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.baidupigai.BaiduArticelBean;
import com.cyvitec.study_tool.bean.baidupigai.CompositionBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CompositionRecordAdapter extends BaseQuickAdapter<BaiduArticelBean, BaseViewHolder> {


    /**
     * One formatter serves every row and renders update times as year/month/day in the device
     * locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    public CompositionRecordAdapter(List<BaiduArticelBean> units) {
        super(R.layout.item_essay_reord, units);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaiduArticelBean item) {
        baseViewHolder.addOnClickListener(R.id.iv_del);
        baseViewHolder.addOnClickListener(R.id.tv_essayContent);

        baseViewHolder.setText(R.id.tv_essay_time, "修改时间：" + TimeUtils.millis2String(item.getUpdatedAt(), simpleDateFormat));
        baseViewHolder.setText(R.id.tv_esssay_count, "修改次数：" + item.getModifyTimes() + "次");
        // The title is cleared before parsing, so a recycled row shows no stale title when the
        // JSON carries none.
        baseViewHolder.setText(R.id.tv_essayTitle, "");
        baseViewHolder.getView(R.id.tv_essayTitle).setVisibility(View.VISIBLE);

        String correctResultJson = item.getJsonResult();

        Gson mGson = new Gson();
        try {
            CompositionBean bean = mGson.fromJson(correctResultJson, CompositionBean.class);
            if (bean != null && bean.getPara_list() != null && bean.getPara_list().size() > 0) {

                // Paragraphs are joined with newlines and the trailing one is removed. For
                // example, ["A","B"] builds "A\nB\n" and then becomes "A\nB". Because the list is
                // non-empty, the result always ends with "\n" here.
                String result = "";
                for (String sen : bean.getPara_list()) {
                    result += sen + "\n";
                }
                if (result.endsWith("\n")) {
                    result = result.substring(0, result.length() - 1);
                }

                baseViewHolder.setText(R.id.tv_essayContent, result);

                if (!TextUtils.isEmpty(bean.getTitle())) {
                    baseViewHolder.setText(R.id.tv_essayTitle, bean.getTitle());
                }
            } else {
                baseViewHolder.setText(R.id.tv_essayContent, "");
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            baseViewHolder.setText(R.id.tv_essayContent, "");
        }
    }
}
