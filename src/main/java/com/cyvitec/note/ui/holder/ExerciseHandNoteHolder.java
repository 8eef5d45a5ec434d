/*
 * Binds one exercise-book page into a list row: Glide loads the page picture as the background,
 * and when the page has a note, a pen stroke file is downloaded, parsed from JSON, drawn to a
 * bitmap and shown over it. The two disposables belong to the holder. Each rebind cancels the
 * previous download and main-thread hand-off before starting new ones, so a recycled row does not
 * receive strokes from the page it showed before.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_net.bean.basis_data.BookPageBean;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;
import com.cyvitec.lib_smartpen.util.UploadPenFile;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ExerciseHandNoteHolder extends BaseViewHolder<BookPageBean> {

    /**
     * Subscription for the stroke file download. Disposed at the start of every setImage call.
     */
    private Disposable downLoadDisposable;
    /**
     * Subscription that delivers the rendered bitmap to the main thread. Disposed together with
     * downLoadDisposable.
     */
    private Disposable bitmapDisposable;
    @BindView(R2.id.adapter_exercise_handnote_bgImage)
    ImageView bgImage;

    @BindView(R2.id.adapter_exercise_handnote_image)
    ImageView image;

    public ExerciseHandNoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(BookPageBean entity, int position) {
        // Clearing both targets cancels any Glide request still pending for the item this recycled
        // holder showed before.
        Glide.with(context).clear(bgImage);
        Glide.with(context).clear(image);

        String imagePath=entity.getPageImage();
        // Caches source and transformed images on disk and falls back to note_bg on failure. The
        // single-argument override bounds both width and height by the screen width.
        RequestOptions requestOptions=new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.note_bg)
                .override(ScreenUtils.getScreenWidth(context));
        Glide.with(context).load(imagePath).apply(requestOptions).into(bgImage);

        // Hidden by default so a recycled row stops showing strokes when the new page has no note.
        image.setVisibility(View.GONE);
        if (entity.getNote() != null) {
            image.setVisibility(View.VISIBLE);
            setImage(entity.getNote().getImagePath(),image);
        }
    }


    /**
     * Downloads the pen stroke file, renders it to a bitmap and shows it on the main thread.
     */
    private void setImage(String url, final ImageView view){

        if (downLoadDisposable != null) {
            downLoadDisposable.dispose();
        }

        if (bitmapDisposable != null) {
            bitmapDisposable.dispose();
        }

        // On success the body is read as text, parsed by Gson into an UploadPenFile and rendered
        // by SmartPenUtils, all inside the download callback before any thread switch.
        downLoadDisposable = CommonApiUtils.Companion.downloadFile(url,
                res -> {
                    String json = FileUtil.readResponseBody(res);

                    UploadPenFile file = new Gson().fromJson(json, UploadPenFile.class);
                    final Bitmap mBitmap = SmartPenUtils.bitmapByUploadFile(file);

                    // observeOn posts the bitmap to the main thread, because setImageBitmap must
                    // run there.
                    bitmapDisposable = Observable
                            .just(mBitmap)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(res1 -> {
                                if(res1!=null){
                                    view.setImageBitmap(mBitmap);
                                }
                            });
                },
                error -> {
                });

    }

}
