/*
 * Banner hands displayImage each page's item and a new ImageView; a BannerBean item has its
 * getQiNiuPath address loaded through GlideUtil, and any other item is ignored.
 */
package com.cyvitec.main.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cyvitec.lib_common.utils.GlideUtil;
import com.cyvitec.lib_net.bean.home.BannerBean;
import com.cyvitec.main.view.wiget.Banner;

/**
 * 首页 Banner 的图片加载：每页是一个 BannerBean，加载它的图片地址。
 */
public class BannerImageLoader implements Banner.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Set before the type check, so every page crops to fill the pager even when nothing is
        // loaded.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (path instanceof BannerBean) {
            GlideUtil.loadImage(((BannerBean) path).getQiNiuPath(), imageView);
        }
    }
}
