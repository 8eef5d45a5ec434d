/*
 * Binds one note page as a small grid thumbnail whose selection badge is driven by a
 * NoteWeiFenKeActivity host. Cards are sized four to a row. The cover is drawn from a downloaded
 * pen-stroke file in the same way as in the large holder, and two Disposable fields cancel the
 * previous bind's work. In selection mode a tap toggles this position through selectNoteIndex.
 * Otherwise a long press enters selection mode and selects the position, and a tap switches the
 * host to its large view and scrolls it to the same position.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;
import com.cyvitec.lib_smartpen.util.UploadPenFile;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.NoteWeiFenKeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class NoteWeiFenKeHolder extends BaseViewHolder<TextBookNoteBean> {


    @BindView(R2.id.adapter_note_weifenke_fengmianImg)
    ImageView fengmianImg;

    @BindView(R2.id.adapter_note_weifenke_pageText)
    TextView pageText;

    @BindView(R2.id.adapter_note_weifenke_selectImg)
    ImageView selectImg;

    @BindView(R2.id.adapter_note_weifenke_layout)
    CardView layout;

    public NoteWeiFenKeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(TextBookNoteBean bean, int pos) {
        // The section comes from Hawk storage under the key "section", with SeniorMiddles as the
        // default. It only picks the drawable for the selected badge.
        SectionEnum section = Hawk.get("section", SectionEnum.SeniorMiddles);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Four cards share the screen width minus 82dp. Example: on a 1080px screen where 82dp is
        // 164px, each card is round(916 / 4) = 229 wide and round(229 / 0.71) = 323 high.
        params.width = Math.round((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 82)) / 4f);
        params.height = Math.round((params.width) / 0.71f);
        layout.setLayoutParams(params);

        pageText.setText(String.valueOf(bean.getPageNo()));
        fengmianImg.setImageResource(R.color.transparent);
        setImage(bean.getImagePathHttp(), fengmianImg);

        // Both listeners are cleared first because the branches below set different ones. Without
        // this, a recycled view could keep a handler from its previous mode.
        rootLayout.setOnClickListener(null);
        rootLayout.setOnLongClickListener(null);
        if (context instanceof NoteWeiFenKeActivity) {
            NoteWeiFenKeActivity activity = (NoteWeiFenKeActivity) context;
            if (activity.isSelectNote) {
                // The badge checks pos against the host's list at bind time, so it changes only
                // when this row is bound again.
                if (activity.selectPositionList.contains(pos)) {
                    if (section == SectionEnum.SeniorMiddles) {
                        selectImg.setImageResource(R.drawable.note_course_selected);
                    } else {
                        selectImg.setImageResource(R.drawable.note_course_selected_green);
                    }
                } else {
                    selectImg.setImageResource(R.drawable.note_course_unselected);
                }
                selectImg.setVisibility(View.VISIBLE);
                rootLayout.setOnClickListener(v -> {
                    activity.selectNoteIndex(pos);
                });
            } else {
                selectImg.setVisibility(View.GONE);
                rootLayout.setOnLongClickListener(v -> {
                    activity.selectNote();
                    activity.selectNoteIndex(pos);
                    return true;
                });
                rootLayout.setOnClickListener(v -> {
                    activity.selectBigOrLittle(true);
                    // The host's recyclerView is scrolled to pos after the switch to the large
                    // view. requireNonNull throws a NullPointerException if that recyclerView has
                    // no layout manager.
                    Objects.requireNonNull(activity.recyclerView.getLayoutManager()).scrollToPosition(pos);
                });
            }
        }else {
            selectImg.setVisibility(View.GONE);
        }

    }

    /**
     * Both handles are disposed at the start of setImage, before a new download begins. A result
     * from a previous bind therefore never reaches this cover.
     */
    private Disposable downLoadDisposable;
    private Disposable bitmapDisposable;

    private void setImage(String url, ImageView image) {
        if (downLoadDisposable != null) {
            downLoadDisposable.dispose();
        }
        if (bitmapDisposable != null) {
            bitmapDisposable.dispose();
        }

        downLoadDisposable = CommonApiUtils.Companion.downloadFile(url, responseBody -> {
            String data = FileUtil.readResponseBody(responseBody);
            UploadPenFile uploadPenFile = new Gson().fromJson(data, UploadPenFile.class);
            // The parsed pen data is rendered to a Bitmap on the download callback's thread. Only
            // the assignment to the view moves to the main thread.
            Bitmap bitmap = SmartPenUtils.bitmapByUploadFile(uploadPenFile);
            bitmapDisposable = Observable.just(bitmap)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(p -> {
                        if (p != null) {
                            image.setImageBitmap(bitmap);
                        }
                    });
        }, t -> {
        });
    }
}
