/*
 * Binds one note page as a large cover card: the cover is sized to the screen width and drawn from
 * a downloaded pen-stroke file, the page number is shown, and move and delete buttons are wired
 * up. setImage downloads the file, parses it with Gson into an UploadPenFile, renders that to a
 * Bitmap with SmartPenUtils, and delivers the bitmap on the main thread. The two Disposable fields
 * let a rebind cancel the work of the previous bind. Delete confirms through a BaseActivity
 * dialog, then deleteUserNote calls the note API and removes the same note from this adapter and
 * from a NoteWeiFenKeActivity host's littleAdapter.
 */
package com.cyvitec.note.ui.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.TextBookNoteBean;
import com.cyvitec.lib_common.enumm.NoteTypeEnum;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.http.CommonApiUtils;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.lib_smartpen.util.SmartPenUtils;
import com.cyvitec.lib_smartpen.util.UploadPenFile;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.constant.ConstantUtil;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.activity.NoteWeiFenKeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NoteWeiFenKeBigHolder extends BaseViewHolder<TextBookNoteBean> {


    @BindView(R2.id.adapter_note_weifenke_fengmianImg)
    ImageView fengmianImg;

    @BindView(R2.id.adapter_note_weifenke_pageText)
    TextView pageText;
    @BindView(R2.id.adapter_note_weifenke_deleteText)
    TextView deleteText;
    @BindView(R2.id.adapter_note_weifenke_moveText)
    TextView moveText;

    public NoteWeiFenKeBigHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(TextBookNoteBean bean, int pos) {
        ViewGroup.LayoutParams params = fengmianImg.getLayoutParams();
        // The width is the screen width minus 183dp, and the height keeps a 0.71 width-to-height
        // ratio. Example: on a 1080px screen where 183dp is 366px, the card is 714 wide and
        // round(714 / 0.71) = 1006 high.
        params.width = Math.round((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 183)) / 1f);
        params.height = Math.round((params.width) / 0.71f);
        fengmianImg.setLayoutParams(params);
        // The cover is blanked before the asynchronous load, so a recycled card does not show the
        // previous page while the download runs.
        fengmianImg.setImageResource(R.color.transparent);
        setImage(bean.getImagePathHttp(), fengmianImg);

        pageText.setText(String.valueOf(bean.getPageNo()));
        // The move button's background follows the globally selected section.
        if (Global.Companion.getSelectSection() == SectionEnum.SeniorMiddles){
            moveText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_jianbian_green);
        }else {
            moveText.setBackgroundResource(R.drawable.note_shape_yuanjiao21_jianbianhuang_green);
        }
        moveText.setOnClickListener(v -> {
            ArrayList<TextBookNoteBean> noteBeans = new ArrayList<>();
            noteBeans.add(bean);
            ConstantUtil.gotoMoveNoteActivity("" + bean.getId(), NoteTypeEnum.UndividedNote.code, noteBeans);
        });
        deleteText.setOnClickListener(v -> {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showQuickDialog("删除笔记", "删除后无法找回，确定要删除？", "确定", "取消", v1 -> {
                    deleteUserNote(bean.getId() + "");
                }, null);
            }
        });
    }

    //删除用户笔记
    private void deleteUserNote(String UserNote_ID) {
        // Position and item are captured before the request. The success callback can then find
        // the note by identity even if rows shift in the meantime. An out-of-range position leaves
        // clickedItem null, and then nothing is removed.
        int clickPosition = getLayoutPosition();
        Object clickedItem = clickPosition >= 0 && clickPosition < adapter.getDataList().size() ? adapter.getDataList().get(clickPosition) : null;
        NoteApiUtil.Companion.deleteUserNoteById(UserNote_ID, t -> {
            ToastUtils.INSTANCE.show("删除成功");
            if (context instanceof NoteWeiFenKeActivity) {
                NoteWeiFenKeActivity activity = (NoteWeiFenKeActivity) context;
                // The clicked note is removed from the activity's littleAdapter first, which holds
                // the same instances. The empty-state views are then toggled from what remains.
                if (activity.littleAdapter != null && clickedItem != null) {
                    activity.littleAdapter.getDataList().remove(clickedItem);
                }
                if (activity.littleAdapter.getDataList().size() > 0) {
                    activity.nodataLayout.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    activity.nodataLayout.setVisibility(View.VISIBLE);
                    activity.recyclerView.setVisibility(View.GONE);
                }
            }
            // The index is looked up again when the callback runs instead of reusing
            // clickPosition. That way an earlier removal cannot make it point at the wrong row.
            int removePosition = clickedItem != null ? adapter.getDataList().indexOf(clickedItem) : -1;
            if (removePosition >= 0) {
                adapter.getDataList().remove(removePosition);
                adapter.notifyItemRemoved(removePosition);
            }
        }, t -> {
        });
    }

    /**
     * These hold the in-flight download and the main-thread delivery. setImage disposes both
     * before it starts new work, so a late result from a previous bind cannot overwrite this
     * cover.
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
            // The response body is read as JSON pen data. A null parse result skips rendering and
            // leaves the cover transparent.
            UploadPenFile uploadPenFile = new Gson().fromJson(data, UploadPenFile.class);
            if (uploadPenFile != null) {
                Bitmap bitmap = SmartPenUtils.bitmapByUploadFile(uploadPenFile);
                // Whatever thread the download callback runs on, observeOn moves the step that
                // sets the bitmap onto the main thread.
                bitmapDisposable = Observable.just(bitmap)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(p -> {
                            if (p != null) {
                                image.setImageBitmap(bitmap);
                            }
                        });
            }
        }, t -> {
        });
    }
}
