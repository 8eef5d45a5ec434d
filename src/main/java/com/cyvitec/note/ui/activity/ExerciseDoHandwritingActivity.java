/*
 * Shows workbook pages, one per row, each with the image of its handwritten note, and lets the
 * user page up and down between codeStart and codeEnd. The starting page comes from intent extras,
 * or from a server lookup when a questionId is supplied. Each page load runs two requests in
 * sequence. PenNoteApi supplies the page image, then NoteApiUtil.findWorkbookNote supplies the
 * notes. initData then puts the single resulting row at the top or bottom of the list. The two
 * page cursors, currUpPage and currDownPage, decide which page to fetch next and whether the pull
 * gestures are enabled.
 */
package com.cyvitec.note.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.bean.WorkBookNoteBean;
import com.cyvitec.lib_common.smartpen.http.PenNoteApi;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.DividerItemDecoration;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.basis_data.BookPageBean;
import com.cyvitec.lib_net.bean.user_data.ExamNoteBean;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.note.R;
import com.cyvitec.note.bean.QuestionInWorkBookInfo;
import com.cyvitec.note.http.NoteApiUtil;
import com.cyvitec.note.ui.holder.ExerciseHandNoteHolder;

import java.util.ArrayList;
import java.util.List;

public class ExerciseDoHandwritingActivity extends BaseActivity {

