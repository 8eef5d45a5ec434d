/*
 * Fills one textbook-note row from a TextBookNoteBean. It sets a background image from the bean's
 * OSS path, a date, and a label built from up to four names. The foreground image is a pen file
 * downloaded as JSON, parsed with Gson and turned into a Bitmap by SmartPenUtils. The delete link
 * asks for confirmation and then calls the server. The two Disposable fields persist across binds:
 * setImage disposes the previous pair before it starts a new download, so a recycled holder stops
 * work for the row it showed before.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;
import com.cyvitec.lib_smartpen.util.UploadPenFile;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.activity.NoteSubjectActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NoteJiaoCaiHolder extends BaseViewHolder<TextBookNoteBean> {

    /**
     * Views are injected by ButterKnife, which needs R2 constants in annotations and R ids at
     * lookup time.
     */
    @BindView(R2.id.adapter_note_jiaocai_deleteText)
    TextView deleteText;
    @BindView(R2.id.adapter_note_subject_top_labelText)
    TextView topLabelText;
    @BindView(R2.id.adapter_note_subject_top_timeText)
    TextView topTimeText;
    @BindView(R2.id.adapter_note_jiaocai_image)
    ImageView image;
    @BindView(R2.id.adapter_note_jiaocai_imageBg)
    ImageView imageBg;

    /**
     * downLoadDisposable is set when the download starts. bitmapDisposable is set only later,
     * inside the download callback, so it can still be null or stale when the next bind calls
     * setImage.
     */
    private Disposable downLoadDisposable, bitmapDisposable;

    public NoteJiaoCaiHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(final TextBookNoteBean bean, int position) {


        // Clearing first cancels any pending Glide load still aimed at this recycled view, so an
        // old row's background cannot land after the new one is chosen.
        Glide.with(context).clear(imageBg);

        //背景图
        if (!TextUtils.isEmpty(bean.getOssPath())) {
            // The default options put note_bg in place when the load fails. DiskCacheStrategy.ALL
            // caches both the fetched data and the decoded result, so scrolling back to a row
            // reads from disk.
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().error(R.drawable.note_bg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(bean.getOssPath())
                    .into(imageBg);
        } else {
            // A null or empty path shows the same drawable as a failed load, so both cases look
            // identical.
            imageBg.setImageResource(R.drawable.note_bg);
        }

        //先清空image
        image.setImageResource(R.color.transparent);

        //删除
        deleteText.setOnClickListener(view -> {
            // Only a BaseActivity host can show the quick dialog. In any other context the tap
            // does nothing.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showQuickDialog("删除笔记", "删除后无法找回，确定要删除？", "确定", "取消", view12 -> {
                    // Runs only when the confirm button is pressed. The cancel listener is null,
                    // so cancelling just closes the dialog. The numeric id is sent as a string.
                    deleteUserNote(bean.getId() + "");
                }, null);
            }
        });

        //日期
        String time = TimeUtils.millis2String(bean.getUpdateTime(), new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()));
        // updateTime is read as epoch milliseconds and shown in the default locale as four-digit
        // year, month and day separated by dots.
        topTimeText.setText(time);

        //label
        String subjectName = bean.getSubjectName();
        String courseName = bean.getCourseName();
        String chapterName = bean.getChapterName();
        String speechName = bean.getSpeechName();
        // Each non-empty name is appended in order, and every name after the subject gets a " > "
        // prefix. For example, subject "A", course empty, chapter "C" and speech null give "A >
        // C". With an empty subject and course "B", the label starts with " > B".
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

        //智能笔图片
        setImage(bean.getImagePathHttp(),image);
    }


    /**
     * Starts a fresh download for this bind. Any failure is swallowed, so the image keeps the
     * transparent fill set in onBindViewHolder.
     */
    private void setImage(String url, ImageView imageView){
        if(downLoadDisposable != null){
            downLoadDisposable.dispose();
        }
        if(bitmapDisposable != null){
            bitmapDisposable.dispose();
        }
        // The response body is read in full, parsed as an UploadPenFile and rendered to a Bitmap
        // inside the download callback, before any switch to the main thread.
        downLoadDisposable = CommonApiUtils.Companion.downloadFile(url, body -> {
            String body1 = FileUtil.readResponseBody(body);
            UploadPenFile uploadPenFile = new Gson().fromJson(body1, UploadPenFile.class);
            Bitmap bitmap = SmartPenUtils.bitmapByUploadFile(uploadPenFile);
            // Observable.just moves the result onto the Android main thread, because an ImageView
            // may only be changed there.
            bitmapDisposable = Observable.just(bitmap).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap1 -> {
                        // A null bitmap leaves the transparent fill in place.
                        if(bitmap1 != null){
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        }, throwable -> {
        });
    }


    /**
     * On success, notifies NoteSubjectActivity with the row position read when the request was
     * sent. Failures show nothing.
     */
    private void deleteUserNote(String id){
        int position = getAdapterPosition();
        NoteApiUtil.Companion.deleteUserNoteById(id, baseResBean -> {
            ToastUtils.INSTANCE.show("删除成功");
            // Only NoteSubjectActivity is told about the removal, with null as its first argument.
            // In other hosts the toast still shows, but the list is not updated here.
            if(context instanceof NoteSubjectActivity){
                ((NoteSubjectActivity)context).onDeleteUserNote(null,position);
            }
        }, throwable -> {});
    }
}
