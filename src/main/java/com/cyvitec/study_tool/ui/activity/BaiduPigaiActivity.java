/*
 * Runs the essay-grading screen. It gets an essay image either from a writing screen or from the
 * camera plus the system cropper, then submits it with a stored Baidu token through
 * CompositionPresenter and shows the returned score and four rated comment sections. The presenter
 * answers through the result_ callbacks, which set curCompositionBean, redraw the screen with
 * setDataRefresh and then add or update the local record. A record passed in as an extra is loaded
 * and shown instead of starting a capture. The user can switch to an edit mode, change the
 * paragraphs and resubmit, and back leaves edit mode before it leaves the screen.
 */
package com.cyvitec.study_tool.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hwangjr.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.MediaUtil;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.baidup.BaseBaiduRes;
import com.cyvitec.study_tool.bean.baidupigai.BaiduArticelBean;
import com.cyvitec.study_tool.bean.baidupigai.CompositionBean;
import com.cyvitec.study_tool.contract.CompositionContract;
import com.cyvitec.study_tool.contract.CompositionPresenter;
import com.cyvitec.study_tool.ui.wiget.CirclePercentView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description: 作文批改主界面
 **/
public class BaiduPigaiActivity extends BaseActivity implements CompositionContract.View{

    private static final String TAG = "BaiduPigaiActivity";
    @BindView(R.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R.id.layout_bottom)
    View layout_bottom;
    @BindView(R.id.layout_left)
    View layout_left;
    @BindView(R.id.pc_collection)
    CirclePercentView pc_collection;
    @BindView(R.id.composition_appraise_content)
    EditText composition_appraise_content;
    @BindView(R.id.composition_appraise_title)
    TextView composition_appraise_title;
    @BindView(R.id.sixiang_star)
    RatingBar sixiang_star;
    @BindView(R.id.sixiang_content)
    TextView sixiang_content;
    @BindView(R.id.biaoda_star)
    RatingBar biaoda_star;
    @BindView(R.id.biaoda_content)
    TextView biaoda_content;
    @BindView(R.id.pianzhang_star)
    RatingBar pianzhang_star;
    @BindView(R.id.pianzhagn_content)
    TextView pianzhang_content;
    @BindView(R.id.tongshun_star)
    RatingBar tongshun_star;

    @BindView(R.id.rich_remind)
    TextView rich_remind;
    @BindView(R.id.para_remind)
    TextView para_remind;
    @BindView(R.id.topic_remind)
    TextView topic_remind;
    @BindView(R.id.fluent_remind)
    TextView fluent_remind;


    @BindView(R.id.tv_composition)
    TextView tv_composition;

    @BindView(R.id.tongshun_content)
    TextView tongshun_content;
    /**
     * Token and expiry text that checkTokenExpire reads from Hawk key "baidu_token". The submit
     * paths read Hawk again rather than this field.
     */
    private BaseBaiduRes baseBaiduRes;
    /**
     * Local record of the essay on screen. Whether its id is positive decides if a new result
     * updates that record or adds a new one.
     */
    private BaiduArticelBean baiduArticelBean;
    /**
     * Latest grading result on screen. It is null until a submit succeeds or a record is loaded,
     * and edit mode and resubmitting both depend on it.
     */
    private CompositionBean curCompositionBean;
    private Disposable mDisposable;


    private static final int REQUESTCODE_TAKE = 1; //相机拍照
    private static final int REQUESTCODE_CUT = 2; //系统裁剪
    private static final int HandWrite_Code = 10101; //作文录入页面的请求码
    /**
     * Camera output path and the source for the crop step. It is replaced by the path the writing
     * screen returns when that screen supplies the image.
     */
    private String cameraImage;  //指定拍照返回的路径
    private String photoImage;  //指定裁剪的路径
    CompositionPresenter mPresenter ;

