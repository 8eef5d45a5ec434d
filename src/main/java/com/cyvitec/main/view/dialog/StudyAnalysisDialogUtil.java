/*
 * Builds the Android dialogs that show study-plan courses or assessment papers as a grid table,
 * and turns the server beans into flat cell lists for those tables. Each
 * handleStudyAnalysisTableData overload turns beans into a row-major list of
 * StudyAnalysisTableBean cells. A header cell has height multiple -1, and a null content marks a
 * spot covered by a spanning cell. A show method sets the shared maxColumn and maxRow, cuts the
 * list into rows and builds one sized TextView per non-null cell. It then wraps the layout in a
 * CustomDialog whose size comes from the screen.
 */
package com.cyvitec.main.view.dialog;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.main.R;
import com.cyvitec.main.bean.Knowledge;
import com.cyvitec.main.bean.StudyAnalysisTableBean;
import com.cyvitec.main.bean.StudyPaperBean;
import com.cyvitec.main.bean.StudyPlanBean;
import com.cyvitec.main.view.wiget.MaxHeightScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyAnalysisDialogUtil {

    /**
     * Log tag used by the date-grouping step when building schedule table data.
     */
    private static String TAG = StudyAnalysisDialogUtil.class.getSimpleName();
    
    /**
     * Table size shared by the show methods and the grid item builders; a show method must set
     * both before building cells, because getPostGridItem reads these static values rather than
     * taking them as parameters.
     */
    private static int maxRow = 0;
    private static int maxColumn = 0;

    /**
     * 返回学习计划推送（或终止）的课程表格对话框
     */
    public static CustomDialog showClassScheduleDialog(Context context, int scheduleNum
                                            , int terminatedStudyPlanNum, List<StudyAnalysisTableBean> tableBeanList
                                            , View.OnClickListener confirmClickListener){


        View view = View.inflate(context, R.layout.main_dialog_class_schedule_analysis, null);
        MaxHeightScrollView maxHeightScrollView = (MaxHeightScrollView) view.findViewById(R.id.sv_table);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        GridLayout scheduleGl = (GridLayout) view.findViewById(R.id.gl_class_schedule);
        // Four columns match the four cells per row that the schedule overload of
        // handleStudyAnalysisTableData emits: date, course, textbook/chapter and stop mark.
        maxColumn = 4;
        // Integer division drops a trailing partial row, e.g. 10 cells over 4 columns give 2 rows
        // and only 8 cells are shown.
        maxRow = tableBeanList.size() / maxColumn;

        for ( int i = 0; i < maxRow; i++){
            for ( int j = 0; j < maxColumn; j++){
                StudyAnalysisTableBean tableBean = tableBeanList.get(i * maxColumn + j);
                String content = tableBean.getContent();
                // Null cells are spots covered by a neighbour's span, either a same-day date below
                // the first one or the header slot under the two-column header, so no view is
                // added there.
                if (content != null){
                    // The column index j is passed again as gridType, so each column gets its own
                    // width rule.
                    scheduleGl.addView(getScheduleStopGridItem(context, content, i, j, tableBean.getHeightMultiple()
                            , tableBean.getWidthMultiple(), j,  maxRow, maxColumn));
                }
            }

        }

        title.setText("学习计划推送");
        // A scheduleNum of -1 selects the termination text; any other value selects the push text.
        // The title stays the same in both cases.
        if (scheduleNum != -1){
            message.setText(Html.fromHtml("星禾学管师为你定制了" + "<font color='#FF0000'>" + scheduleNum  + "</font>" + "份学习计划。开始新一天的努力吧，加油！"));
            confirm.setText("确定接收");
        } else {
            message.setText(Html.fromHtml("你有" + "<font color='#FF0000'>" + terminatedStudyPlanNum +"</font>" + "份学习计划已被学管终止。所涉及的课程将在“学管师制定的课程”中删除，涉及课程如下："));
            confirm.setText("知道了");
        }

        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // The table scroll area is capped at 45% of display height, e.g. 324px on a 720px-tall
        // screen.
        int maxHeight = (int) (heightPixels * 0.45);
        maxHeightScrollView.setMaxHeight(maxHeight);

        // The dialog height adds room for title, message and button: on a 720px-tall screen it is
        // 324 + 200 = 524; the width is 1120/1280 of the display, i.e. 1120px on a 1280px-wide
        // screen.
        int height = maxHeight + ScreenUtils.getScreenHeight(context) * 200/720;
        int width = widthPixels * 1120/ 1280;
        confirm.setOnClickListener(confirmClickListener);
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(view)
                .setLayout(0, widthPixels / 600)
                .setMeasure(width, height);
        // The dialog is returned unshown, so the caller must call show(), unlike
        // showPostTestDialog.
        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    /**
     * 表格中用于显示“终止”信息时的GridItem
     */
    private static View getScheduleStopGridItem(Context context, String content ,  int row, int column, int rowSpan, int colSpan, int gridType, int maxRow, int maxColumn) {

        // All sizes scale from a 1280px-wide design, e.g. on a 1280px screen the columns are 176,
        // 308, 500 and 134 px wide, and the cell heights are 60 and 65 px.
        int gridHeight = ScreenUtils.getScreenWidth(context)  * 65/ 1280;
        int gridDefaultHeight = ScreenUtils.getScreenWidth(context)  * 60/ 1280;
        int gridDefaultWidth = ScreenUtils.getScreenWidth(context)  * 176/ 1280;
        int gridMiddleWidth = ScreenUtils.getScreenWidth(context)  * 308/ 1280;
        int gridWidth = ScreenUtils.getScreenWidth(context)  * 500/ 1280;
        int gridStopWidth = ScreenUtils.getScreenWidth(context) * 134/ 1280;
        int padding = ScreenUtils.getScreenWidth(context) * 34 / 1280;
        TextView textView = new TextView(context);
        adjustTextSize(textView, context);
        textView.setText(content);
        textView.setTextColor(context.getResources().getColor(R.color.hui1));
        textView.setMaxLines(2);

        // A header rowSpan of -1 is turned into a span of 1 for the spec, while the raw -1 still
        // selects header styling below.
        GridLayout.Spec rowSp = GridLayout.spec(row, Math.abs(rowSpan));
        GridLayout.Spec columnSp = GridLayout.spec(column, colSpan);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSp, columnSp);
        params.setGravity(Gravity.CENTER);

        if (gridType == 0){
            // Header cells get 2 extra pixels of width, because header cells have no side margins
            // while body cells do.
            params.width = rowSpan == -1 ? gridDefaultWidth + 2 : gridDefaultWidth;
            textView.setGravity(Gravity.CENTER);
        } else if (gridType == 1){
            params.width = rowSpan == -1 ? gridMiddleWidth + 2 : gridMiddleWidth;
            textView.setGravity(Gravity.CENTER);
        } else if (gridType == 2) {
            params.width = rowSpan == -1 ? gridWidth + 2: gridWidth;
            if (rowSpan == -1){
                textView.setGravity(Gravity.CENTER);
            } else {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER);
                textView.setPadding(padding, 0, 0, 0);
            }
        } else if (gridType == 3){
            // The fourth column holds the stop mark, drawn in red and never widened for headers.
            params.width = gridStopWidth;
            textView.setTextColor(context.getResources().getColor(R.color.red));
            textView.setGravity(Gravity.CENTER);
        }

        if(rowSpan == -1){
            params.height = gridHeight - 1;
            params.setMargins(0, 2, 0, 1);
            textView.setBackgroundResource(R.color.white);

            // The two-column header cell takes the combined width of the third and fourth columns,
            // e.g. 500 + 134 = 634 on a 1280px screen.
            if (colSpan == 2){
                params.width = gridWidth + gridStopWidth;
            }

        } else {
            // A cell spanning n rows grows by the n-2 pixels of margin it swallows, except in the
            // last row, e.g. rowSpan 3 with 60px rows gives 181 px, or 180 px in the last row.
            params.height = gridDefaultHeight * rowSpan + (row == maxRow -1 ? 0 : rowSpan - 2);
            // Margins draw 1px grid lines: middle columns get a left margin and the first two
            // columns a right one. Row 0 gets a 2px top edge, and a cell reaching the last row
            // (row + rowSpan == maxRow) gets a 2px bottom edge.
            params.setMargins(column != 0 && column != maxColumn -1 ? 1 : 0, row == 0 ? 2 : 1, column != maxColumn -1 ? column != maxColumn -2 ? 1 : 0 : 0, row + rowSpan == maxRow ? 2 : 1);
            textView.setBackgroundResource(R.color.color_f9f9f9);
        }

       textView.setLayoutParams(params);
        return textView;
    }


    /**
     * 自适应textView的textSize
     */
    private static void adjustTextSize(TextView textView, Context context) {
        //获取屏幕尺寸
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Text size is tied to screen width in dp, e.g. 1280px at density 2 is 640dp, giving
        // 640/720*10 ≈ 8.9sp.
        float dpWidth = dm.widthPixels / dm.density;

        float targetTextSize = dpWidth / 720 * 10;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, targetTextSize);
    }

    /**
     * 测评表格弹窗
     */
    public static CustomDialog showPostTestDialog(Context context, int paperNum, List<StudyAnalysisTableBean> tableBeanList
                                        , View.OnClickListener confirmClickListener){
        View view = View.inflate(context, R.layout.main_dialog_class_schedule_analysis, null);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        MaxHeightScrollView maxHeightScrollView = (MaxHeightScrollView) view.findViewById(R.id.sv_table);
        GridLayout scheduleGl = (GridLayout) view.findViewById(R.id.gl_class_schedule);
        // Two columns match the paper-name/subject pairs emitted by the paper overload of
        // handleStudyAnalysisTableData.
        maxColumn = 2;
        maxRow = tableBeanList.size() / maxColumn;

        for ( int i = 0; i < maxRow; i++){
            for ( int j = 0; j < maxColumn; j++){

                StudyAnalysisTableBean tableBean = tableBeanList.get(i * maxColumn + j);

                String name = tableBean.getContent();
                if (name != null){
                    // No column span is passed here, so every paper cell occupies one column, and
                    // the column index again acts as gridType.
                    scheduleGl.addView(getPostGridItem(context, name, i, j, tableBean.getHeightMultiple(), j));
                }
            }

        }
        title.setText("学管测评推送");
        message.setText(Html.fromHtml("星禾学管师为你定制了" + "<font color='#FF0000'>" + paperNum  + "</font>"+ "份星禾测评卷。快去学管测评模块测试一下学习成果吧！"));
        confirm.setOnClickListener(confirmClickListener);

        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = (int) (heightPixels * 0.45);
        maxHeightScrollView.setMaxHeight(maxHeight);
        int height = maxHeight + ScreenUtils.getScreenHeight(context) * 200/720;
        int width = widthPixels * 1120/ 1280;
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(view)
                .setLayout(0, widthPixels / 600)
                .setMeasure(width, height);
        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // This dialog is shown before being returned, so callers must not show it a second time.
        if (!dialog.isShowing()){
                    dialog.show();
                }
        return dialog;
    }


    /**
     * 测评用于表示试卷名字的GridView
     */
    private static View getPostGridItem(Context context, String content, int row, int column, int rowSpan, int gridType){

        // On a 1280px screen the name column is 923px and the subject column 194px wide.
        int heightGrid = ScreenUtils.getScreenWidth(context)  * 65/ 1280;
        int heightDefaultGrid = ScreenUtils.getScreenWidth(context)  * 60/ 1280;
        int widthGird = ScreenUtils.getScreenWidth(context)  * 923/ 1280;
        int widthMiddleGrid = ScreenUtils.getScreenWidth(context)  * 194/ 1280;
        int padding = ScreenUtils.getScreenWidth(context)  * 40/ 1280;
        TextView textView = new TextView(context);
        adjustTextSize(textView, context);
        textView.setText(content);
        textView.setTextColor(context.getResources().getColor(R.color.hui1));
        textView.setMaxLines(2);

        GridLayout.Spec rowSp = GridLayout.spec(row, Math.abs(rowSpan));
        GridLayout.Spec columnSp = GridLayout.spec(column);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSp, columnSp);
        params.setGravity(Gravity.CENTER);

        if (gridType == 0){
            // Header cells widen by 3px in the first column and 2px in the second to cover the
            // margins only body cells have.
            params.width = rowSpan == -1 ? widthGird + 3 : widthGird;
            if (rowSpan == -1){
                textView.setGravity(Gravity.CENTER);
            } else {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER);
                textView.setPadding(padding, 0, 0, 0);
            }
        }else if (gridType == 1){
            params.width = rowSpan == -1 ? widthMiddleGrid + 2 : widthMiddleGrid;
            textView.setGravity(Gravity.CENTER);
        }

        // Colours are the reverse of the schedule table: headers use the light grey background and
        // body cells white.
        if(rowSpan == -1){
            params.height = heightGrid - 1;
            params.setMargins(0, 2, 0, 1);
            textView.setBackgroundResource(R.color.color_f9f9f9);
        } else {
            // A one-row body cell is 60 + 1 - 2 = 59px on a 1280px screen, leaving room for its
            // 1px top and bottom margins.
            params.height = heightDefaultGrid *rowSpan + rowSpan -2;
            // The outer edges of the table get 2px margins and inner edges 1px, using the static
            // maxColumn and maxRow set by showPostTestDialog.
            params.setMargins(column == 0? 2 : 1, row == 0 ? 2 : 1, column == maxColumn -1 ? 2 : 1, row == maxRow -1 ? 2 : 1);
            textView.setBackgroundResource(R.color.white);
        }

        textView.setLayoutParams(params);
        return textView;

    }


    /**
     * 根据List<StudyPlanBean> 和 knowledgeList处理课程表格需要的数据
     */
    public static List<StudyAnalysisTableBean> handleStudyAnalysisTableData(boolean isStop, List<StudyPlanBean> studyPlanBeanList) {
        // Flattens the knowledge points of every plan into one list, so plan boundaries are lost
        // and only the time matters.
        List<Knowledge> knowledgeList = new ArrayList<>();

        //遍历组装数据
        for (StudyPlanBean studyPlanBean : studyPlanBeanList) {
            knowledgeList.addAll(studyPlanBean.getKnowledgeList());
        }

        /**
         * 按时间升序排序
         */
        Collections.sort(knowledgeList, (o1, o2) -> {
            // The long difference is compared by sign rather than cast to int, so large
            // millisecond gaps cannot overflow into the wrong order.
            long result = o1.getTime() - o2.getTime();
            if (result > 0){
                return 1;
            } else if (result < 0) {
                return -1;
            } else {
                return 0;
            }
        });


        //处理表格的数据,最终形成表格需要的List
        List<StudyAnalysisTableBean> finalList = new ArrayList<>();
         if (knowledgeList.size() > 0){

             //分时间: 获取每天的课程数量
             Map<String, Integer> map = new HashMap<>();
             // This pass counts items per calendar day. It relies on the sort above, which makes
             // each day a contiguous run: times on days A, A, B give {A:2, B:1}.
             int scheduleNum = 0;
             String lastDate = "";
             for (int i = 0; i < knowledgeList.size(); i++) {

                 long time = 0;
                 // If getTime throws a NumberFormatException here, time stays 0 and the item is
                 // filed under the epoch date.
                 try {
                     time = knowledgeList.get(i).getTime();
                 } catch (NumberFormatException e) {
                     e.printStackTrace();
                 }
                 String string = TimeUtils.millis2String(time, TimeUtils.FORMAT_YYYY_MM_DD);
                 Log.d(TAG, "截取的日期: " + string);

                 if (i == 0 ){
                     lastDate = string;
                 }

                 if (lastDate.equals(string)) {
                     scheduleNum++;
                 } else {
                     //日期变化时, 先put上一个日期的数量
                     map.put(lastDate, scheduleNum);
                     scheduleNum = 1;
                     lastDate = string;
                 }

                 if (i == knowledgeList.size() - 1) {
                     //最后一次的时候再put一次
                     map.put(lastDate, scheduleNum);
                 }
             }
             // 添加表头,将表头添加进去并设置样式
             finalList.add(new StudyAnalysisTableBean("日期", -1));
             finalList.add(new StudyAnalysisTableBean("课表内容", -1));
             // The third header spans two columns, so the fourth header slot is null and skipped
             // when the grid is built.
             finalList.add(new StudyAnalysisTableBean("教材目录", -1, 2));
             finalList.add(new StudyAnalysisTableBean(null, -1));
             // 添加内容到表格中
             lastDate = "";
             for (int i = 0; i < knowledgeList.size(); i++){

                 Knowledge knowledge = knowledgeList.get(i);

                 long time = 0;
                 try {
                     time = knowledgeList.get(i).getTime();
                 } catch (NumberFormatException e) {
                     e.printStackTrace();
                 }

                 String day = TimeUtils.millis2String(time, TimeUtils.FORMAT_YYYY_MM_DD);
                 if (i == 0){
                     lastDate = day;
                 }

                 // Only the first item of each day carries the date text, spanning that day's
                 // count of rows. Later same-day items add a null placeholder so each row keeps
                 // four cells.
                 if ((lastDate.equals(day))){
                     if (i == 0){
                         finalList.add(new StudyAnalysisTableBean(day, map.get(day)));
                     } else {
                         finalList.add(new StudyAnalysisTableBean(null, map.get(day)));
                     }
                 } else {
                     finalList.add(new StudyAnalysisTableBean(day, map.get(day)));
                     lastDate = day;
                 }

                 // Each item adds exactly four cells, so the list length stays a multiple of four,
                 // as showClassScheduleDialog needs.
                 finalList.add(new StudyAnalysisTableBean(knowledge.getKnowledgeName(), 1));
                 finalList.add(new StudyAnalysisTableBean(knowledge.getSubjectName() + " "
                         + knowledge.getTextbookName() + " / " + knowledge.getChapterName(), 1));
                 // The last column reads "终止了" only when isStop is set; otherwise it is an empty
                 // but present cell, which keeps the column count.
                 finalList.add(new StudyAnalysisTableBean(isStop ? "终止了" : "", 1));

             }

         }

        return finalList;
    }


    /**
     * 取出需要的表格遍历数据并封装成List<StudyAnalysisTableBean> finalList
     */
    public static List<StudyAnalysisTableBean> handleStudyAnalysisTableData(List<StudyPaperBean> studyPaperBeanList) {

        List<StudyAnalysisTableBean> finalList = new ArrayList<>();

        // A null or empty list yields no cells at all, not even headers, so the dialog would show
        // an empty table.
        if (studyPaperBeanList == null || studyPaperBeanList.size() <= 0){
            return finalList;
        }

        finalList.add(new StudyAnalysisTableBean("试卷名称", -1));
        finalList.add(new StudyAnalysisTableBean("学科", -1));
        // Each paper adds a name cell and a subject cell, keeping the list a multiple of the two
        // columns used by showPostTestDialog.
        for (StudyPaperBean studyPaperBean : studyPaperBeanList){
            finalList.add(new StudyAnalysisTableBean(studyPaperBean.getExamPaperName(), 1));
            finalList.add(new StudyAnalysisTableBean(studyPaperBean.getSubjectName(), 1));
        }

        return finalList;
    }
}
