/*
 * Turns touches on the centre area of a video player into gestures and drives the attached
 * PlayerControlView with them. A vertical drag on the right part of the screen changes the music
 * volume, and on the left part the window brightness. A horizontal drag previews a seek and
 * applies it on release. A tap shows or hides the controls, and a double tap toggles playback.
 * Taps go through the Handler as messages 1 and 2, and message 3 starts a repeating overlay
 * animation of trackView. That animation is first scheduled 15 s after construction or attach and
 * is rescheduled at a random delay after each run. setControl must be called before the first
 * touch is released, because release handling uses playerControlView and seeking uses player.
 */
package com.cyvitec.classroom.videoplay.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.cyvitec.classroom.R;
import com.cyvitec.lib_common.VideoExoHelper;
import com.cyvitec.lib_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GesturesFrameLayout extends FrameLayout {

    private Context context;

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_SEEK = 3;
    /**
     * Locked at the first gesture that acts after ACTION_DOWN and reset only on the next
     * ACTION_DOWN, so one drag cannot switch between volume, brightness and seek.
     */
    private int mTouchAction = TOUCH_NONE;
    // 还需要控制声音
    private int mAudioMax;
    private AudioManager mAudioManager;
    /**
     * Kept as a float so that fractional volume steps from many small moves add up, instead of
     * each being truncated to zero.
     */
    private float mVol;
    // Touch events
    private float touchX =-1, touchY = -1;

    // 自定义控制相关
    private PlayerControlView playerControlView;
    private TextView centerInfo;
    private ProgressBar centerProgress;
    private DisplayMetrics screen;
    private float mInitTouchY;
    /**
     * Computed once, as the shorter side of the display, so a full-range drag is the same length
     * in portrait and landscape.
     */
    private int mSurfaceYDisplayRange;
    private boolean mIsFirstBrightnessGesture = true;
    private SimpleExoPlayer player;
    private long lastClickTime;
    private TextView trackView;
    private AnimatorSet trackAnimator;

    public GesturesFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.class_layout_gestures, this);
        this.context = context;

        centerInfo = findViewById(R.id.centerInfo);
        centerProgress = findViewById(R.id.centerProgress);

        // Returning true from ACTION_DOWN keeps the following MOVE and UP events coming to this
        // listener.
        findViewById(R.id.centerContentWrapper).setOnTouchListener((v, event) -> dispatchCenterWrapperTouchEvent(event));

        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        firstTrackInit();
    }

    public void setControl(PlayerControlView playerControlView) {
        this.playerControlView = playerControlView;
        // The player is captured once here and read later for the current position during a seek.
        this.player = this.playerControlView.getPlayer();
    }

    /**
     * 处理center Wrapper touch事件
     *
     * @param event MotionEvent
     * @return 是否消耗事件
     */
    private boolean dispatchCenterWrapperTouchEvent(MotionEvent event) {
        // 初始化屏幕尺寸
        if (mSurfaceYDisplayRange == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (screen == null) {
                screen = new DisplayMetrics();
            }
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(screen);
            }
            mSurfaceYDisplayRange = Math.min(screen.widthPixels, screen.heightPixels);
        }
        float y_changed = 0.0f, x_changed = 0.0f;
        // Before any recorded point both deltas stay 0, so coef becomes 0/0 = NaN, which fails the
        // "> 2" test; a purely vertical move with x_changed 0 gives Infinity, which passes it.
        if (touchX != -1 && touchY != -1) {
            y_changed = event.getRawY() - touchY;
            x_changed = event.getRawX() - touchX;
        }
        float coef = Math.abs(y_changed / x_changed);
        // The horizontal distance from the last recorded point, converted from pixels to
        // centimetres through the display's horizontal dpi.
        float xgesturesize = (event.getRawX() - touchX) / screen.xdpi * 2.54f;
        switch (event.getAction()) {
            // Start
            case MotionEvent.ACTION_DOWN:
                mTouchAction = TOUCH_NONE;

                touchX = event.getRawX();
                touchY = event.getRawY();
                mInitTouchY = event.getRawY();
                // Audio
                mVol = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;

            // Move
            case MotionEvent.ACTION_MOVE:
                // No volume/brightness action if coef < 2
                if(mTouchAction != TOUCH_SEEK && coef > 2) {
                    // Moves shorter than 5% of the range return without updating touchX/touchY, so
                    // small steps add up: with a range of 1080 the finger must travel more than 54
                    // px vertically before it acts.
                    float gesturesize = Math.abs(y_changed / mSurfaceYDisplayRange);
                    if (gesturesize < 0.05) {
                        return false;
                    }
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    // 这里一般是根据区域进行调
                    if ((int) touchX > screen.widthPixels * 4 / 7) {
                        doVolumeTouch(y_changed);
                    } else if ((int) touchX < screen.widthPixels * 3 / 7) {
                        doBrightnessTouch(y_changed);
                    }
                } else {
                    // Vertical drift during a horizontal drag slows the seek: no drift gives 0.5 ×
                    // 2 = 1, so the full jump; one inch of drift gives 1.5 × 2 = 3, so a third of
                    // the jump.
                    float coef_seek = Math.abs(mInitTouchY - event.getRawY()) / screen.xdpi + 0.5f;
                    int value = Math.round(Math.max(1, coef_seek * 2));
                    // While the finger is moving, seek is false, so only the preview is shown.
                    doSeekTouch(value, xgesturesize, false);
                }
                break;

            // 恢复控制区域
            case MotionEvent.ACTION_UP:
                if(mTouchAction == TOUCH_SEEK) {
                    float coef_seek = Math.abs(mInitTouchY - event.getRawY()) / screen.xdpi + 0.5f;
                    int value = Math.round(Math.max(1, coef_seek * 2));
                    // The same calculation as in the move branch, but with seek true, so the
                    // previewed time is actually applied on release.
                    doSeekTouch(value, xgesturesize, true);
                }

                // 有滑动的才进行隐藏
                if(mTouchAction != TOUCH_NONE) {
                    hideCenterInfo();
                    playerControlView.hideAfterTimeout();

                } else {
                    // 没有滑动执行点击
                    long currentTime = System.currentTimeMillis();
                    // A release with no gesture is a tap.
                    touchY = event.getRawY();

                    // 两次点击间隔小于300毫秒视为双击
                    if (currentTime-lastClickTime < 300) {
                        lastClickTime = 0;
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(2);
                    } else {
                        // 第一次点击延迟310毫秒发送单击事件，期间再次点击则按双击处理
                        handler.sendEmptyMessageDelayed(1, 310);
                        lastClickTime = currentTime;
                    }

                }
                // 重置触摸点
                touchX = -1;
                touchY = -1;
                // Dispatch the remaining events
                if(mTouchAction != TOUCH_NONE) {
                    return true;
                }
                break;
        }
        // A tap with no gesture reaches here and reports the event as not consumed.
        return mTouchAction != TOUCH_NONE;
    }

    /**
     * 拖动声音
     * @param y_changed 拖动处理
     */
    private void doVolumeTouch(float y_changed) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_VOLUME)
            return;
        mTouchAction = TOUCH_VOLUME;
        // Dragging up (negative y_changed) raises the volume: with mAudioMax 15 and a range of
        // 1080, a 108-px upward drag adds 1.5 to mVol.
        float delta = - ((y_changed / mSurfaceYDisplayRange) * mAudioMax);
        float oldVol = mVol;

        mVol += delta;

        // Clamped to 0..mAudioMax before use, while mVol keeps its unclamped sum.
        int vol = (int) Math.min(Math.max(mVol, 0), mAudioMax);

        if (delta != 0f) {
            final boolean up = vol > (int) oldVol;
            setAudioVolume(vol, up);
        }
    }

    private void setAudioVolume(int vol, boolean up) {
        int position = vol;
        // The volume is first set without UI. If reading it back shows it did not take effect, it
        // is set again with FLAG_SHOW_UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
        int volFlag = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(vol!=volFlag) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
        }
        mTouchAction = TOUCH_VOLUME;

        // Update system
        int volnum = (position * 100) / mAudioMax;
        int resid = R.drawable.ic_volume_white;

        centerProgress.setProgress(volnum);

        setVolumeOrBrightnessInfo(resid);
    }

    /**
     * 拖动屏幕亮度
     * @param y_changed 拖动滑动
     */
    private void doBrightnessTouch(float y_changed) {
        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_BRIGHTNESS)
            return;
        mTouchAction = TOUCH_BRIGHTNESS;
        // The window brightness and the permission check are set up only on the first brightness
        // gesture in the life of this view.
        if (mIsFirstBrightnessGesture)
            initBrightnessTouch();

        // Set delta
        float delta = - (y_changed / mSurfaceYDisplayRange);
        changeBrightness(delta);
    }

    private void changeBrightness(float delta) {
        // Brightness is a window attribute, so without an Activity context nothing changes.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;

        // Estimate and adjust Brightness
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 0.01..1, so a drag can never set the window fully dark. From 0.6 plus 0.2 the
        // result is 0.8, shown as 80 on the progress bar.
        float brightness = Math.min(Math.max(lp.screenBrightness + delta, 0.01f), 1f);
        setWindowBrightness(brightness);

        // Show progress and info
        int brightnessInt = Math.round(brightness * 100);
        centerProgress.setProgress(brightnessInt);

        setVolumeOrBrightnessInfo(whichBrightnessImageToUse());
    }

    private void setWindowBrightness(float brightness) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Set Brightness
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    private int whichBrightnessImageToUse() {
        return R.drawable.ic_brightness_white;
    }


    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * view. Message 1 toggles the controls, message 2 toggles playback and schedules the controls
     * to hide, and message 3 starts the overlay animation.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(playerControlView == null) {
                return;
            }
            if(msg.what == 1) {
                if(playerControlView.isVisible()) {
                    playerControlView.hide();
                } else {
                    playerControlView.show();
                }
            } else if(msg.what == 2) {
                if(playerControlView.isPlaying()) {
                    playerControlView.pausePlay();
                } else {
                    playerControlView.startPlay();
                }
                playerControlView.hideAfterTimeout();
            } else if(msg.what == 3) {
                startTrack();
            }
        }


    };

    private void initBrightnessTouch() {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Init
        float brightnesstemp = 0.6f;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Initialize the layoutParams screen brightness
        if (lp.screenBrightness != -1) {
            brightnesstemp = lp.screenBrightness;
        }

        lp.screenBrightness = brightnesstemp;
        activity.getWindow().setAttributes(lp);
        mIsFirstBrightnessGesture = false;

//        互斥的权限体系，要么是android 6.0以上配置，一般权限，或者6.0以下配置
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(this.getContext())) {
                // android 6.0 以上 且 已授权
                adjustBrightness(activity);
            } else {
                // 还没有授权对应的权限
                ToastUtils.INSTANCE.show("请授予修改设置的权限");
                // Opens the system screen where the user grants write-settings access for this
                // package.
                requestWriteSettingsPermission();
            }
        } else {
            adjustBrightness(activity);
        }
    }

    private void requestWriteSettingsPermission() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            getContext().startActivity(intent);
        }
    }

    /**
     * 自动亮度时切换为手动亮度
     * @param activity
     */
    private void adjustBrightness(Activity activity) {
        try {
            int mode = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // The system brightness mode is switched from automatic to manual, and only when
            // writable. A missing setting is only logged.
            if(mode==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                if(canWriteSettings(activity)) {
                    Settings.System.putInt(
                            activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                    );
                } else {
                    return;
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean canWriteSettings(Context context) {
        // True below Android 6.0, otherwise true only when the write-settings grant is present.
        boolean cannotWrite = isMarshMallowOrLater() && !Settings.System.canWrite(context);
        return !cannotWrite;
    }

    public boolean isMarshMallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void setVolumeOrBrightnessInfo(int id) {
        centerInfo.setVisibility(View.VISIBLE);
        centerProgress.setVisibility(View.VISIBLE);
        centerInfo.setText("");
        centerInfo.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        Drawable drawable = ContextCompat.getDrawable(context, id);
        // The icon is drawn above the empty text, so volume and brightness show just an icon and
        // the progress bar.
        centerInfo.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null); // 顶部图标
    }

    private void hideCenterInfo() {
        if(centerInfo.getVisibility()!=View.GONE) {
            centerProgress.setVisibility(View.GONE);
            centerInfo.setVisibility(View.GONE);
        }
    }

    private void doSeekTouch(int coef, float gesturesize, boolean seek) {
        // A divisor of 0 is raised to 1; callers already pass at least 1.
        if (coef == 0)
            coef = 1;

        // No seek action if gesturesize < 1cm
        if (Math.abs(gesturesize) < 1)
            return;

        if (mTouchAction != TOUCH_NONE && mTouchAction != TOUCH_SEEK)
            return;
        mTouchAction = TOUCH_SEEK;

        long videoLengthShowMs = VideoExoHelper.INSTANCE.getVideoLengthShowMs();

        // Position and length are both taken in the displayed timeline given by VideoExoHelper,
        // not raw player window time.
        long positionShowMs = VideoExoHelper.INSTANCE.getTimeMsShowByBar(player.getContentPosition(), player.getCurrentWindowIndex());

        // Size of the jump, with a minimum of 3s
        double signum = Math.signum(gesturesize);
        double powDouble = Math.pow(gesturesize / 8, 4);
        // The jump grows with the fourth power of the drag: 4 cm gives 0.0625 × 600000 + 3000 =
        // 40500 ms, and 8 cm gives 603000 ms. It is divided by the drift factor and takes the sign
        // of the drag, so there is at least ±3 s before division.
        int jump = (int) ((signum * (powDouble*30*20000 + 3000)) / coef);

        // Adjust within limits
        long showTime = Math.min(positionShowMs + jump, videoLengthShowMs);
        if(showTime<0) {
            showTime = 0;
        }

        setFastForwardOrRewind(showTime, videoLengthShowMs);

        // Seek through it
        if(seek) {
            playerControlView.showTimeSeekTo(showTime);
        }
    }

    private void setFastForwardOrRewind(long seek, long length) {
        centerInfo.setVisibility(View.VISIBLE);
        centerProgress.setVisibility(View.VISIBLE);

        centerInfo.setText(String.format("%s / %s", VideoExoHelper.INSTANCE.formatShowTime(seek), VideoExoHelper.INSTANCE.formatShowTime(length)));

        // The seek point as a percentage of the length. The bar is updated only when the value
        // falls within 0..100.
        double mProgressFactor = (double)seek / (length * 1.0) * 100;
        int position = (int) (mProgressFactor);
        if (position >= 0 && position <= 100)
            centerProgress.setProgress(position);
        // Clears any volume or brightness icon so that only the time text shows.
        centerInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null); // 顶部图标

    }


    public void setTrackString(String trackString) {
        if(trackView!=null) {
            trackView.setText(trackString);
        }
    }

    private void firstTrackInit() {
        trackView = findViewById(R.id.trackView);
        // The first overlay run is 15 s after construction. onAttachedToWindow adds one only if
        // none is pending.
        handler.sendEmptyMessageDelayed(3, 15000);
    }

    private void startTrack() {
        if(trackView!=null) {
            trackView.setVisibility(View.VISIBLE);
            // Posting to the view defers the animation until layout, so floatAnim can read the
            // view's measured width and height.
            trackView.post(new Runnable() {
                @Override
                public void run() {
                    floatAnim(trackView);
                }
            });
        }
    }

    private void floatAnim(View view){
        Context context = this.context;
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = view.getWidth();
        int height = view.getHeight();

        int widthPixels = metrics.widthPixels;
        // The vertical limits come from this layout's own height, while the horizontal limits come
        // from the display width.
        int heightPixels = getHeight();

        float startX = -0.3f;
        float startY = heightPixels / 2 - height;
        float endX = widthPixels-width;
        float endY;
        ObjectAnimator x1 = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        // Duration of each vertical leg. With a layout height of 1080, a display width of 1920 and
        // a view width of 320, it is 1080 × 15000 / 1600 − 1300 = 8825 ms; a negative result
        // becomes 0.
        long time = heightPixels * 15000L / (widthPixels - width) - 1300;
        x1.setDuration(15000);
        x1.setInterpolator(new LinearInterpolator());

        ObjectAnimator x2 = ObjectAnimator.ofFloat(view, "translationX", endX, startX);
        x2.setDuration(15000);
        x2.setInterpolator(new LinearInterpolator());

        ObjectAnimator x3 = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        x3.setDuration(15000);
        x3.setInterpolator(new LinearInterpolator());

        ObjectAnimator y1 = ObjectAnimator.ofFloat(view, "translationY", startX, startY);
        y1.setDuration(time>0?time:0);
        y1.setInterpolator(new LinearInterpolator());

        endY = heightPixels - height;
        ObjectAnimator y2 = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        y2.setDuration(time>0?time:0);
        y2.setInterpolator(new LinearInterpolator());

        ObjectAnimator y3 = ObjectAnimator.ofFloat(view, "translationY", 0);
        y3.setDuration(10);

        ObjectAnimator yx = ObjectAnimator.ofFloat(view, "translationX", -0.3f);
        yx.setDuration(10);

        // Played one after another: right, down to mid-height, left, down to the bottom, right
        // again, then reset to the top-left corner in two 10-ms steps.
        List<Animator> animators = new ArrayList<>();
        animators.add(x1);
        animators.add(y1);
        animators.add(x2);
        animators.add(y2);
        animators.add(x3);

        animators.add(y3);
        animators.add(yx);

        AnimatorSet animatorSet = new AnimatorSet();
        trackAnimator = animatorSet;
        animatorSet.playSequentially(animators);
        // The listener is added after start() but still in time, because the set waits 1 s and x3
        // is the fifth animation in the sequence.
        animatorSet.setStartDelay(1000);
        animatorSet.start();
        x3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    trackView.setVisibility(View.GONE);
                    randomAnimHandlerStart();
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void randomAnimHandlerStart() {
        // The delay is a whole number of seconds from 0 to 599.
        int time = (int)(Math.random() * 60.0 * 10.0);
        handler.sendEmptyMessageDelayed(3, time * 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Avoids stacking a second start when a run is already scheduled, for example after
        // construction.
        if (!handler.hasMessages(3)) {
            handler.sendEmptyMessageDelayed(3, 15000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (trackAnimator != null) {
            // Cancelling a running x3 also ends it, which makes the listener queue message 3.
            // Clearing the handler afterwards drops that message, along with any pending tap
            // messages.
            trackAnimator.cancel();
            trackAnimator = null;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
