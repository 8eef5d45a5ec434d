/*
 * Slides a wrong-word tip panel down from the top of an activity's window and back up, showing an
 * image loaded by URL. The panel is inflated once into the decor view and starts hidden. Its two
 * slide animators are built in a runnable posted after layout, so show and close do nothing until
 * that has run. show plays the slide-in, whose end schedules an automatic close five seconds
 * later. close is called by that timer or by the close button; its slide-out cancels the timer
 * when it starts and leaves the panel gone when it ends.
 */
package com.cyvitec.classroom.videoplay.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.cyvitec.classroom.R;

/**
 * 错词滑入滑出布局
 */
public class WrongwordInfoWindow {

    private View loading_root_view;
    private ImageView loading_img ;
    private ImageView loading_img_close;
    private Animation animation;
    /**
     * Slide-in and slide-out animators on translationY; they stay null until initAnimation runs
     * after the first layout.
     */
    private ObjectAnimator translation_show,translation_close;
    private Context context;

    private boolean outsideTouchCancelable = true;

    public void setOutsideTouchCancelable(boolean outsideTouchCancelable){
        this.outsideTouchCancelable = outsideTouchCancelable;
    }

    /**
     * Posted on the panel by hideAfterTimeout and removed when the slide-out starts, so at most
     * one auto-close is pending.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public WrongwordInfoWindow(Activity context) {
        initView(context);
    }

    public WrongwordInfoWindow(Activity context, boolean outsideTouchCancelable) {
        this.outsideTouchCancelable = outsideTouchCancelable;
        initView(context);
    }

    private void initView(Activity activity) {
        context = activity;
        // The decor view is cast to FrameLayout and the panel is added as its child, so it is
        // drawn over the activity's content.
        final FrameLayout holder = (FrameLayout) activity.getWindow().getDecorView();
        // Inflating against the holder without attaching gives the layout root FrameLayout params;
        // addView then attaches it once.
        loading_root_view = LayoutInflater.from(activity).inflate(R.layout.video_wrongword_layout,holder, false);
        // INVISIBLE rather than GONE keeps the panel measured and laid out, so initAnimation can
        // read a real height.
        loading_root_view.setVisibility(View.INVISIBLE);
        holder.addView(loading_root_view);
        loading_img = loading_root_view.findViewById(R.id.loading_img);
        loading_img_close = loading_root_view.findViewById(R.id.loading_img_close);
        loading_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                close();

            }
        });

        // Deferred because getHeight returns 0 before the first layout pass.
        loading_root_view.post(new Runnable() {
            @Override
            public void run() {
                initAnimation();
            }
        });


    }


    /**
     * Starts the slide-in only when it is not already running and the panel is not visible; the
     * animator's start listener makes the panel visible.
     */
    public void show(){

        if(translation_show!=null){

            if(!translation_show.isRunning()&&!isShowing()){

                translation_show.start();
            }

        }

    }

    /**
     * Starts the slide-out only when the panel is visible and no slide-out is running, so extra
     * taps or a late timer do nothing.
     */
    public void close(){

        if(translation_close!=null){

            if(!translation_close.isRunning()&&isShowing()){

                translation_close.start();
            }

        }

    }



    public void setLoading_img(String url) {

        // Shows the default tip drawable both while loading and on failure, and caches on disk;
        // the options are applied as defaults to this context's request manager before the load.
        Glide.with(context).applyDefaultRequestOptions(
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        //图片未加载时显示的图片
                        .placeholder(R.drawable.video_tips_def)
                        //图片加载失败时显示的图片
                        .error(R.drawable.video_tips_def)).load(url).into(loading_img);
    }

    private void hideAfterTimeout() {
        // Removing first keeps a single pending auto-close, so each finished slide-in restarts the
        // 5000 ms countdown.
        loading_root_view.removeCallbacks(hideAction);
        Logger.d("wrongwindow","show and hide after timeout: 5秒以后隐藏 window");
        loading_root_view.postDelayed(hideAction, 5000);
    }

    private boolean isShowing() {
        // Both the initial INVISIBLE and the GONE left by close count as hidden.
        return loading_root_view.getVisibility() == View.VISIBLE;
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {


        // The height is read once and both animators keep that distance. For a 300 px panel, the
        // slide-in moves translationY from -300 to 0 over 500 ms, and the slide-out moves it back.
        int height =loading_root_view.getHeight();
        Logger.d("wrongwindow","initView: height = "+height);

        if(null==translation_show){
            translation_show = ObjectAnimator.ofFloat(loading_root_view,"translationY",-height,0F);
            translation_show.setDuration(500);
            translation_show.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    loading_root_view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    hideAfterTimeout();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if(null==translation_close){

            translation_close = ObjectAnimator.ofFloat(loading_root_view,"translationY",0F,-height);
            translation_close.setDuration(500);
            translation_close.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    //移出提示框的hideActon
                    loading_root_view.removeCallbacks(hideAction);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE after sliding out; isShowing treats it as hidden, so show can run
                    // again.
                    loading_root_view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }
}
