package com.cyvitec.lib_common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Glide 图片加载工具类
 */
public class GlideUtil {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * @param errorRes 加载中与加载失败时显示的图片（drawable 或 color 资源）
     */
    public static void loadImage(String url, ImageView imageView, int errorRes) {
        Glide.with(imageView)
                .load(url)
                .placeholder(errorRes)
                .error(errorRes)
                .into(imageView);
    }

    /**
     * 居中裁剪并切圆角。
     *
     * @param radius 圆角半径 px，小于等于 0 时不切圆角
     */
    public static void loadImageRountDefault(String url, ImageView imageView, int radius) {
        if (radius > 0) {
            Glide.with(imageView).load(url).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius))).into(imageView);
        } else {
            Glide.with(imageView).load(url).centerCrop().into(imageView);
        }
    }
}
