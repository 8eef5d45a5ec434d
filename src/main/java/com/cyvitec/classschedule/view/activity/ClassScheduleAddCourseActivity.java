/*
 * Lets the user pick up to eight lesson videos for one study date and hands them to the presenter
 * to add to that day's plan. initViewsAndEvents asks the presenter for the plan of the date passed
 * in the intent. doUpdateStudyPlan then seeds the selection and builds the subject, book and video
 * lists. Choosing a subject loads its books, getBookListComplete picks the first book and requests
 * its chapters, and getBookDetailComplete flattens chapters, speeches and videos into header and
 * item sections. Taps on videos toggle them in selectList, which the counter and the confirm path
 * share, and confirming serializes that list to JSON for addCourse.
 */
package com.cyvitec.classschedule.view.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.R2;
import com.cyvitec.classschedule.contract.iml.ClassScheduleAddCoursePresenter;
import com.cyvitec.classschedule.contract.inf.ClassScheduleAddCourseContract;
import com.cyvitec.classschedule.view.adapter.ClassScheduleAddCourseAdapter;
import com.cyvitec.classschedule.view.adapter.ClassScheduleAddCourseBookAdapter;
import com.cyvitec.classschedule.view.wiget.ClaSubjectRecyclerView;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.bean.CSection;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_net.bean.classschedule.ClaBookResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaChapterResBean;
import com.cyvitec.lib_net.bean.classschedule.ClaChaptersBean;
import com.cyvitec.lib_net.bean.classschedule.ClaSpeechBean;
import com.cyvitec.lib_net.bean.classschedule.ClaSubjectBean;
import com.cyvitec.lib_net.bean.classschedule.ClaVideoBean;

import java.util.ArrayList;
import java.util.List;

public class ClassScheduleAddCourseActivity extends BaseActivity implements ClassScheduleAddCourseContract.View {

    @BindView(R2.id.rl_no_course)
    RelativeLayout noCourse;

    @BindView(R2.id.rv_subject)
    ClaSubjectRecyclerView rvSubject;

    @BindView(R2.id.rv_book)
    RecyclerView rvBook;

    @BindView(R2.id.rv_course)
    RecyclerView rvCourse;

    @BindView(R2.id.tv_can_add_num)
    TextView tvCanAddNum;

    @BindView(R2.id.tv_add_confirm)
    TextView tvAddConfirm;

    @BindView(R2.id.color_yellow_view)
    View titleColorView;

    ClassScheduleAddCourseAdapter videoAdapter;


    private ClassScheduleAddCoursePresenter presenter;
    /**
     * Intent extra key under which the caller passes the study date as a long; the same value goes
     * back to the server as studyDate.
     */
    public static final String ADD_COURSE_DATE = "ADD_COURSE_DATE";

