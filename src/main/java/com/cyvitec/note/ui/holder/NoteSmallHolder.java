/*
 * Shows a compact note thumbnail whose rendering depends on the note type. Screenshot and image
 * notes load their image URL with Glide into a SimpleTarget kept in imageTarget, and image notes
 * also get a fixed-height, stretched layout with a placeholder. Other types show a background
 * layer, a fixed drawable for manuscript notes or a Glide load of the OSS path kept in bgTarget,
 * then download the pen file, render it with SmartPenUtils and post the bitmap to the main thread.
 * Both paths clear earlier Glide targets or dispose subscriptions before starting new loads.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.NoteTypeEnum;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;
import com.cyvitec.lib_smartpen.util.UploadPenFile;
import com.cyvitec.note.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class NoteSmallHolder extends BaseViewHolder<TextBookNoteBean> {


    @BindView(R.id.adapter_note_subject_small_bgImage)
    ImageView bgImage;
    @BindView(R.id.adapter_note_subject_small_mage)
    ImageView image;
    /**
     * The current pen-file download. It is disposed on both bind paths before anything new is
     * loaded.
     */
    private Disposable downLoadDisposable;
    private Disposable bitmapDisposable;
    /**
     * Glide target of the last image load. It is cleared on both paths so its callback cannot
     * overwrite the view after a rebind.
     */
    private SimpleTarget<Drawable> imageTarget;
    /**
     * Glide target of the last OSS background load. It is cleared on the file path before the
     * background is reset.
     */
    private SimpleTarget<Drawable> bgTarget;


    public NoteSmallHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(TextBookNoteBean dataList, int position) {
        // Only screenshot and image notes take the Glide path; any other code, manuscript notes
        // included, takes the pen-file path.
        if (dataList.getNoteType() == NoteTypeEnum.ScreenshotNote.code || dataList.getNoteType() == NoteTypeEnum.ImageNote.code) {
            onBindImageHolder(dataList);
        } else {
            onBindpathFileHolder(dataList);
        }
    }

    private void onBindImageHolder(TextBookNoteBean dataList) {
        // Hides the background layer used only by the file path. Disposing the subscriptions stops
        // a pen-file bitmap still in flight from replacing the Glide result.
        bgImage.setVisibility(View.GONE);
        if (downLoadDisposable != null) {
            downLoadDisposable.dispose();
        }
        if (bitmapDisposable != null) {
            bitmapDisposable.dispose();
        }
        // Clears any pending Glide request on the recycled view and its last target so an older
        // load cannot replace this note's image.
        Glide.with(context).clear(image);
        Glide.with(context).clear(imageTarget);
        image.setImageDrawable(null);
        // Image notes that are not screenshots get full width, a root and image height of 210 dp
        // converted to pixels, stretched scaling and a placeholder. Screenshot notes leave the
        // existing layout params untouched.
        if (dataList.getNoteType() != NoteTypeEnum.ScreenshotNote.code) {
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.dip2px(context, 210);
            rootLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils.dip2px(context, 210);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setAdjustViewBounds(false);
            image.setImageResource(R.drawable.note_bg);
        }
        String path = dataList.getImagePathHttp();
        // The default request options cache resources on disk with DiskCacheStrategy.ALL. The
        // SimpleTarget sets the drawable directly on the view, keeping the scale settings above,
        // and the returned target is stored so the next bind can clear it.
        imageTarget = Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).load(path).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                image.setImageDrawable(d);
            }
        });
    }

    private void onBindpathFileHolder(TextBookNoteBean dataList) {
        bgImage.setVisibility(View.VISIBLE);
        Glide.with(context).clear(imageTarget);
        Glide.with(context).clear(bgTarget);
        // Resets the foreground to transparent so the previous note's drawing is not shown until
        // the new bitmap arrives.
        image.setImageResource(R.color.transparent);
        // Manuscript notes use a fixed background drawable. Other types load the OSS path and fall
        // back to note_bg on a load error or when the path is empty.
        if (dataList.getNoteType() == NoteTypeEnum.ManuscriptNote.code) {
            bgImage.setImageResource(R.drawable.note_shougao_bg);
        } else {
            // Clearing bgImage cancels any request Glide tracks on the view itself before the
            // placeholder is set.
            Glide.with(context).clear(bgImage);
            bgImage.setImageResource(R.drawable.note_bg);
            if (!TextUtils.isEmpty(dataList.getOssPath())) {
                bgTarget = Glide.with(context).applyDefaultRequestOptions(new RequestOptions().error(R.drawable.note_bg).diskCacheStrategy(DiskCacheStrategy.ALL)).load(dataList.getOssPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                        bgImage.setImageDrawable(d);
                    }
                });
            } else {
                bgImage.setImageResource(R.drawable.note_bg);
            }
        }
        setImage(dataList.getImagePathHttp(), image);
    }

    /**
     * Disposes the previous download and bitmap delivery, downloads the file, parses its text as a
     * JSON UploadPenFile and renders it with SmartPenUtils. The bitmap is set on the main thread
     * when it is non-null. A download error sets nothing, leaving the transparent foreground from
     * the bind.
     */
    private void setImage(String imagePath, ImageView imageView) {
        if(downLoadDisposable!= null){
            downLoadDisposable.dispose();
        }

        if(bitmapDisposable!=null){
            bitmapDisposable.dispose();
        }
        downLoadDisposable = CommonApiUtils.Companion.downloadFile(imagePath, (ResponseBody body) -> {
            String string = FileUtil.readResponseBody(body);

            Gson gson = new Gson();
            UploadPenFile uploadPenFile = gson.fromJson(string, UploadPenFile.class);

            Bitmap bitmap = SmartPenUtils.bitmapByUploadFile(uploadPenFile);

            bitmapDisposable = Observable.just(bitmap)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Bitmap bitmapObservable) -> {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        }, error -> {
        });
    }


}
