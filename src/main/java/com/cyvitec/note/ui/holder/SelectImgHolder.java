/*
 * Binds one cell of an image picker grid to a local file path, or to an empty string, in which
 * case paizhaoText is shown instead of an image. Cells are square, five to a row, and a non-empty
 * path is loaded from disk by Glide with disk caching off. Taps go by position to a
 * SelectImageActivity host: the whole cell calls selectImgLayout, and the corner badge calls
 * selectImg. setSelect then redraws the badge from the host's selectPositions and
 * selectPositionMap.
 */
package com.cyvitec.note.ui.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.view.recycler.BaseViewHolder;
import com.cyvitec.note.R;
import com.cyvitec.note.R2;
import com.cyvitec.note.ui.activity.SelectImageActivity;

import java.io.File;

public class SelectImgHolder extends BaseViewHolder<String> {

    @BindView(R2.id.adapter_note_select_img_selectImg)
    ImageView selectImg;
    @BindView(R2.id.adapter_note_select_img_paizhaoText)
    TextView paizhaoText;
    @BindView(R2.id.adapter_note_select_img_selectText)
    TextView selectText;
    @BindView(R2.id.adapter_note_select_img_layout)
    CardView layout;
    @BindView(R2.id.adapter_note_select_img_selectLayout)
    RelativeLayout select_layout;

    public SelectImgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(String imagePath, int pos) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Five cells share the screen width minus 78dp, and the height equals the width. Example:
        // on a 1080px screen where 78dp is 156px, each side is round(924 / 5) = 185.
        params.width = Math.round((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 78)) / 5f);
        params.height = params.width;
        layout.setLayoutParams(params);

        // The pending Glide load is cancelled and the image is blanked first, so a recycled cell
        // never shows another file.
        Glide.with(context).clear(selectImg);
        selectImg.setImageResource(R.color.transparent);
        if (TextUtils.isEmpty(imagePath)) {
            selectImg.setImageResource(R.color.white);
            paizhaoText.setVisibility(View.VISIBLE);
            select_layout.setVisibility(View.GONE);
        } else {
            paizhaoText.setVisibility(View.GONE);
            select_layout.setVisibility(View.VISIBLE);
            Glide.with(context).load(Uri.fromFile(new File(imagePath)))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(selectImg);
            setSelect();
        }


        rootLayout.setOnClickListener(v -> {
            if (context instanceof SelectImageActivity) {
                ((SelectImageActivity) context).selectImgLayout(pos);
            }
        });
        select_layout.setOnClickListener(v -> {
            if (context instanceof SelectImageActivity) {
                ((SelectImageActivity) context).selectImg(pos);
                // The badge is redrawn straight away from the host's updated state, without
                // waiting for the row to be bound again.
                setSelect();
            }
        });

    }

    public void setSelect() {
        if (context instanceof SelectImageActivity) {
            SelectImageActivity activity = (SelectImageActivity) context;
            if (activity.selectPositions.contains(getLayoutPosition())) {
                // The badge text is the order number the host stores for this position.
                // getLayoutPosition makes it match the row as it is currently laid out.
                selectText.setText("" + activity.selectPositionMap.get(getLayoutPosition()));
                selectText.setBackgroundResource(R.drawable.note_select_img_select);
            } else {
                selectText.setText("");
                selectText.setBackgroundResource(R.drawable.note_select_img_unselect);
            }
        }
    }
}
