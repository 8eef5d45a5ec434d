/*
 * A pager of images that advances itself on the main thread. setImages copies the items into a
 * list the adapter reads, and setImageLoader decides how each item is drawn. start() installs a
 * fresh adapter and either arms or cancels the timer. The Runnable nextPage then reposts itself
 * every delayTime ms while autoplay is on and there are at least two items. The setters only store
 * values; start() is what applies them to the pager.
 */
package com.cyvitec.main.view.wiget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页一张图片，由 ImageLoader 加载；自动播放时每隔 delayTime 毫秒翻到下一页，末页之后回到首页。
 * 用法：setImages、setImageLoader、isAutoPlay、setDelayTime，然后 start。
 */
public class Banner extends FrameLayout {

    /**
     * 把一页的数据（setImages 中的一项）显示到 ImageView 上
     */
    public interface ImageLoader {
        void displayImage(Context context, Object path, ImageView imageView);
    }

    private final ViewPager viewPager;
    /**
     * Copied into, never aliased: setImages clears and refills this list, and the adapter reads it
     * by position.
     */
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * nextPage rechecks this flag on every tick, so turning it off ends the loop at the next tick
     * even without stopAutoPlay.
     */
    private boolean isAutoPlay = true;
    private int delayTime = 2000;
    /**
     * Bound to the main looper so page changes run on the UI thread, whichever thread calls
     * startAutoPlay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1 && isAutoPlay) {
                // Wraps after the last page; for example, with 3 items, page 2 goes to (2 + 1) % 3
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                // Reposting from inside run keeps a single chain alive. When the check fails
                // nothing is reposted, and the chain stays ended until startAutoPlay.
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A generated id lets the pager's state be saved and restored like a child declared in
        // XML.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * 按当前的图片重建各页，从首页开始；自动播放时开始计时
     */
    public Banner start() {
        // The adapter keeps reading the shared images list, so start() must follow any setImages.
        // ViewPager throws if the count changes without being notified.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page's ImageView itself as its key, so identity is
                // the whole match and destroyItem removes that same view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                if (imageLoader != null) {
                    // Without a loader the pages are still added, but stay blank.
                    imageLoader.displayImage(getContext(), images.get(position), imageView);
                }
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (isAutoPlay) {
            startAutoPlay();
        } else {
            // Clears a timer left running from an earlier start() made with autoplay on.
            stopAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending tick, so repeated calls restart the countdown
        // rather than speeding up the pages.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
    }
}
