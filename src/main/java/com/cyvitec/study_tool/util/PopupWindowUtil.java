/*
 * Shows a drop-down list of strings anchored below a view. A constructor builds the PopupWindow
 * with an inflated ListView and a MyAdapter over the strings; callers then attach an item listener
 * and optional offsets with setItemClickListener and setOff, and call show, which sizes the width
 * from the anchor and displays the window. The three-argument constructor also records
 * currentData, whose matching row is drawn in a highlight colour; dismiss closes the window.
 */
package com.cyvitec.study_tool.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.study_tool.R;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUtil {

    private PopupWindow window;

    private ListView listView;

    /**
     * Offsets passed to showAsDropDown; they stay 0 unless setOff is called before show.
     */
    private int xOff = 0, yOff = 0;
    /**
     * Row text equal to this is highlighted; it stays null with the two-argument constructor, so
     * no row is highlighted then.
     */
    private String currentData;

    public PopupWindowUtil(Context ctx, List<String> listDatas) {
        this.window = new PopupWindow(ctx);
        // PopupWindow窗口的高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow窗口是否能获得焦点
        window.setFocusable(true);
        // 设置背景
        window.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(ctx).inflate(R.layout.popupwindow_list, null);
        listView = view.findViewById(R.id.lv_pop_list);
        listView.setAdapter(new MyAdapter(ctx, listDatas));
        // The window is stored as the list's tag, so code holding only the list view, such as an
        // item listener given the parent, can reach and dismiss it.
        listView.setTag(this.window);
        window.setContentView(view);//把视图添加到PopupWindow中
    }
    /**
     * Same setup as the two-argument constructor; currentData is set before the adapter draws any
     * row.
     */
    public PopupWindowUtil(Context ctx, List<String> listDatas,String currentData) {
        this.currentData=currentData;
        this.window = new PopupWindow(ctx);
        // PopupWindow窗口的高度
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow窗口是否能获得焦点
        window.setFocusable(true);
        // 设置背景
        window.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(ctx).inflate(R.layout.popupwindow_list, null);
        listView = view.findViewById(R.id.lv_pop_list);
        listView.setAdapter(new MyAdapter(ctx, listDatas));
        listView.setTag(this.window);
        window.setContentView(view);//把视图添加到PopupWindow中
    }

    /**
     * PopupWindow的 item Click点击事件
     *
     * @param clickListener 列表项点击监听
     */
    public void setItemClickListener(AdapterView.OnItemClickListener clickListener) {
        listView.setOnItemClickListener(clickListener);
    }

    /**
     * 关闭PopupWindow
     */
    public void dismiss() {
        window.dismiss();
    }

    /**
     * 设置偏移
     */
    public void setOff(int xOff, int yOff) {
        this.xOff = xOff;
        this.yOff = yOff;
    }

    /**
     * 显示PopupWindow
     *
     * @param anchor
     * @param multi  宽度为anchor宽度乘以multi
     */
    public void show(View anchor, float multi) {
        window.setWidth((int) (anchor.getWidth() * multi));
        // The threshold and fixed height are in pixels; a list not yet laid out reports height 0,
        // so the first show gets the fixed 254, and a later show switches to wrap content only
        // once the list has measured taller than 254.
        if (listView.getHeight() > 254) {
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//动态设置高度
        } else {
            window.setHeight(254);
        }
        window.showAsDropDown(anchor, xOff, yOff);
        // update applies the width and height just set to the window now showing.
        window.update();
    }


    /**
     * 显示PopupWindow
     *
     * @param anchor
     * @param multi      宽度为anchor宽度乘以multi
     * @param fixsHeight true 适应动态高度，false 保持当前高度
     */
    public void show(View anchor, float multi, boolean fixsHeight) {
        window.setWidth((int) (anchor.getWidth() * multi));
        // When fixsHeight is false, the height from the constructor or an earlier show is kept.
        if (fixsHeight) window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//动态设置高度
        window.showAsDropDown(anchor, xOff, yOff);
        window.update();
    }

    /**
     * A non-static inner class, so getView can read the outer currentData.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> mDatas;

        public MyAdapter(Context ctx, List<String> datas) {
            this.context = ctx;
            // A null list is replaced with an empty one, so the popup then shows no rows.
            this.mDatas = datas == null ? new ArrayList<>() : datas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // Rows are recycled: a new row stores its TextView as its tag, and a reused row reads
            // it back instead of looking it up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_item, null);
                tv = convertView.findViewById(R.id.tv_item_pw_menu);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            boolean selected = false;
            if (currentData != null && currentData.equals(getItem(position))) {
                selected = true;
            }
            // The highlight colour depends on the globally selected section, one colour for
            // JuniorHigh and another for every other section; unselected rows use hui1 in both
            // cases.
            if (Global.Companion.getSelectSection()== SectionEnum.JuniorHigh) {
                tv.setTextColor( context.getResources().getColor( selected ? R.color.C3DD6A2 : R.color.hui1));
            } else {
                tv.setTextColor( context.getResources().getColor( selected ? R.color.huang2 : R.color.hui1));
            }
            tv.setText(getItem(position) + "");
            return convertView;
        }
    }
}
