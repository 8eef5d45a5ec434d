/*
 * Fills one snapshot-note row from a TextBookNoteBean. It sizes and loads the main note image, and
 * tapping that image plays the linked video from the note's offset. The change link opens the
 * note-recording screen for the same note. Any sub-notes become extra ImageViews stacked in
 * imageLayout. Before either navigation, both handlers set NoteSubjectActivity's isBackRefreshData
 * flag. Delete confirmation, the date and the " > " label work as in NoteJiaoCaiHolder.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.lib_common.bean.SubUserNote;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.router.RoutModule;
import com.cyvitec.lib_common.utils.GlideUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NoteKuaiZhaoHolder extends BaseViewHolder<TextBookNoteBean> {

    @BindView(R2.id.adapter_note_kuaizhao_deleteText)
    TextView deleteText;
    @BindView(R2.id.adapter_note_kuaizhao_chageText)
    TextView chageText;
    @BindView(R2.id.adapter_note_subject_top_labelText)
    TextView topLabelText;
    @BindView(R2.id.adapter_note_subject_top_timeText)
    TextView topTimeText;
    @BindView(R2.id.adapter_note_kuaizhao_image)
    ImageView image;
    @BindView(R2.id.adapter_note_kuaizhao_contentEdit)
    TextView contentEdit;
    @BindView(R2.id.adapter_note_kuaizhao_imageLayout)
    LinearLayout imageLayout;

    /**
     * Fields are bound by NoteKuaiZhaoHolder_ViewBinding, which the super constructor is expected
     * to trigger through ButterKnife.
     */
    public NoteKuaiZhaoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(final TextBookNoteBean bean, int position) {

        //image
        ViewGroup.LayoutParams layoutParam = image.getLayoutParams();
        // The image width is the screen width minus 330dp, and the height keeps a 523:296 ratio.
        int width = ScreenUtils.getScreenWidth(context);
        // Dividing by 1.0f only turns the int into a float, so Math.round(float) returns an int.
        // The value itself does not change.
        layoutParam.width = Math.round((width - ScreenUtils.dip2px(context, 330)) / 1.0f);
        // Example: a 1920px screen at density 2 loses 660px, giving width 1260. The height is then
        // round(1260 × 296 / 523) = round(713.1) = 713.
        layoutParam.height = Math.round(layoutParam.width * 296f / 523f);
        image.setLayoutParams(layoutParam);

        //文字
        if(!TextUtils.isEmpty(bean.getContent())){
            // GONE, not INVISIBLE, is used when there is no content, so an empty note takes no
            // vertical space.
            contentEdit.setVisibility(View.VISIBLE);
            contentEdit.setText(bean.getContent());
        }else{
            contentEdit.setVisibility(View.GONE);
        }

        //笔记图片
        final String url = bean.getImagePathHttp();

        // 快照笔记点击, 跳转到播放
        image.setOnClickListener((View v) -> {
            // The flag is set only when the host is NoteSubjectActivity. The video still plays
            // from other hosts.
            if (context instanceof NoteSubjectActivity) {
                ((NoteSubjectActivity) context).isBackRefreshData = true;
            }
            // getOffsetTime is passed as milliseconds, so the player starts at that point in the
            // video.
            VideoExoHelper.INSTANCE.class2play(bean.getVideoId(), bean.getOffsetTime(), TimeUnit.MILLISECONDS);
        });

        //填充图片
        Glide.with(context).clear(image);
        // The loader gets note_class_schedule_default as its fallback image. It runs after the
        // clear above, so a recycled view does not flash the previous row's picture.
        GlideUtil.loadImage(url, image, R.drawable.note_class_schedule_default);

        //删除
        deleteText.setOnClickListener(view -> {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showQuickDialog("删除笔记", "删除后无法找回，确定要删除？", "确定", "取消", view12 -> {
                    deleteUserNote(bean.getId() + "");
                }, null);
            }
        });

        //日期
        String time = TimeUtils.millis2String(bean.getUpdateTime(), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()));
        topTimeText.setText(time);

        //更换图片跳转到记笔记
        chageText.setOnClickListener(view -> {
            if (context instanceof NoteSubjectActivity) {
                ((NoteSubjectActivity) context).isBackRefreshData = true;
            }
            // videoId is stringified with String.valueOf, so a null boxed id would become the text
            // "null".
            String videoId = String.valueOf(bean.getVideoId());
            // Only a null name falls back to the fixed label. An empty name is passed through
            // unchanged.
            String videoName = bean.getVideoName() == null ? "快照笔记" : bean.getVideoName();
            // Passes the note's own id, which lets the record screen act on this existing note.
            RoutModule.Companion.gotoNoteRecordActivity(videoId, videoName, false, bean.getId());
        });

        //添加更换的图片
        imageLayout.removeAllViews();
        // A null or empty sub-note list leaves the layout empty.
        if (bean.getSubUserNotes() != null && !bean.getSubUserNotes().isEmpty()) {
            List<SubUserNote> subList = bean.getSubUserNotes();
            for (SubUserNote subUserNote : subList) {
                ImageView view = new ImageView(context);
                // Each view fills the row width and has a 10dp bottom gap. adjustViewBounds lets
                // its wrap_content height follow the drawable's shape once one is set.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = ScreenUtils.dip2px(context, 10);
                view.setLayoutParams(layoutParams);
                view.setAdjustViewBounds(true);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                String noteImagePath = subUserNote.getImagePathHttp();
                // The target is a plain SimpleTarget, not the view. So removing the view on a
                // later bind does not by itself cancel this load.
                Glide.with(context).asDrawable().load(noteImagePath).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setImageDrawable(resource);
                    }
                });
                // The view is added at once and stays empty until its drawable arrives.
                imageLayout.addView(view);
            }
        }

        //label
        String subjectName = bean.getSubjectName();
        String courseName = bean.getCourseName();
        String chapterName = bean.getChapterName();
        String speechName = bean.getSpeechName();
        // The label is built the same way as in NoteJiaoCaiHolder. Empty names are skipped, and
        // each later name gets a " > " prefix.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(subjectName)) {
            stringBuilder.append(subjectName);
        }
        if (!TextUtils.isEmpty(courseName)) {
            stringBuilder.append(" > ");
            stringBuilder.append(courseName);
        }
        if (!TextUtils.isEmpty(chapterName)) {
            stringBuilder.append(" > ");
            stringBuilder.append(chapterName);
        }
        if (!TextUtils.isEmpty(speechName)) {
            stringBuilder.append(" > ");
            stringBuilder.append(speechName);
        }
        topLabelText.setText(stringBuilder.toString());
    }


    /**
     * On success, notifies NoteSubjectActivity with the row position read when the request was
     * sent. Failures show nothing.
     */
    private void deleteUserNote(String id) {
        int position = getAdapterPosition();
        NoteApiUtil.Companion.deleteUserNoteById(id, baseResBean -> {
            ToastUtils.INSTANCE.show("删除成功");
            // If the host is not NoteSubjectActivity, only the success toast appears.
            if (context instanceof NoteSubjectActivity) {
                ((NoteSubjectActivity) context).onDeleteUserNote(null, position);
            }
        }, throwable -> {
        });
    }
}
