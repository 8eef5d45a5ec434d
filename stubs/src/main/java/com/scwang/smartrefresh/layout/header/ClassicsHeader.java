/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project.
 * It holds only the members the app calls, including the protected fields UpClassicsHeader uses.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The classic header: an arrow (or a spinner while refreshing), a title line and a
 * "last updated" line. Put it as a child of SmartRefreshLayout (in XML or with addView) to use it;
 * SmartRefreshLayout makes one itself when none is given.
 */
public class ClassicsHeader extends LinearLayout {

    /**
     * These title strings are private final constants in this stub, so an app cannot reassign
     * them. The library's 1.x ClassicsHeader exposes its header texts as public static fields,
     * which an app may change before any header is created.
     */
    private static final String REFRESH_HEADER_PULLING = "下拉可以刷新";
    private static final String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static final String REFRESH_HEADER_LOADING = "正在加载...";
    private static final String REFRESH_HEADER_RELEASE = "释放立即刷新";
    private static final String REFRESH_HEADER_FINISH = "刷新完成";
    private static final String REFRESH_HEADER_FAILED = "刷新失败";
    public static final String REFRESH_HEADER_SECOND_FLOOR = "释放进入二楼";

    protected TextView mTitleText;
    protected TextView mLastUpdateText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected ProgressDrawable mProgressDrawable;
    protected Date mLastTime;
    protected boolean mEnableLastTime = true;
    /** How long, in ms, the finish text stays before the header closes. */
    protected int mFinishDuration = 500;

    private final DateFormat mLastUpdateFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attrs argument is ignored here: no styled attributes are read, so XML settings such
        // as the finish duration, the text size or the accent colour have no effect. The library
        // reads its srl attributes in this constructor.
        init(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int icon = dp(20);

        FrameLayout iconBox = new FrameLayout(context);
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(makeArrow(icon));
        iconBox.addView(mArrowView, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));

        mProgressDrawable = new ProgressDrawable();
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        iconBox.addView(mProgressView, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(icon, icon);
        iconParams.rightMargin = dp(16);
        addView(iconBox, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(REFRESH_HEADER_PULLING);
        texts.addView(mTitleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setTextColor(0xff7c7c7c);
        mLastUpdateText.setVisibility(GONE);
        texts.addView(mLastUpdateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(texts, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private ShapeDrawable makeArrow(int size) {
        Path path = new Path();
        path.moveTo(10f, 2f);
        path.lineTo(10f, 18f);
        path.moveTo(4f, 12f);
        path.lineTo(10f, 18f);
        path.lineTo(16f, 12f);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 20f, 20f));
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2f);
        arrow.getPaint().setStrokeCap(Paint.Cap.ROUND);
        arrow.getPaint().setAntiAlias(true);
        arrow.getPaint().setColor(0xff666666);
        arrow.setIntrinsicWidth(size);
        arrow.setIntrinsicHeight(size);
        return arrow;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the given time on the "last updated" line. */
    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        if (time != null) {
            mLastUpdateText.setText(mLastUpdateFormat.format(time));
        }
        mLastUpdateText.setVisibility(mEnableLastTime && time != null ? VISIBLE : GONE);
        return this;
    }

    /**
     * Called by the layout when refreshing starts and the header is held open.
     */
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        mProgressDrawable.start();
    }

    /**
     * Called by the layout when the refresh ends. Returns how long (ms) the header stays open
     * showing the result before it closes.
     */
    public int onFinish(RefreshLayout layout, boolean success) {
        mProgressDrawable.stop();
        mProgressView.setVisibility(GONE);
        mArrowView.setVisibility(GONE);
        if (success) {
            mTitleText.setText(REFRESH_HEADER_FINISH);
            setLastUpdateTime(new Date());
        } else {
            mTitleText.setText(REFRESH_HEADER_FAILED);
        }
        return mFinishDuration;
    }

    /** Called by the layout on every state change. */
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == null) return;
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mLastUpdateText.setVisibility(mEnableLastTime && mLastTime != null ? VISIBLE : GONE);
                mTitleText.setText(REFRESH_HEADER_PULLING);
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.animate().rotation(0f);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                mArrowView.animate().rotation(180f);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(REFRESH_HEADER_SECOND_FLOOR);
                mArrowView.animate().rotation(0f);
                break;
            case RefreshReleased:
            case Refreshing:
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                mProgressView.setVisibility(VISIBLE);
                mArrowView.setVisibility(GONE);
                break;
            case Loading:
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(GONE);
                mLastUpdateText.setVisibility(mEnableLastTime && mLastTime != null ? INVISIBLE : GONE);
                mTitleText.setText(REFRESH_HEADER_LOADING);
                break;
            default:
                break;
        }
    }
}
