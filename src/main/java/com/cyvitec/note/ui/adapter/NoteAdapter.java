/*
 * Shows SubUserNote items in a RecyclerView, one image per row plus a delete control. Ordinary
 * image URLs go through GlideUtil. URLs ending in "txt" are downloaded, parsed from JSON into an
 * UploadPenFile, drawn into a Bitmap and handed to the main thread. Each holder keeps the
 * disposables of its pending download and bitmap step, so a rebind can cancel them before the row
 * shows another note. refreList replaces the items and refreShowDelete switches the delete
 * control; each ends with notifyDataSetChanged.
 */
package com.cyvitec.note.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvitec.lib_common.bean.SubUserNote;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.GlideUtil;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;
import com.cyvitec.lib_smartpen.util.UploadPenFile;
import com.cyvitec.note.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    /**
     * Always the same list instance: refreList clears and refills it rather than replacing it.
     */
    public List<SubUserNote> mNoteList = new ArrayList<>();
    /**
     * Starts true, so delete controls are visible until refreShowDelete(false) succeeds.
     */
    private boolean isShowDelete = true;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_adapter_record_note, parent, false);
        NoteViewHolder holder = new NoteViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        SubUserNote bean = mNoteList.get(position);
        // txt 文件为智能笔数据，需下载后绘制成图片
        if (!bean.getImagePathHttp().endsWith("txt")) {
            // Holders are recycled, so pen-data work started for an earlier note is cancelled
            // first; otherwise its late bitmap could overwrite this Glide image.
            if (holder.downLoadDisposable != null) {
                holder.downLoadDisposable.dispose();
            }
            if (holder.bitmapDisposable != null) {
                holder.bitmapDisposable.dispose();
            }
            setImg(bean.getImagePathHttp(), holder.mNoteImg);
        }else{
            holder.setImage(bean.getImagePathHttp(), holder.mNoteImg);
        }
        // Visibility is set on every bind because a reused holder keeps whatever state its last
        // row left.
        if (isShowDelete) {
            holder.delete_note_img.setVisibility(View.VISIBLE);
        }else {
            holder.delete_note_img.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mNoteList.size();
    }

    public void refreShowDelete(boolean isShowDelete) {
        // On an empty list the flag is not stored at all, so rows bound after a later refreList
        // still use the previous setting.
        if (mNoteList != null && mNoteList.size() > 0) {
            this.isShowDelete = isShowDelete;
            notifyDataSetChanged();
        }
    }

    public void refreList(List list) {
        // A null list leaves the current items and display untouched.
        if (list == null) {
            return;
        }
        mNoteList.clear();
        mNoteList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.note_img)
        ImageView mNoteImg;

        @BindView(R.id.delete_note_img)
        TextView delete_note_img;

        private Disposable downLoadDisposable;

        private Disposable bitmapDisposable;

        NoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            delete_note_img.setOnClickListener(view -> {
                // getLayoutPosition returns -1 while the holder has no position, which would make
                // mNoteList.get throw; such clicks are ignored.
                if (mOnItemClickListener != null && getLayoutPosition() >= 0) {
                    mOnItemClickListener.onItemClickListener(view, mNoteList.get(getLayoutPosition()));
                }
            });
        }

        /**
         * Replaces any earlier download for this holder, then fetches the pen file at url, decodes
         * it and shows the drawn bitmap; on a download error the placeholder note_bg is shown
         * instead.
         */
        private void setImage(String url, ImageView imageView) {
            if (downLoadDisposable != null) {
                downLoadDisposable.dispose();
            }
            if (bitmapDisposable != null) {
                bitmapDisposable.dispose();
            }
            downLoadDisposable = CommonApiUtils.Companion.downloadFile(url, it -> {
                String data = FileUtil.readResponseBody(it);
                UploadPenFile uploadPenFile = new Gson().fromJson(data, UploadPenFile.class);
                Bitmap bitmap = SmartPenUtils.bitmapByUploadFile(uploadPenFile);
                // observeOn moves only the final setImageBitmap onto the main thread; the parsing
                // and drawing above run wherever the download callback runs.
                bitmapDisposable = Observable.just(bitmap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap1 -> {
                            // A null bitmap from SmartPenUtils leaves whatever the view already
                            // shows.
                            if (bitmap1 != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
            }, e -> mNoteImg.setImageResource(R.drawable.note_bg));
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClickListener(View view, SubUserNote bean);
    }

    /**
     * Public, so callers can load a plain image URL into any ImageView the same way rows do.
     */
    public void setImg(String url, ImageView imageView) {
        GlideUtil.loadImage(url, imageView);
    }

}
