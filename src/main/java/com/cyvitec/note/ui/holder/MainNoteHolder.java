/*
 * Binds one cover card on the notes home grid. Position 0 is a fixed card that opens
 * NoteWeiFenKeActivity. Every later position maps to a subject cover and opens NoteSubjectActivity
 * with that subject's id and name. Both clicks save the smart pen's note first. The count label's
 * layout is rebuilt on every bind, with extra per-position margins in the JuniorHigh section, and
 * the last update time is shown as a date or a fallback text.
 */
package com.cyvitec.note.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.smartpen.SmartPen;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.bean.MainNoteBean;
import com.cyvitec.note.constant.ConstantUtil;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;
import com.cyvitec.note.ui.activity.NoteWeiFenKeActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainNoteHolder extends BaseViewHolder<MainNoteBean> {
    @BindView(R2.id.adapter_main_note_fengmianImg)
    ImageView fengmianImg;

    @BindView(R2.id.adapter_main_note_nameText)
    TextView nameText;
    @BindView(R2.id.adapter_main_note_numText)
    TextView numText;
    @BindView(R2.id.refresh_date_view)
    TextView refresh_date_view;

    /**
     * Copy of numText's inflated layout params, taken on the first bind before any margin change.
     * Later binds restore from it.
     */
    private RelativeLayout.LayoutParams defaultNumParams;

    public MainNoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(MainNoteBean entity, int position) {
        nameText.setVisibility(View.INVISIBLE);
        // The copy must be made before the position-0 branch changes the live params in place, or
        // the original margins would be lost.
        if (defaultNumParams == null) {
            defaultNumParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) numText.getLayoutParams());
        }
        if (position == 0) {
            nameText.setText("未分科手稿");

            // Changes the live params object in place, setting only a top margin of dp_73.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) numText.getLayoutParams();
            int margin = (int) context.getResources().getDimension(R.dimen.dp_73);
            layoutParams.setMargins(0, margin, 0, 0);
            numText.setLayoutParams(layoutParams);
            fengmianImg.setImageResource(R.drawable.fengmian_big_weifenke);

            rootLayout.setOnClickListener(view -> {
                SmartPen.instance().saveNote();
                context.startActivity(
                        new Intent(context, NoteWeiFenKeActivity.class));
            });

        } else {
            // A fresh copy is applied, so the in-place edit at position 0 can never alter
            // defaultNumParams.
            numText.setLayoutParams(new RelativeLayout.LayoutParams(defaultNumParams));
            // Cover array indices are shifted by one, because position 0 has no subject. Position
            // 1 uses index 0, position 5 uses index 4.
            fengmianImg.setImageResource(ConstantUtil.sAllSubjectBigFengMianId[position - 1]);
            rootLayout.setOnClickListener(view -> {
                // The pen's note is saved before leaving this screen, in both click paths.
                SmartPen.instance().saveNote();
                Intent intent = new Intent(context, NoteSubjectActivity.class);
                intent.putExtra("subject_id", String.valueOf(entity.getSubjectId()));
                intent.putExtra("subject_name", entity.getSubjectName());
                context.startActivity(intent);
            });
        }

        // The entity's count is formatted into the note_home_page template.
        numText.setText(String.format(context.getResources().getString(R.string.note_home_page), entity.getCount()));
        // This block replaces whatever numText layout was set above, so in this section the
        // margins below are the only ones that apply.
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {//初中

            // Overrides the cover chosen from the array for position 9 only.
            if (position == 9) {
                fengmianImg.setImageResource(R.drawable.fengmian_big_zhengzhi_junior);
            }


            // The label is full width and 27dp tall, with a top margin chosen by row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(context, 27));


            // The last row is checked first. With a single item, position 0 is also the last row
            // and gets dp_55, not dp_73.
            if (position == adapter.getItemCount() - 1) {

                params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_55);

            } else if (position == 0) {
                params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_73);
            } else {
                params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_41);
            }
            numText.setLayoutParams(params);


        }


        // A time of zero or less is treated as never updated. A positive value in milliseconds is
        // shown as yyyy-MM-dd in the note_home_time template.
        long refreshTime = entity.getLastUpdateTime();
        if (refreshTime > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String result = TimeUtils.millis2String(refreshTime, format);
            refresh_date_view.setText(
                    String.format(
                            context.getResources().getString(R.string.note_home_time), result));
        } else {
            refresh_date_view.setText("暂无更新");
        }
    }
}
