/*
 * Builds a drop-down PopupWindow holding a ListView of evaluation courses, with an underline
 * marking the selected course. The constructor inflates the container, attaches the inner adapter
 * and stores the window as the ListView's tag. show then anchors it below a view using the offsets
 * from setOff. Each row shows a course name and count and reports clicks through
 * OnLessonClickListener, while setItemClickListener attaches a second listener directly to the
 * ListView.
 */
package com.cyvitec.exercises.evaluation.view;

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

import com.cyvitec.exercises.R;
import com.cyvitec.exercises.evaluation.EvaluationRecordActivity;
import com.cyvitec.exercises.http.bean.EvaCourseBean;

import java.util.ArrayList;
import java.util.List;

public class PreTestPopupWindowUtil {
    private ListView listView;
    private PopupWindow window;
    private OnLessonClickListener onLessonClickListener;
    /**
     * Gets one entry for each row view the adapter inflates, not for each course, since recycled
     * views are not added again.
     */
    private List<View> viewLineList;
    /**
     * Zero underlines row 0; any other value underlines the row whose course id equals it and
     * never row 0.
     */
    private int selectedId; //当前选中的id

    private int xOff = 0;
    private int yOff = 0;

    public PreTestPopupWindowUtil(EvaluationRecordActivity evaluationRecordActivity, List<EvaCourseBean> evaCourseList, int selectedId) {
        this.selectedId=selectedId;
        viewLineList = new ArrayList<>();
        window = new PopupWindow(evaluationRecordActivity);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        View contentView = LayoutInflater.from(evaluationRecordActivity).inflate(R.layout.eva_view_popupwindow_container, null);// 自定义窗口布局
        listView = contentView.findViewById(R.id.lv_pop_list);
        listView.setAdapter(new MyAdapter(evaluationRecordActivity, evaCourseList));
        // Lets code that holds only the ListView reach the window through getTag.
        listView.setTag(window);
        window.setContentView(contentView);
    }



    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void dismiss() {
        window.dismiss();
    }

    public void setOff(int xOff, int yOff) {
        this.xOff = xOff;
        this.yOff = yOff;
    }

    public void show(View parent, float width) {
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets come from the last setOff call and default to 0, 0, so setOff must run before
        // show to take effect.
        window.showAsDropDown(parent, xOff, yOff);
        // 刷新状态
        window.update();
        // The index comes from how many row views have been inflated so far, not from the number
        // of courses.
        listView.setSelection(viewLineList.size() - 1);
    }

    public void setOnLessonClickListener(OnLessonClickListener onLessonClickListener) {
        this.onLessonClickListener = onLessonClickListener;
    }

    public interface OnLessonClickListener {
        void onLessonClick(EvaCourseBean name, int pos);
    }

    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<EvaCourseBean> mDatas;

        public MyAdapter(Context context, List<EvaCourseBean> mDatas) {
            this.context = context;
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.mDatas = mDatas == null ? new ArrayList<>() : mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public EvaCourseBean getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.eva_popupwindow_item, null);
                viewHolder.tvItem = convertView.findViewById(R.id.tv_item_pw_menu);
                viewHolder.viewLine = convertView.findViewById(R.id.view_bottom_line);
                // Recorded only when a view is inflated, so a recycled view reuses its holder and
                // is not listed twice.
                viewLineList.add(viewHolder.viewLine);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            getItem(position);
            // Text reads as the course name followed by its total count in brackets, e.g. a total
            // of 12 appends (12).
            viewHolder.tvItem.setText(getItem(position).getCourseName() + "(" + getItem(position).getTotalCount() + ")");

            // Both branches set visibility explicitly, so a recycled row never keeps the underline
            // of the course it showed before. Example: with selectedId 5, only a row at position 1
            // or later whose course id is 5 shows the line.
            if (selectedId == 0) {
                if (position == 0) {
                    viewHolder.viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.viewLine.setVisibility(View.INVISIBLE);
                }
            } else {
                if (position == 0){
                    //全部课程永久不显示绿线
                    viewHolder.viewLine.setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.viewLine.setVisibility(getItem(position).getCourseId() == selectedId ? View.VISIBLE : View.INVISIBLE);
                }

            }
            // A new listener is set on every bind so it captures this position;
            // onLessonClickListener is read at click time, so it may be set after the list is
            // built.
            convertView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    if (onLessonClickListener != null) {
                        onLessonClickListener.onLessonClick(getItem(position), position);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvItem;
            View viewLine;
        }
    }


}