    private long currentDate;
    /**
     * Backs bookAdapter and is refilled in place, so the adapter keeps the same list instance.
     */
    private List<ClaBookResBean> bookList=new ArrayList<>();
    /**
     * Current subject and textbook; getBookDetailComplete copies their ids and names onto every
     * loaded video, so both must be set before a book detail arrives.
     */
    private ClaSubjectBean curSubjectBean;
    private ClaBookResBean curBookBean;
    private ClassScheduleAddCourseBookAdapter bookAdapter;
    /**
     * Flat list shown by videoAdapter: one header section per chapter, followed by one item
     * section per video in that chapter.
     */
    private List<CSection<ClaVideoBean>> videoList=new ArrayList<>();
    /**
     * Videos chosen so far, possibly from several books; it outlives book changes and is exactly
     * what addCourseToServer sends.
     */
    private List<ClaVideoBean> selectList=new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.cla_activity_addcourse;
    }

    @Override
    public void initViewsAndEvents() {
        setTitle("添加课程");
        selectSectionColorUpdate();
        // Read before any request, since getStudyPlan here and addCourse later both use this date.
        currentDate= getIntent().getExtras().getLong(ADD_COURSE_DATE);
        presenter=new ClassScheduleAddCoursePresenter();
        // Registers this screen as the presenter's view so its results arrive in the Complete
        // callbacks; onDestroy detaches it with dropView.
        presenter.takeView(this);
        showAppLoading("正在加载");
        presenter.getStudyPlan(currentDate);
    }

    /**
     * Picks the title bar and confirm button colours by school section: junior high gets green,
     * every other section gets yellow.
     */
    private void selectSectionColorUpdate(){
        if(Global.Companion.getSelectSection()== SectionEnum.JuniorHigh)
        {
            titleColorView.setBackgroundResource(R.color.C3DD6A2);
            tvAddConfirm.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
        }
        else
        {
            titleColorView.setBackgroundResource(R.color.huang);
            tvAddConfirm.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
        }
    }

    private void initSubjectRecycleView()
    {
        rvSubject.initAdatper();
        // Each subject pick stores the subject and reloads its books, and that in turn reloads the
        // video grid.
        rvSubject.setListener(curSubjectBean -> {
            this.curSubjectBean=curSubjectBean;
            getBookList(this.curSubjectBean.getId());
        });
    }

    private void initBookRecycleView()
    {
        bookAdapter=new ClassScheduleAddCourseBookAdapter(R.layout.cla_schedule_addcourse_book_item,bookList,this);
        // Tapping a book makes it current and loads its chapters; selections made under other
        // books stay in selectList.
        bookAdapter.setCallback(data -> {
            curBookBean=data;
            getBookDetail(curBookBean.getId());
        });
        rvBook.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        rvBook.setAdapter(bookAdapter);

    }

    private void initCourseRecycleView()
    {
        videoAdapter=new ClassScheduleAddCourseAdapter(R.layout.cla_schedule_addcourse_item,R.layout.cla_schedule_addcourse_header,videoList);
        // Deselecting always succeeds, while selecting is ignored once 8 videos are chosen; either
        // way the whole grid is redrawn and the counter refreshed.
        videoAdapter.setCallback(data -> {
            if(data.isSelected())
            {
                data.setSelected(false);
                selectList.remove(data);
            }
            else {
                // at most 8 videos can be selected
                if(selectList.size()<8)
                {
                    data.setSelected(true);
                    selectList.add(data);
                }
            }
            videoAdapter.notifyDataSetChanged();
            updateCanAddCourseNum();
        });
        // Videos are laid out two per row.
        rvCourse.setLayoutManager(new GridLayoutManager(this,2));
        rvCourse.setAdapter(videoAdapter);
    }

    @OnClick(R2.id.tv_add_confirm)
    public void onClick(View v)
    {
        if(v.getId()==R.id.tv_add_confirm)
        {
            // An empty selection only shows a toast and sends nothing.
            if(selectList.size() > 0)
            {
                addCourseToServer();
            }
            else
            {
                ToastUtils.INSTANCE.show("请选择要添加的课程");
            }
        }
    }

    private void updateCanAddCourseNum()
    {
        // Remaining slots out of 8, clamped at 0 because doUpdateStudyPlan adds the loaded plan
        // without a limit, so selectList can already hold more than 8.
        int n=8-selectList.size();
        if(n<0)
            n=0;
        // The text before the number is five characters long, so the number starts at index 5.
        // Since n is between 0 and 8 it is one digit, and the span from 5 to 6 covers exactly it;
        // for n = 3 only the 3 is coloured and enlarged.
        Spannable spannable = new SpannableString("尚可添加 "+n+" 个视频");
        // highlight the remaining count digit
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, 0);
        // 48 is in pixels, because this constructor is used without the dip flag.
        spannable.setSpan(new AbsoluteSizeSpan(48),  5, 6, 0);
        tvCanAddNum.setText(spannable);
    }

    private void addCourseToServer()
    {
        // Keeps this method from sending an empty plan even when it is reached without onClick's
        // check.
        if(selectList.size()==0)
        {
            ToastUtils.INSTANCE.show("请选择要添加的课程");
            return;
        }
        // Builds a body of the form {studyPlanDto: [{chapterId, chapterName, …, videoId,
        // videoName}, …], studyDate: currentDate}, with one array entry per selected video in
        // selection order.
        JsonObject obj=new JsonObject();
        JsonArray array=new JsonArray();
        for(ClaVideoBean item:selectList)
        {
            JsonObject obj1=new JsonObject();
            obj1.addProperty("chapterId",item.getChapterId());
            obj1.addProperty("chapterName",item.getChapterName());
            obj1.addProperty("courseId",item.getCourseId());
            obj1.addProperty("courseName",item.getCourseName());
            obj1.addProperty("speechId",item.getSpeechId());
            obj1.addProperty("speechName",item.getSpeechName());
            obj1.addProperty("subjectId",item.getSubjectId());
            obj1.addProperty("subjectName",item.getSubjectName());
            obj1.addProperty("textbookId",item.getTextbookId());
            obj1.addProperty("textbookName",item.getTextbookName());
            obj1.addProperty("videoId",item.getVideoId());
            obj1.addProperty("videoName",item.getVideoName());
            array.add(obj1);
        }
        obj.add("studyPlanDto",array);
        obj.addProperty("studyDate",currentDate);
        // The dialog stays up until addCourseComplete closes it.
        showAppLoading("添加中");
        presenter.addCourse(obj.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter that was never created; dropView undoes the earlier
        // takeView.
        if (presenter != null) presenter.dropView();
    }


    private void getBookList(long subjectId)
    {
        showAppLoading("正在加载");
        presenter.getBookList(subjectId);
    }

    private void getBookDetail(long textbookId)
    {
        showAppLoading("正在加载");
        presenter.getBookDetail(textbookId);
    }

    @Override
    public void addCourseComplete(boolean success) {
        closeAppLoading();
        if(success)
        {
            // On failure the loading dialog closes and the screen stays open with its selection.
            setResult(RESULT_OK,null);
            // The event is posted only when the edited date is today, so listeners on that tag
            // hear about changes to today's schedule alone.
            if (TimeUtils.isToday(currentDate)){
                RxBus.get().post("Notify_ClassScheduleTodayChanged","");
            }
            finish();
        }
    }

    @Override
    public void getBookListComplete(List<ClaBookResBean> bookList) {
        // A null or empty list shows the no-course panel and leaves the previous books and videos
        // on screen.
        if(bookList!=null&& bookList.size() >0)
        {
            noCourse.setVisibility(View.GONE);
            this.bookList.clear();
            this.bookList.addAll(bookList);
            // Highlights the first book and loads its chapters right away, so picking a subject
            // that has books fills the video grid without a further tap.
            bookAdapter.setCurrentIndex(0);


            bookAdapter.notifyDataSetChanged();
            curBookBean=bookList.get(0);
            getBookDetail(curBookBean.getId());
        }
        else
        {
            noCourse.setVisibility(View.VISIBLE);
        }
        closeAppLoading();
    }

    @Override
    public void getBookDetailComplete(ClaChapterResBean chapterResBean) {
        // Rebuilds the grid from scratch. tempSelectList starts as a copy of selectList, so
        // selections from other books survive while matches found here are swapped.
        videoList.clear();
        List<ClaVideoBean> tempSelectList=new ArrayList<>();
        tempSelectList.addAll(selectList);
        if(chapterResBean!=null)
        {
            for(ClaChaptersBean chapter:chapterResBean.getChapters())
            {
                String chapterName= chapter.getChapterName();
                CSection<ClaVideoBean> section=new CSection<>(true,chapterName);
                videoList.add(section);

                for(ClaSpeechBean speech:chapter.getSpeech())
                {
                    // Speeches without videos add nothing, but a chapter whose speeches are all
                    // empty still gets its header.
                    if(speech.getCourseVideo().size() > 0)
                    {
                        for(ClaVideoBean video:speech.getCourseVideo())
                        {
                            // Copies chapter, speech, subject and book context onto each video,
                            // because addCourseToServer sends these fields for every video.
                            video.setChapterId(chapter.getChapterId());
                            video.setChapterName(chapter.getChapterName());
                            video.setCourseId(speech.getCourseId());
                            video.setCourseName(speech.getCourseName());
                            video.setSpeechId(speech.getSpeechId());
                            video.setSpeechName(speech.getSpeechName());
                            video.setSubjectId(curSubjectBean.getId());
                            video.setSubjectName(curSubjectBean.getSubjectName());
                            video.setTextbookId(curBookBean.getId());
                            video.setTextbookName(curBookBean.getTextbookName());
                            // keep earlier selections, replacing them with the freshly loaded beans
                            for(ClaVideoBean videoBean:selectList)
                            {
                                // The swap matters because a later tap removes from selectList by
                                // object, and it must find the bean the grid now shows; for
                                // example, if video 5 was selected and the user returns to its
                                // book, the new bean for 5 takes the old one's place.
                                if(video.getVideoId()==videoBean.getVideoId())
                                {
                                    video.setSelected(true);
                                    tempSelectList.remove(videoBean);
                                    tempSelectList.add(video);
                                }
                            }
                            CSection<ClaVideoBean> section1=new CSection<>(video,0);
                            videoList.add(section1);
                        }
                    }
                }
            }
        }
        else
        {
            // A null detail leaves the grid empty but keeps the current selection.
            ToastUtils.INSTANCE.show("未获取到教材信息");
        }
        // selectList is updated only after the loop because it is iterated inside the loop and
        // cannot be modified there.
        selectList.clear();
        selectList.addAll(tempSelectList);
        videoAdapter.notifyDataSetChanged();
        updateCanAddCourseNum();
        closeAppLoading();
    }

    @Override
    public void doUpdateStudyPlan(List<ClaVideoBean> selectList) {
        // The three lists and their adapters are built only here and only for a non-null plan, so
        // every later callback that uses bookAdapter or videoAdapter relies on this having run
        // first.
        closeAppLoading();
        if(selectList !=null)
        {
            this.selectList.addAll(selectList);
            initSubjectRecycleView();
            initBookRecycleView();
            initCourseRecycleView();
            updateCanAddCourseNum();
        }
    }
}
