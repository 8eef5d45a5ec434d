/*
 * Shows one image full screen. start() puts the image address under the "url" extra and launches
 * the activity with the given options bundle. initViewsAndEvents() reads that extra back and has
 * Glide load it into the PhotoView, but only when the address contains "http".
 */
package com.cyvitec.lib_common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 功能 图片展示
 */
public class PhotoActivity extends BaseActivity {

    PhotoView imageIv;

    //启动功能
    public static void start(Context context, String url, Bundle bundle) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("url", url);
        ActivityCompat.startActivity(context, intent, bundle);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initViewsAndEvents() {
        setAiTeacherVisibility(View.GONE);
        setConnectVisibility(View.GONE);
        imageIv = findViewById(R.id.image_iv);

        //获取过来得bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取值
            String url = bundle.getString("url");
            // Any url without "http" is not loaded, so the PhotoView stays empty.
            if (url.contains("http")) {
                //获取glide
                Glide.with(this)
                        .load(url)
                        .into(imageIv);
            }
        }
    }
}
