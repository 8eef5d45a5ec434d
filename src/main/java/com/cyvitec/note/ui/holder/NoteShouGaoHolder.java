/*
 * Shows one manuscript note card: a breadcrumb of subject, course, chapter and speech names, the
 * update date, a delete action behind a confirmation dialog, and a move action that hands this
 * single note to ConstantUtil.gotoMoveNoteActivity. Without sub-notes, the card downloads the note
 * file, parses it from JSON into an UploadPenFile, renders it with SmartPenUtils and shows the
 * page number. With sub-notes, it shows a snapshot block with the note image and loads the first
 * sub-note's image into the main view through GlideUtil. The two Disposable fields hold the
 * in-flight download and bitmap delivery so a rebind can cancel them.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.GlideUtil;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;
import com.cyvitec.lib_smartpen.util.UploadPenFile;
import com.cyvitec.note.R;
import com.cyvitec.note.constant.ConstantUtil;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

public class NoteShouGaoHolder extends BaseViewHolder<TextBookNoteBean> {
    @BindView(R.id.adapter_note_shougao_moveText)
    TextView moveText;
    @BindView(R.id.adapter_note_shougao_deleteText)
    TextView deleteText;
    @BindView(R.id.adapter_note_shougao_kuaizhaoTimeText)
    TextView kuaizhaoTimeText;
    @BindView(R.id.adapter_note_shougao_kuaizhaoImg)
    ImageView kuaizhaoImg;
    @BindView(R.id.adapter_note_shougao_kuaizhaoLayout)
    LinearLayout kuaizhaoLayout;
    @BindView(R.id.adapter_note_subject_top_labelText)
    TextView topLabelText;
    @BindView(R.id.adapter_note_subject_top_timeText)
    TextView topTimeText;
    @BindView(R.id.adapter_note_shougao_image)
    ImageView image;
    @BindView(R.id.adapter_note_shougao_imageBg)
    ImageView imageBg;
    @BindView(R.id.adapter_note_shougao_pageText)
    TextView pageText;
    /**
     * Holds the current download subscription. It is disposed before each new download and when
     * the snapshot branch is bound.
     */
    private Disposable downLoadDisposable;
    /**
     * Holds the main-thread delivery of the rendered bitmap. It is assigned inside the download
     * callback.
     */
    private Disposable bitmapDisposable;


    public NoteShouGaoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(TextBookNoteBean dataList, int position) {
        // Listeners are reassigned on each bind and capture this bind's bean. The dialog appears
        // only when the context is a BaseActivity, and only its confirm action runs the delete.
        deleteText.setOnClickListener(v -> {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context)
                        .showQuickDialog("删除笔记", "删除后无法找回，确定要删除？", "确定", "取消", v1 -> deleteUserNote(dataList.getId() + ""), null);
            }
        });

        // Formats the update time, given in milliseconds, as a four-digit year, two-digit month
        // and two-digit day joined by dots, in the default locale.
        String dataString = TimeUtils.millis2String(dataList.getUpdateTime(), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()));
        topTimeText.setText(dataString);

        moveText.setOnClickListener(v -> {
            String bookMydialogId = dataList.getId() + "";
            ArrayList<TextBookNoteBean> dialogList = new ArrayList<>();
            dialogList.add(dataList);
            ConstantUtil.gotoMoveNoteActivity(bookMydialogId, dataList.getNoteType(), dialogList);
        });

        // Resets the image, page text and snapshot listener before branching, so a recycled card
        // does not show the previous note's content.
        image.setImageResource(R.color.transparent);
        pageText.setVisibility(View.GONE);
        kuaizhaoLayout.setOnClickListener(null);
        // A null or empty sub-note list selects the drawn-file branch; any other list selects the
        // snapshot branch.
        if (dataList.getSubUserNotes() == null || dataList.getSubUserNotes().isEmpty()) {
            kuaizhaoLayout.setVisibility(View.GONE);
            pageText.setVisibility(View.VISIBLE);

            setImage(dataList.getImagePathHttp(), image);
        } else {
            // The snapshot branch disposes any pending download, so an earlier setImage cannot
            // later draw into this card's image view.
            if (downLoadDisposable != null) {
                downLoadDisposable.dispose();
            }
            if (bitmapDisposable != null) {
                bitmapDisposable.dispose();
            }
            kuaizhaoLayout.setVisibility(View.VISIBLE);
            String dataString2 = TimeUtils.millis2String(dataList.getUpdateTime(), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()));
            kuaizhaoTimeText.setText(dataString2);

            GlideUtil.loadImage(dataList.getImagePathHttp(), kuaizhaoImg,R.drawable.note_bg);
            // Only the first sub-note's image is shown, however many sub-notes there are.
            GlideUtil.loadImage(dataList.getSubUserNotes().get(0).getImagePathHttp(), image,R.color.white);

            kuaizhaoLayout.setOnClickListener(v -> {

            });
        }
        imageBg.setImageResource(R.drawable.note_shougao_bg);
        // The page number is set in both branches but is visible only in the branch without
        // sub-notes.
        pageText.setText(String.valueOf(dataList.getPageNo()));

        String subjectName = dataList.getSubjectName();
        String courseName = dataList.getCourseName();
        String chapterName = dataList.getChapterName();
        String speechName = dataList.getSpeechName();
        // Builds the breadcrumb from the non-empty names. A " > " separator goes before course,
        // chapter and speech but never before subject. For example, subject "Math", empty course
        // and chapter "Ch1" give "Math > Ch1", while an empty subject with course "Algebra" gives
        // a label starting with " > Algebra".
        StringBuilder labelString = new StringBuilder();
        if (!TextUtils.isEmpty(subjectName)) {
            labelString.append(subjectName);
        }
        if (!TextUtils.isEmpty(courseName)) {
            labelString.append(" > ");
            labelString.append(courseName);
        }
        if (!TextUtils.isEmpty(chapterName)) {
            labelString.append(" > ");
            labelString.append(chapterName);
        }
        if (!TextUtils.isEmpty(speechName)) {
            labelString.append(" > ");
            labelString.append(speechName);
        }
        topLabelText.setText(labelString.toString());
    }

    /**
     * Cancels the previous download and bitmap delivery, then downloads the file, reads the body
     * as a string, parses it with Gson into an UploadPenFile and renders it with SmartPenUtils.
     * The bitmap is observed on the main thread and set on the view when it is non-null. On a
     * download error nothing is set, so the transparent placeholder from the bind stays.
     */
    private void setImage(String imagePath, ImageView imageView) {
        if (downLoadDisposable != null) {
            downLoadDisposable.dispose();
        }
        if (bitmapDisposable != null) {
            bitmapDisposable.dispose();
        }
        downLoadDisposable = CommonApiUtils.Companion.downloadFile(imagePath, (ResponseBody body) -> {
            String string = FileUtil.readResponseBody(body);

            Gson gson = new Gson();
            UploadPenFile uploadPenFile = gson.fromJson(string, UploadPenFile.class);

            Bitmap bitmap = SmartPenUtils.bitmapByUploadFile(uploadPenFile);

            bitmapDisposable = Observable.just(bitmap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Bitmap bitmap1) -> {
                        if (bitmap1 != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        }, error -> {
        });
    }

    /**
     * The row position is read when the delete request is sent, and the host NoteSubjectActivity
     * gets it once the response arrives. Hosts of any other type are not told.
     */
    private void deleteUserNote(String id) {
        int position = getAdapterPosition();
        NoteApiUtil.Companion.deleteUserNoteById(id, resBean -> {
            ToastUtils.INSTANCE.show("删除成功");
            if (context instanceof NoteSubjectActivity) {
                ((NoteSubjectActivity) context).onDeleteUserNote(null, position);
            }
        }, error -> {
        });
    }
}
