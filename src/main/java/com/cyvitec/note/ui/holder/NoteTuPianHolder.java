/*
 * Binds one image note into a list row: Glide loads the note's remote image, the row shows the
 * note's update date and a breadcrumb title, and delete and move buttons are wired up.
 * onBindViewHolder runs on every bind and installs fresh listeners that capture the bound bean.
 * Delete first asks for confirmation through a dialog on a BaseActivity host, then deleteUserNote
 * calls the note API and reports the row position back to a NoteSubjectActivity host. Move wraps
 * the single bean in a list and passes it, with the ImageNote type code, to
 * ConstantUtil.gotoMoveNoteActivity.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.NoteTypeEnum;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.constant.ConstantUtil;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NoteTuPianHolder extends BaseViewHolder<TextBookNoteBean> {
    @BindView(R2.id.adapter_note_subject_top_labelText)
    TextView topLabelText;
    @BindView(R2.id.adapter_note_subject_top_timeText)
    TextView topTimeText;

    @BindView(R2.id.adapter_note_tupian_image)
    ImageView image;
    @BindView(R2.id.adapter_note_tupian_deleteText)
    TextView deleteText;
    @BindView(R2.id.adapter_note_tupian_moveText)
    TextView moveText;


    public NoteTuPianHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(TextBookNoteBean bean, int pos) {
        String imagePath = bean.getImagePathHttp();
        // Any pending request on this recycled ImageView is cancelled first, so an image from the
        // row it showed before cannot land here after reuse.
        Glide.with(context).clear(image);
        // Failed loads fall back to the default schedule drawable. The request targets the
        // ImageView directly, so Glide sets the result or the error drawable on it.
        Glide.with(context).applyDefaultRequestOptions(RequestOptions.centerCropTransform()
                .error(R.drawable.note_class_schedule_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(imagePath).into(image);
        // Listeners are replaced on every bind, so each click acts on the bean shown now and not
        // on one from an earlier use of this holder.
        deleteText.setOnClickListener(v -> {
            if (context instanceof BaseActivity){
                ((BaseActivity) context).showQuickDialog("删除笔记", "删除后无法找回，确定要删除？", "确定", "取消", v1 -> {
                    // The numeric id becomes a string by concatenation, which is the form the API
                    // helper takes.
                    deleteUserNote(bean.getId() + "");
                }, null);
            }
        });
        moveText.setOnClickListener(v -> {
            ArrayList<TextBookNoteBean> textbookNoteBeans = new ArrayList<>();
            textbookNoteBeans.add(bean);
            ConstantUtil.gotoMoveNoteActivity(bean.getId() + "", NoteTypeEnum.ImageNote.code, textbookNoteBeans);
        });

        // updateTime is read as epoch milliseconds and formatted as a four-digit year, then
        // two-digit month and day, joined by dots in the device locale.
        String creatTimeStr = TimeUtils.millis2String(bean.getUpdateTime(), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()));
        topTimeText.setText(creatTimeStr);

        String SubjectName = bean.getSubjectName();
        String CourseName = bean.getCourseName();
        String ChapterName = bean.getChapterName();
        String SpeechName = bean.getSpeechName();
        // The breadcrumb takes the non-empty parts in a fixed order and joins them with " > ".
        // Example: subject "Math", empty course, chapter "Ch1" gives "Math > Ch1". An empty
        // subject with a non-empty course makes the text start with " > ".
        StringBuilder titleSB = new StringBuilder();
        if (!TextUtils.isEmpty(SubjectName)) {
            titleSB.append(SubjectName);
        }
        if (!TextUtils.isEmpty(CourseName)) {
            titleSB.append( " > ");
            titleSB.append(CourseName);
        }
        if (!TextUtils.isEmpty(ChapterName)) {
            titleSB.append( " > ");
            titleSB.append(ChapterName);
        }
        if (!TextUtils.isEmpty(SpeechName)) {
            titleSB.append( " > ");
            titleSB.append(SpeechName);
        }
        topLabelText.setText(titleSB.toString());
    }

    //删除用户笔记
    private void deleteUserNote(String UserNote_ID) {
        // The row position is read when the delete request is sent, not when the callback runs. The
        // host is told about the removal only when it is a NoteSubjectActivity.
        int position = getAdapterPosition();
        // Success shows a toast and notifies the host. The error callback is empty, so a failed
        // delete leaves the row unchanged and shows no message.
        NoteApiUtil.Companion.deleteUserNoteById(UserNote_ID, t -> {
            ToastUtils.INSTANCE.show("删除成功");
            if (context instanceof NoteSubjectActivity){
                ((NoteSubjectActivity) context).onDeleteUserNote(null, position);
            }
        }, t -> {
        });
    }
}