    @BindView(R.id.activity_exercise_handnote_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.activity_exercise_handnote_refreshLayout)
    SmartRefreshLayout refreshLayout;
    private String bookCode;
    /**
     * Holds the page furthest down that has been loaded. Load-more increments it before fetching.
     */
    private Integer currDownPage;
    /**
     * Holds the page furthest up that has been loaded. Pull-to-refresh decrements it before
     * fetching. Both cursors start on the same page, so the first page counts as both the top and
     * the bottom.
     */
    private Integer currUpPage;
    private BaseRecyclerAdapter<BookPageBean> mAdapter;
    private Integer codeStart;
    private Integer codeEnd;
    /**
     * Set in onDestroy. Network callbacks check it before they touch the views.
     */
    boolean isDestroy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("做题笔迹");
        // The book code arrives as an int and is kept as a string. loadData parses it back with
        // Integer.parseInt. A missing extra gives "0".
        bookCode=getIntent().getIntExtra("bookCode",0)+"";
        codeStart=getIntent().getIntExtra("codeStart",0);
        codeEnd=getIntent().getIntExtra("codeEnd",0);
        // Both cursors default to page 2 when "codePage" is absent.
        currDownPage=getIntent().getIntExtra("codePage",2);
        currUpPage=getIntent().getIntExtra("codePage",2);
        // The value -1 means no question was given, so the extras read above are used as they are.
        int questionId=getIntent().getIntExtra("questionId",-1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.bg), ScreenUtils.dip2px(this,13)));
        mAdapter = new BaseRecyclerAdapter<>(R.layout.adapter_exercise_handnote, ExerciseHandNoteHolder.class);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Pull gestures are ignored until the first page has arrived.
                if(mAdapter.getItemCount()==0){
                    return;
                }
                // For example, with codeEnd 10, a cursor at 9 advances to 10 and appends page 10.
                // A cursor already at 10 switches load-more off instead.
                if(currDownPage>=codeEnd){
                    refreshlayout.setEnableLoadMore(false);
                    return;
                }
                currDownPage++;
                loadData(false,false,currDownPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(mAdapter.getItemCount()==0){
                    return;
                }
                // This mirrors load-more. With codeStart 1 and currUpPage 3, page 2 is fetched and
                // inserted above the existing rows.
                if(currUpPage<=codeStart){
                    refreshlayout.setEnableRefresh(false);
                    return;
                }
                currUpPage--;
                loadData(false,true,currUpPage);
            }
        });
        if(questionId==-1){
            loadData(true,true,currDownPage);
        }else{
            getWorkBookInfo(questionId);
        }

    }
    private void getWorkBookInfo(int questionId){
        // The server values replace everything read from the intent before the first load,
        // including bookCode, both cursors and the bounds.
        NoteApiUtil.Companion.getWorkbookQuestionCodeVoByQuestionId(String.valueOf(questionId),(data)->{
            QuestionInWorkBookInfo bean=data.getResult();
            bookCode=bean.getWorkbookCode();
            currDownPage=bean.getQuestionCodeNumber();
            currUpPage=bean.getQuestionCodeNumber();
            codeStart=bean.getCodeStart();
            codeEnd=bean.getCodeEnd();

            loadData(true,true,currDownPage);
        },(throwable)->{

        });

    }
    /**
     * Works out from the current cursors whether each gesture is still allowed. loadData calls it
     * before it sends a request, so reaching a bound disables the gesture straight away.
     */
    private void updatePagingEnabled(){
        if(currUpPage<=codeStart){
            refreshLayout.setEnableRefresh(false);
        }else{
            refreshLayout.setEnableRefresh(true);
        }

        if(currDownPage>=codeEnd){
            refreshLayout.setEnableLoadMore(false);
        }else{
            refreshLayout.setEnableLoadMore(true);
        }
    }
    @Override
    public int setLayoutId() {
        return R.layout.activity_exercise_do_handwriting;
    }


    /**
     * isRefresh clears the list before loading, isItemTop chooses insertion at the top instead of
     * the bottom, and page is the code page to fetch.
     */
    private void loadData(boolean isRefresh,boolean isItemTop,int page){
        updatePagingEnabled();
        if(isRefresh){
            // The list is cleared before the request is sent, so it stays empty until a callback
            // fills it.
            mAdapter.getDataList().clear();
        }
        PenNoteApi.Companion.findBookByCodeAndCodePage(Integer.parseInt(bookCode),page,(bean)->{
            // If the page lookup fails or has no result, the second request is skipped. The
            // indicators are stopped and the list is redrawn as it stands.
            if(null==bean||bean.getCode()!= HttpStatusCode.HttpSuccess.getCode()||null==bean.getResult()){
                if(isDestroy){
                    return;
                }
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                return;
            }
            NoteApiUtil.Companion.findWorkbookNote( bookCode,String.valueOf(page),(bean2)->{
                BaseResBean<List<BookPageBean>> data3=new BaseResBean<>();
                List<BookPageBean> all1=new ArrayList<>();
                // Each load produces exactly one row. Its image is null when the page has no
                // electronic version.
                BookPageBean pageBean=new BookPageBean();
                pageBean.setBookCode(bookCode);
                pageBean.setPageImage(null==bean.getResult().getWorkbookElectronicVo()?null:bean.getResult().getWorkbookElectronicVo().getOssPath());
                all1.add(pageBean);
                data3.setResult(all1);
                // With no notes, or with no electronic page as checked next, the row is still
                // shown, just without a note.
                if(null==bean2||null==bean2.getResult()||bean2.getResult().isEmpty()){
                    initData(isItemTop,data3);
                    return;
                }
                if(null==bean.getResult().getWorkbookElectronicVo()){
                    initData(isItemTop, data3);
                    return;
                }
                // Every iteration sets the note on the same row, so the row ends up holding the
                // last note in the list.
                for (WorkBookNoteBean item2:bean2.getResult()){
                    ExamNoteBean item=new ExamNoteBean();
                    item.setImagePath(item2.getImagePathHttp());
                    item.setImagePath(item2.getImagePathHttp());

                    pageBean.setNote(item);
                }
                initData(isItemTop, data3);
            },throwable->{
                // If the note request fails, a BaseResBean with no result assigned is passed on.
                // initData treats a null or empty result as the end of paging in that direction.
                initData(isItemTop,new BaseResBean<>());
            });
        });
    }


    /**
     * Inserts the rows, or, when there are none, closes paging on the side the load came from. It
     * then stops both indicators and scrolls to the new rows.
     */
    private void initData(boolean isItemTop, BaseResBean<List<BookPageBean>> data) {
        if(isDestroy){
            return;
        }
        if(null!=data.getResult()&&data.getResult().size()>0){
            if(isItemTop){
                mAdapter.getDataList().addAll(0,data.getResult());
            }else{
                mAdapter.getDataList().addAll(data.getResult());
            }
        }else if(isItemTop){
            // The value -1 stays at or below any non-negative codeStart, so later calls to
            // updatePagingEnabled keep refresh disabled.
            currUpPage = -1;
            refreshLayout.setEnableRefresh(false);
        }else{
            // Integer.MAX_VALUE is never below codeEnd, so load-more stays off from then on.
            currDownPage = Integer.MAX_VALUE;
            refreshLayout.setEnableLoadMore(false);
        }
        // Both indicators are stopped whichever gesture started the load.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        mAdapter.notifyDataSetChanged();
        // After a top insert the view jumps to the first row, and after an append it jumps to the
        // end.
        if(mAdapter.getItemCount()>0){
            if(isItemTop){
                recyclerView.scrollToPosition(0);
            }else{
                recyclerView.scrollToPosition(mAdapter.getItemCount());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so any request that completes afterwards returns early and
        // leaves the views alone.
        isDestroy=true;
        super.onDestroy();
    }
}