    @Override
    public boolean isCustomizeBackEvent() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_baidu_pigai_view;
    }

    @Override
    public void initViewsAndEvents() {
        // The presenter must be attached before any later call, since the token request, the
        // record lookup and every submit go through it and answer through this view's callbacks.
        mPresenter = new CompositionPresenter();
        mPresenter.takeView(this);
        // The token request is started but not awaited. submitEssayImage and the resubmit path read
        // the token from Hawk when they submit, and do nothing if none is stored.
        if (checkTokenExpire()){
            //已过期重新获取一次
            mPresenter.getBaiduToken();
        }
        initTitleBar();
        composition_appraise_content.setEnabled(false);
        // A timestamp makes the file name unique per launch. The crop path inserts _CUT before the
        // extension, e.g. IMG_123.jpg gives IMG_123_CUT.jpg.
        cameraImage = PathUtil.BASE_FILE +File.separator + "IMG_" + System.currentTimeMillis()+".jpg";
        photoImage = cameraImage.replace(".jpg", "_CUT.jpg");
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            baiduArticelBean = (BaiduArticelBean) extras.getSerializable("baidu_articel_bean");
        }
        // With no record to show, the writing screen opens for a result at once. It receives the
        // camera path so it can save an image there, and view_type 1.
        if (baiduArticelBean==null){
            Intent intent = new Intent(this,EssayWriteActivity.class);
            intent.putExtra("cameraImage",cameraImage);
            intent.putExtra("view_type",1);
            startActivityForResult(intent,HandWrite_Code);
        }else {
            //获取本地记录
            mPresenter.findEssayRecord(String.valueOf(baiduArticelBean.getId()));
        }
    }

    /**
     * Reports expired when no token is stored, when the expiry text can't be parsed with the
     * pattern, or when the current time is past the parsed expiry. Only a parsed future expiry
     * gives false.
     */
    private boolean checkTokenExpire() {
        baseBaiduRes = Hawk.get("baidu_token");
        if (baseBaiduRes!=null){
            //到期时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
            try {
                Date date = sdf.parse(baseBaiduRes.getExpireDate());
                long time = date.getTime();
                long currentTime = System.currentTimeMillis();
                return currentTime>time;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return true;
        }else {
            return true;
        }
    }

    private void openCrame(){
        File cropPhotoFolder = new File(PathUtil.IMAGE);
        if (!cropPhotoFolder.exists()){
            cropPhotoFolder.mkdirs();
        }
        // Runtime permission prompts exist only from Android M. On earlier versions the permission
        // is granted at install, so the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                MediaUtil.startCamera(BaiduPigaiActivity.this, cameraImage, REQUESTCODE_TAKE);
                            }else {
                                ToastUtils.INSTANCE.show("您已禁止该权限，需要重新开启");
                            }
                        }

                    });
        }else {
                    MediaUtil.startCamera(BaiduPigaiActivity.this, cameraImage, REQUESTCODE_TAKE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled camera, crop or writing screen,
        // closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUESTCODE_TAKE:
                    //系统剪切
                    MediaUtil.startCutPhoto(BaiduPigaiActivity.this,cameraImage,photoImage,true);
                    break;
                case MediaUtil.REQUEST_CROP: //裁剪页面返回
                    submitEssayImage(photoImage,data.getStringExtra("title"));
                    break;
                case HandWrite_Code:
                    // action_type 0, which is also the default when the extra is absent, means the
                    // writing screen supplied an image path to submit. Any other value asks for a
                    // camera capture instead.
                    if (data.getIntExtra("action_type",0)==0){ //作文记录
                        cameraImage = data.getStringExtra("cameraImage");
                        submitEssayImage(cameraImage,data.getStringExtra("title"));
                    }else { //作文拍照
                        openCrame();
                    }
                    break;
            }

        }else {
            finish();
        }
    }

    private void submitEssayImage(String path,String title) {


        // An empty or null title is replaced by a fixed non-empty one before submitting.
        if (TextUtils.isEmpty(title)){
            title = "123";
        }
        BaseBaiduRes baseBaiduRes = Hawk.get("baidu_token");
        // Without a stored token nothing is submitted and no loading dialog appears.
        if (baseBaiduRes!=null){
            showAppLoading("识别中");
            mPresenter.commitEssay(true,path,baseBaiduRes.getToken(),title);
        }
    }

    /**
     * Switches to the result view. The toggle text becomes 查看作文, so the next click enters edit
     * mode, and the text box is locked and filled with the overall comment. Each of the four
     * sections then gets its comment, star rating and extra remark. The nested getters are used
     * without null checks, so the bean must carry all four sections.
     */
    private void setDataRefresh(CompositionBean compositionBean){
        layout_bottom.setVisibility(View.VISIBLE);
        layout_left.setVisibility(View.VISIBLE);
        tv_composition.setText("查看作文");
        tv_title_text.setText(compositionBean.getTitle());
        composition_appraise_title.setText("总评");
        composition_appraise_content.setEnabled(false);
        // The score passes through its string form into a Float, e.g. 85 becomes 85.0f, which
        // drives both the ring percentage and its label.
        setPieData(Float.valueOf(String.valueOf(compositionBean.getScore())),false);
        composition_appraise_content.setText(compositionBean.getComments().getTitleComment());
        sixiang_content.setText(compositionBean.getComments().getTopic().getComment());
        sixiang_star.setRating(Float.valueOf(compositionBean.getComments().getTopic().getStar()));
        topic_remind.setText(compositionBean.getComments().getTopic().getExtra_comment());
        biaoda_content.setText(compositionBean.getComments().getExpress_rich().getComment());
        biaoda_star.setRating(Float.valueOf(compositionBean.getComments().getExpress_rich().getStar()));
        rich_remind.setText(compositionBean.getComments().getExpress_rich().getExtra_comment());
        pianzhang_content.setText(compositionBean.getComments().getPara().getComment());
        pianzhang_star.setRating(Float.valueOf(compositionBean.getComments().getPara().getStar()));
        para_remind.setText(compositionBean.getComments().getPara().getExtra_comment());
        tongshun_content.setText(compositionBean.getComments().getExpress_fluent().getComment());
        tongshun_star.setRating(Float.valueOf(compositionBean.getComments().getExpress_fluent().getStar()));
        fluent_remind.setText(compositionBean.getComments().getExpress_fluent().getExtra_comment());

    }

    private void initTitleBar(){
        setTitle("批改结果");
    }


    /**
     * Of the objects built here, only the ring view is updated. It gets its colours, a label made
     * of the value plus 分 (85.0 gives 85.0分) and the percentage, and invalidate forces the redraw.
     */
    private void setPieData(Float value,boolean isAll) {

        List<PieEntry> yValues = new ArrayList<PieEntry>();
        ArrayList<Integer> cColors = new ArrayList<Integer>();

        cColors.add(getResources().getColor(R.color.color_geography));
            yValues.add(new PieEntry(isAll?(float)1:value));

        PieData data = new PieData();
        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        pieDataSet.setColors(cColors);
        data.setDataSet(pieDataSet);
        data.setDrawValues(false);//饼图中的文字
        pc_collection.setBgColor(getResources().getColor(R.color.bg2));
        pc_collection.setProgressColor(getResources().getColor(R.color.huang));
        pc_collection.setCircleText(value+"分");
        pc_collection.setPercentage(value);
        pc_collection.invalidate();
    }

    @Override
    protected void onDestroy() {
        if (this.mDisposable != null) {
            this.mDisposable.dispose();
        }
        if (mPresenter!=null){
            mPresenter.dropView();;
        }
        // After the superclass teardown, the image folder is renamed to its path plus the current
        // millis and the renamed folder is deleted. This removes the photos and leaves the
        // original path free.
        super.onDestroy();
        //image文件夹清空
        File fileImage = new File(PathUtil.IMAGE);
        //image文件夹重命名
        File to = new File(fileImage.getAbsolutePath()+System.currentTimeMillis());
        fileImage.renameTo(to);
        FileUtil.deleteDirectory(to.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // layout_left is GONE only in edit mode, so back there returns to the result view. Outside
        // edit mode, or with no result yet, back closes the screen.
        if (layout_left.getVisibility()==View.GONE&&curCompositionBean!=null){
            setDataRefresh(curCompositionBean);
        }else {
            finish();
        }
    }

    @Override
    public void doBackEvent() {
        // The title-bar back follows the same edit-mode rule as the system back key.
        onBackPressed();
    }

    @OnClick(R.id.tv_composition)
    public void onClickView(View v){
        switch (v.getId()){
            case R.id.tv_composition:
                // The toggle's text holds the state: 查看作文 means the result view is showing, and
                // anything else means edit mode.
                if (tv_composition.getText().toString().equals("查看作文")){
                    //改为修改界面
                    if (curCompositionBean!=null){
                        layout_bottom.setVisibility(View.GONE);
                        layout_left.setVisibility(View.GONE);
                        tv_composition.setText("开始批改");
                        composition_appraise_title.setText("作文内容");
                        composition_appraise_content.setEnabled(true);
                        composition_appraise_content.requestFocus();
                        // Paragraphs are joined one per line and the final newline is dropped,
                        // e.g. ["A","B"] gives "A\nB".
                        StringBuilder sb = new StringBuilder();
                        List<String> para_list = curCompositionBean.getPara_list();
                        if (para_list!=null){
                            for (String s : para_list) {
                                sb.append(s);
                                sb.append("\n");
                            }
                        }
                        String content = sb.toString();
                        if (content.endsWith("\n")){
                            content = content.substring(0,content.length()-1);
                        }
                        composition_appraise_content.setText(content);
                    }


                }else {
                    //修改文本文件 重新获取批改结果
                    String s = composition_appraise_content.getText().toString();
                    if (!TextUtils.isEmpty(s)){
                        // split drops trailing empty strings, so "A\nB\n" gives ["A","B"]. The
                        // edit counts as unchanged only when the old list exists, has the same
                        // size and matches element by element; a null list or a size change counts
                        // as a change.
                        List<String> newParaList = Arrays.asList(s.split("\n"));
                        boolean isDiff = false;
                        List<String> para_list = curCompositionBean.getPara_list();
                        if (para_list!=null&&para_list.size()==newParaList.size()){
                            for (int i=0;i<para_list.size();i++){
                                if (!newParaList.get(i).equals(para_list.get(i))){
                                    isDiff = true;
                                    break;
                                }
                            }
                            if (!isDiff){
                                ToastUtils.INSTANCE.show("内容未做修改");
                                return;
                            }
                        }
                        // The new paragraphs replace the old ones before the token check, so they
                        // stay even when no token is stored and nothing is submitted.
                        curCompositionBean.setPara_list(newParaList);

                        BaseBaiduRes baseBaiduRes = Hawk.get("baidu_token");
                        if (baseBaiduRes!=null){
                            hideSoftKeyboard();
                            showAppLoading("识别中");
                            mPresenter.commitEssay(curCompositionBean,baseBaiduRes.getToken(),curCompositionBean.getTitle());
                        }

                    }else {
                        ToastUtils.INSTANCE.show("内容不能为空");
                    }
                }
                break;

        }


    }

    @Override
    public void result_commitEssay(String msg,boolean success,CompositionBean bean) {
        closeAppLoading();
        // On success the result is shown and then saved. A record with a positive id is updated;
        // otherwise an empty record is created here so that result_addEssayRecordResult can give
        // it the new id, and later resubmits then update it. On failure the message is shown and
        // the screen closes.
        if (success){
            curCompositionBean = bean;
            setDataRefresh(curCompositionBean);
            //保存作文记录
            if (baiduArticelBean!=null&&baiduArticelBean.getId()>0l){
                mPresenter.updateEssayRecord(baiduArticelBean.getId(),bean);
            }else {
                baiduArticelBean = new BaiduArticelBean();
                mPresenter.addEssayRecord("",bean);
            }
        }else {
            ToastUtils.INSTANCE.show(msg);
            finish();
        }
    }

    @Override
    public void result_findEssayRecord(BaiduArticelBean bean) {
        baiduArticelBean = bean;
        if (baiduArticelBean!=null){
            String jsonResult = baiduArticelBean.getJsonResult();
            // The stored JSON is parsed back into the same bean type that a fresh submit returns.
            curCompositionBean = new Gson().fromJson(jsonResult,CompositionBean.class);
            setDataRefresh(curCompositionBean);
        }
    }

    @Override
    public void result_addEssayRecordResult(long id) {
        // Storing the id switches later saves from add to update. The RxBus event on
        // CompositionRecord_refresh_data tells listeners to reload.
        baiduArticelBean.setId(id);
        RxBus.get().post("CompositionRecord_refresh_data","");
    }

    @Override
    public void result_updateEssayRecordResult(long id) {
        RxBus.get().post("CompositionRecord_refresh_data","");
    }

    protected void hideSoftKeyboard() {
        // Nothing is done when the window's soft input state is already hidden. Hiding also needs
        // a focused view, because the keyboard is dismissed through that view's window token.
        if(this.getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(this.getCurrentFocus()!=null) {
                InputMethodManager inputMethodManager =(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
                if(inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

}
