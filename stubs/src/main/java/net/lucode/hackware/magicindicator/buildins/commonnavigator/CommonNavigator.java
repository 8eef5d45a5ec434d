/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project.
 * It holds only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of the adapter's titles with the adapter's indicator drawn over
 * it. Titles are told when they are selected (onSelected/onDeselected) and how far a swipe has
 * moved towards or away from them (onEnter/onLeave).
 */
public class CommonNavigator extends FrameLayout {

    private static final int SCROLL_STATE_IDLE = 0;

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private final FrameLayout mIndicatorContainer;

    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<PositionData> mPositions = new ArrayList<>();
    /** How far (0..1) each title is towards being the selected one, as last reported to it. */
    private float[] mEnterFractions = new float[0];
    private int mCurrentIndex;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastPositionSum;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        FrameLayout row = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(mTitleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new FrameLayout(context);
        row.addView(mIndicatorContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) return;
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        rebuild();
    }

    private void rebuild() {
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mTitles.clear();
        mPositions.clear();
        mIndicator = null;
        int total = mAdapter != null ? mAdapter.getCount() : 0;
        mEnterFractions = new float[total];
        if (total == 0) {
            mCurrentIndex = 0;
            requestLayout();
            return;
        }
        mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, total - 1));
        Context context = getContext();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitles.add(title);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < total; i++) {
            if (i == mCurrentIndex) mTitles.get(i).onSelected(i, total);
            else mTitles.get(i).onDeselected(i, total);
        }
        snapTitles(true);
        mLastPositionSum = mCurrentIndex;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitles.isEmpty()) return;
        collectPositions();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
            if (mScrollState == SCROLL_STATE_IDLE) {
                mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
            }
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            scrollToCurrent(false);
        }
    }

    private void collectPositions() {
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositions.add(data);
        }
    }

    /** Scrolls the row so the selected title is centred as far as possible. */
    private void scrollToCurrent(boolean smooth) {
        if (mCurrentIndex < 0 || mCurrentIndex >= mTitleContainer.getChildCount()) return;
        View v = mTitleContainer.getChildAt(mCurrentIndex);
        int target = v.getLeft() + v.getWidth() / 2 - mScrollView.getWidth() / 2;
        target = Math.max(0, target);
        if (smooth) mScrollView.smoothScrollTo(target, 0);
        else mScrollView.scrollTo(target, 0);
    }

    /** Reports to each title how selected it is: fully for the current one, not at all for the rest. */
    private void snapTitles(boolean force) {
        for (int i = 0; i < mTitles.size(); i++) {
            setEnterFraction(i, i == mCurrentIndex ? 1f : 0f, true, force);
        }
    }

    private void setEnterFraction(int index, float fraction, boolean leftToRight, boolean force) {
        if (!force && Math.abs(mEnterFractions[index] - fraction) < 1e-4f) return;
        mEnterFractions[index] = fraction;
        int total = mTitles.size();
        IPagerTitleView title = mTitles.get(index);
        if (index == mCurrentIndex) {
            title.onLeave(index, total, 1f - fraction, leftToRight);
        } else {
            title.onEnter(index, total, fraction, leftToRight);
        }
    }

    /**
     * Unlike MagicIndicator's CommonNavigator, which by default scrolls the title row along with a
     * swipe, this stub never scrolls here; the row moves only in onPageSelected, and in onLayout
     * while the pager is idle.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null || mTitles.isEmpty()) return;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        float sum = position + positionOffset;
        boolean leftToRight = sum >= mLastPositionSum;
        mLastPositionSum = sum;
        for (int i = 0; i < mTitles.size(); i++) {
            float fraction;
            if (i == position) fraction = 1f - positionOffset;
            else if (i == position + 1) fraction = positionOffset;
            else fraction = 0f;
            setEnterFraction(i, fraction, leftToRight, false);
        }
    }

    public void onPageSelected(int position) {
        if (mAdapter == null || mTitles.isEmpty()) return;
        int total = mTitles.size();
        int old = mCurrentIndex;
        mCurrentIndex = Math.max(0, Math.min(position, total - 1));
        if (old != mCurrentIndex) {
            if (old >= 0 && old < total) mTitles.get(old).onDeselected(old, total);
            mTitles.get(mCurrentIndex).onSelected(mCurrentIndex, total);
        }
        if (mIndicator != null) mIndicator.onPageSelected(mCurrentIndex);
        if (mScrollState == SCROLL_STATE_IDLE) {
            // Selected without a swipe (for example setCurrentItem without animation).
            snapTitles(false);
            if (mIndicator != null) mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
            mLastPositionSum = mCurrentIndex;
        }
        scrollToCurrent(true);
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !mTitles.isEmpty()) {
            snapTitles(false);
        }
    }
}
