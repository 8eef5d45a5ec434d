/*
 * Paged week picker that recycles ClassScheduleWeekView pages. doInit builds an adapter with a
 * fixed page count and jumps to a start page. Each page creation takes a cached view or makes a
 * new one, records it under its position in views, and asks the callback to fill it through
 * onPreload. Destroyed pages go to caches for reuse and leave views, so getViewByPosition only
 * finds pages that are currently attached. Day taps inside a page reach the callback together with
 * that page's position.
 */
package com.cyvitec.classschedule.view.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cyvitec.classschedule.bean.ClassScheduleDateBean;
import com.cyvitec.lib_common.widget.LockedViewPager;

import java.util.LinkedList;

public class ClassScheduleViewPager extends LockedViewPager {

    private PagerAdapter pagerAdapter;
    private SparseArray<ClassScheduleWeekView> views = new SparseArray<>();
    /**
     * Detached week views waiting for reuse; they are taken from the front and returned at the
     * back.
     */
    private LinkedList<ClassScheduleWeekView> caches = new LinkedList<>();

    public interface ClassScheduleViewPaperCallback {

        void onPreload(ClassScheduleWeekView weekView, int position);
        void onDayClick(ClassScheduleDateBean dateBean, int tag);
    }

    public ClassScheduleViewPaperCallback callback;

    public void setCallback(ClassScheduleViewPaperCallback callback) {
        this.callback = callback;
    }

    public ClassScheduleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doInit(final int max_views, final int currentPosition) {

        // Both stores are reset so that views from an earlier adapter are neither looked up nor
        // reused.
        views.clear();
        caches.clear();

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return max_views;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                ClassScheduleWeekView weekView;

                if (!caches.isEmpty()) {
                    weekView = caches.removeFirst();
                } else {
                    weekView = new ClassScheduleWeekView(container.getContext());
                }

                // The listener is replaced each time a view is reused, so taps report the position
                // the view now holds, not its old one.
                weekView.setCallback(new ClassScheduleWeekView.ClassScheduleWeekViewCallback() {
                    @Override
                    public void onDayClick(ClassScheduleDateBean dateBean) {
                        if (callback != null) {
                            callback.onDayClick(dateBean, position);
                        }
                    }
                });

                container.addView(weekView);
                views.put(position, weekView);
                if(callback != null) {
                    callback.onPreload(weekView, position);
                }

                return weekView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ClassScheduleWeekView view = (ClassScheduleWeekView) object;
                container.removeView(view);

                // 缓存Views
                caches.addLast(view);
                views.remove(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes pages be destroyed and recreated on notifyDataSetChanged,
                // which runs each recreated page through onPreload again.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        setAdapter(pagerAdapter);
        // Passing false jumps to the start page without the scroll animation.
        setCurrentItem(currentPosition, false);
    }

    public ClassScheduleWeekView getViewByPosition(int position) {
        return views.get(position);
    }
}
