/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project.
 * It holds only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout that shows one content child and adds pull-to-refresh and pull-up-to-load-more.
 *
 * <p>Children: the first child that is not a {@link ClassicsHeader} is the content (it fills the
 * layout, margins honoured). A {@link ClassicsHeader} child, if any, is the header; otherwise a
 * ClassicsHeader is made. The footer is built in. No custom XML attributes are read: refresh is
 * enabled by default, load-more is enabled once a load-more listener is set (unless
 * {@link #setEnableLoadMore} was called first).
 *
 * <p>Dragging down by more than the header height while the content is at its top calls the
 * refresh listener; dragging up by more than the footer height while the content is at its
 * bottom calls the load-more listener.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int DEFAULT_EXTENT_DP = 60;
    private static final int ANIMATION_DURATION = 250;
    private static final int LOAD_FINISH_DURATION = 300;

    private ClassicsHeader mHeader;
    private final LinearLayout mFooter;
    private final TextView mFooterText;
    private final ProgressBar mFooterProgress;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    /** Current offset of content, header and footer: positive shows the header, negative the footer. */
    private float mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    /** 1 while pulling the header down, -1 while pulling the footer up. */
    private int mDragDirection;

    private final Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {
            animateSpinner(0, true);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);

        mHeader = new ClassicsHeader(context);
        addView(mHeader, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The footer is always this built-in row of a spinner and text. The library uses a
        // ClassicsFooter by default, which also has an arrow and a no-more-data state.
        mFooter = new LinearLayout(context);
        mFooter.setOrientation(LinearLayout.HORIZONTAL);
        mFooter.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        mFooter.addView(mFooterProgress, progressParams);
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mFooterText.setTextColor(0xff666666);
        mFooterText.setText("上拉加载更多");
        mFooter.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ------------------------------------------------------------------ children

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ClassicsHeader && child != mHeader && mHeader != null) {
            // A header given by the app replaces the built-in one.
            ClassicsHeader old = mHeader;
            mHeader = (ClassicsHeader) child;
            removeView(old);
        }
        if (mContent == null && isContentCandidate(child)) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (isContentCandidate(getChildAt(i))) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Every child that is not a ClassicsHeader or the built-in footer counts as content. Only the
     * first of them is measured and laid out, so a footer or second view given in XML gets no
     * size. The library instead takes any RefreshHeader or RefreshFooter child as header or
     * footer.
     */
    private boolean isContentCandidate(View child) {
        return child != mFooter && !(child instanceof ClassicsHeader);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW = 0;
        int contentH = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentW = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentH = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentW + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentH + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        measureEdge(mHeader, innerW);
        measureEdge(mFooter, innerW);
    }

    private void measureEdge(View edge, int width) {
        if (edge == null) return;
        LayoutParams lp = edge.getLayoutParams();
        int h = lp != null && lp.height > 0 ? lp.height : dp(DEFAULT_EXTENT_DP);
        edge.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());

        // A refresh started before the first layout (autoRefresh in onCreate) holds the real height.
        boolean animating = mAnimator != null && mAnimator.isRunning();
        if (!animating && !mDragging) {
            if (isRefreshing()) setSpinner(headerExtent());
            else if (isLoading()) setSpinner(-footerExtent());
        }
        applySpinner();
    }

    private int headerExtent() {
        return mHeader != null && mHeader.getMeasuredHeight() > 0 ? mHeader.getMeasuredHeight() : dp(DEFAULT_EXTENT_DP);
    }

    private int footerExtent() {
        return mFooter.getMeasuredHeight() > 0 ? mFooter.getMeasuredHeight() : dp(DEFAULT_EXTENT_DP);
    }

    private void setSpinner(float spinner) {
        mSpinner = spinner;
        applySpinner();
    }

    private void applySpinner() {
        if (mContent != null) mContent.setTranslationY(mSpinner);
        if (mHeader != null) mHeader.setTranslationY(mSpinner);
        mFooter.setTranslationY(mSpinner);
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pulls are found only from the raw touch events seen here. The library's layout is also a
        // nested-scrolling parent, and this stub does not take part in nested scrolling.
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) && mState == RefreshState.None) {
                        if (dy > 0 && canPullDown(ev.getX(), ev.getY())) {
                            startDrag(ev, 1);
                        } else if (dy < 0 && canPullUp(ev.getX(), ev.getY())) {
                            startDrag(ev, -1);
                        }
                    }
                    if (!mDragging) return super.dispatchTouchEvent(ev);
                }
                onDrag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                if (mDragging) return true;
                return super.dispatchTouchEvent(ev);
        }
    }

    private void startDrag(MotionEvent ev, int direction) {
        mDragging = true;
        mDragDirection = direction;
        mDragStartY = mDownY + (direction > 0 ? mTouchSlop : -mTouchSlop);
        cancelAnimation();
        // The content stops seeing this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void onDrag(float y) {
        float raw = y - mDragStartY;
        if (mDragDirection > 0) {
            int extent = headerExtent();
            float spinner = damp(Math.max(0f, raw), extent);
            setSpinner(spinner);
            setState(spinner >= extent ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int extent = footerExtent();
            float spinner = damp(Math.max(0f, -raw), extent);
            setSpinner(-spinner);
            setState(spinner >= extent ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    /** Follows the finger at first, then resists more and more up to 2.5 times the extent. */
    private static float damp(float distance, int extent) {
        float max = 2.5f * extent;
        return max * (1f - (float) Math.exp(-distance / max));
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            animateSpinner(0, true);
        }
    }

    private boolean canPullDown(float x, float y) {
        return mEnableRefresh && !canScroll(-1, x, y);
    }

    /**
     * Load-more starts here only when the footer is pulled past its height. By default the library
     * also starts it on its own once the content is scrolled to its bottom.
     */
    private boolean canPullUp(float x, float y) {
        return mEnableLoadMore && !canScroll(1, x, y);
    }

    private boolean canScroll(int direction, float x, float y) {
        float cx = x - mContent.getLeft() - mContent.getTranslationX();
        float cy = y - mContent.getTop() - mContent.getTranslationY();
        return canScroll(mContent, direction, cx, cy);
    }

    /** True when the view at (x, y) (local coordinates), or one of its ancestors below it, can scroll. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ states

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        updateFooter(state);
    }

    private void updateFooter(RefreshState state) {
        switch (state) {
            case PullUpToLoad:
            case None:
                mFooterText.setText("上拉加载更多");
                mFooterProgress.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                mFooterText.setText("释放立即加载");
                break;
            case LoadReleased:
            case Loading:
                mFooterText.setText("正在加载...");
                mFooterProgress.setVisibility(VISIBLE);
                break;
            case LoadFinish:
                mFooterText.setText("加载完成");
                mFooterProgress.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void startRefreshing() {
        setState(RefreshState.RefreshReleased);
        animateSpinner(headerExtent(), false);
        setState(RefreshState.Refreshing);
        if (mHeader != null) mHeader.onStartAnimator(this, headerExtent(), (int) (2.5f * headerExtent()));
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.LoadReleased);
        animateSpinner(-footerExtent(), false);
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void cancelAnimation() {
        removeCallbacks(mCloseRunnable);
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /** Moves the spinner to target; with toNone the state becomes None when it gets there. */
    private void animateSpinner(float target, final boolean toNone) {
        cancelAnimation();
        if (mSpinner == target) {
            if (toNone) setState(RefreshState.None);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                    if (toNone) setState(RefreshState.None);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean closing = mAnimator != null || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish;
        cancelAnimation();
        if (closing && !isRefreshing() && !isLoading()) {
            setSpinner(0);
            setState(RefreshState.None);
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        if (!enabled) {
            if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
                mDragging = false;
                animateSpinner(0, true);
            } else if (isRefreshing()) {
                // Refresh switched off while refreshing: the header closes instead of spinning on.
                finishRefresh();
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        if (!enabled) {
            if (mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad) {
                mDragging = false;
                animateSpinner(0, true);
            } else if (isLoading()) {
                // Load-more switched off while loading: the footer closes instead of spinning on.
                finishLoadMore();
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (!isRefreshing()) return this;
        cancelAnimation();
        setState(RefreshState.RefreshFinish);
        int duration = mHeader != null ? mHeader.onFinish(this, true) : 0;
        postDelayed(mCloseRunnable, Math.max(0, duration));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (!isLoading()) return this;
        cancelAnimation();
        setState(RefreshState.LoadFinish);
        postDelayed(mCloseRunnable, LOAD_FINISH_DURATION);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    doAutoRefresh();
                }
            }, delayed);
            return true;
        }
        return doAutoRefresh();
    }

    private boolean doAutoRefresh() {
        boolean idle = mState == RefreshState.None || mState == RefreshState.RefreshFinish
                || mState == RefreshState.LoadFinish;
        if (!idle || !mEnableRefresh || mDragging) return false;
        cancelAnimation();
        setState(RefreshState.None);
        setState(RefreshState.PullDownToRefresh);
        startRefreshing();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading || mState == RefreshState.LoadReleased;
    }
}
