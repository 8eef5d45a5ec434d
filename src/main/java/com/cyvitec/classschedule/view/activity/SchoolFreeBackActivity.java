/*
 * Shows one day's in-school learning feedback as a chat-style message list and lets the user send
 * text or picture feedback for that day. The day and its course names arrive as intent extras. The
 * presenter loads that day's messages, and each successful send triggers a reload plus an RxBus
 * broadcast. A picture goes from the chooser dialog to the camera or album (with a runtime
 * permission check on M and above), then to cropping, then to Luban compression when it is 1 MB or
 * larger, then to upload, and finally to a second feedback creation with the returned path.
 * cameraImage and photoImage carry file paths across those activity round trips and are saved in
 * instance state.
 */
package com.cyvitec.classschedule.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hwangjr.rxbus.RxBus;
import com.orhanobut.logger.Logger;
import com.cyvitec.classschedule.R;
import com.cyvitec.classschedule.bean.ChatMessage;
import com.cyvitec.classschedule.contract.iml.SchoolFreebackPresenter;
import com.cyvitec.classschedule.contract.inf.SchoolFreebackContract;
import com.cyvitec.classschedule.view.adapter.FreebackCourseAdapter;
import com.cyvitec.classschedule.view.adapter.FreebackMessageAdapter;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.MediaUtil;
import com.cyvitec.lib_common.utils.NoDoubleClickUtils;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the contract's view: the presenter answers each request through the three *Result
 * callbacks below, which decide when the loading indicator closes.
 */
public class SchoolFreeBackActivity extends BaseActivity implements SchoolFreebackContract.View {
    public static final String TAG = "SchoolFreeBackActivity";

    /**
     * Intent extra keys: the caller puts the day as a long millisecond value under FREEBACK_DATE
     * and the course names as a string ArrayList under SCHOOLSCHEDULE_COURSELIST.
     */
    public static final String FREEBACK_DATE = "FREEBACK_DATE";
    public static final String SCHOOLSCHEDULE_COURSELIST = "SCHOOLSCHEDULE_COURSELIST";

    private SchoolFreebackPresenter presenter;

    /**
     * Millisecond timestamp from the intent. It is shown as a weekday, passed as-is when creating
     * feedback, and reduced to the day start when querying.
     */
    private long currentDate;
    private List<String> courseList = new ArrayList<>();
    private FreebackCourseAdapter adapter;
    private FreebackMessageAdapter mFreebackMessageAdapter;
    /**
     * The adapter holds this same list instance, so it is refilled in place rather than replaced.
     */
    private List<ChatMessage> mFreebackMessageList = new ArrayList<>();
    /**
     * The file last handed to upload: either the cropped image itself or Luban's compressed copy.
     */
    private File conpressFile;
    /**
     * Output path for the camera shot; photoImage is where the cropper writes its result.
     */
    private String cameraImage;
    private String photoImage;


    @BindView(R.id.rv_course)
    RecyclerView rv_dateCourse;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_no_data_freeback)
    TextView tvNoData;

    @BindView(R.id.button_send)
    Button btnSend;
    @BindView(R.id.ibt_camera)
    ImageButton ibtCamera;

    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.rv_freeback_messages)
    RecyclerView rv_message;


    /**
     * Request codes passed to MediaUtil when launching the album, camera and cropper, and matched
     * again in onActivityResult.
     */
    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUT = 2;        // 图片裁切标记

    @Override
    public int setLayoutId() {
        return R.layout.activity_school_freeback;
    }

    @Override
    public void initViewsAndEvents() {

        setTitle("校内学习情况反馈");

        // 设置颜色
        selectSectionColorUpdate();

        presenter = new SchoolFreebackPresenter();
        presenter.takeView(this);

        // Assumes the launching intent carries extras; the getLong call below reads from this
        // bundle directly.
        Bundle bundle = this.getIntent().getExtras();

        currentDate = bundle.getLong(FREEBACK_DATE);
        bundle.getSerializable(SCHOOLSCHEDULE_COURSELIST);
        List<String> courseStrList = bundle.getStringArrayList(SCHOOLSCHEDULE_COURSELIST);
        // A missing or empty course list leaves courseList empty, so the horizontal course strip
        // shows nothing.
        if (null != courseStrList && courseStrList.size() > 0) {
            courseList.addAll(courseStrList);
        }

        tvDate.setText(TimeUtils.getChineseWeek(currentDate));

        // 初始化　课程　日期　选择列表
        initCourseRecycleView();
        // 初始化　消息反馈列表
        initMessageRecycleView();

        // Stays visible until getStuSchoolFeedbackResult closes it.
        this.showAppLoading("正在加载");

        // Queries by the day's start time, so the messages of the whole day are fetched whatever
        // time currentDate holds.
        presenter.getStuSchoolFeedback(TimeUtils.getDayStartTime(currentDate));

    }

    @OnClick({R.id.button_send, R.id.ibt_camera})
    public void onClick(View v) {
        if (v.getId() == R.id.button_send) {

            // Only an exactly empty string is rejected; any other text, including spaces, is sent.
            if ("".equals(etMsg.getText().toString())) {
                ToastUtils.INSTANCE.show("请输入反馈内容");
            } else {
                // 1: 文字消息
                presenter.createSchoolFeedback(etMsg.getText().toString(), 1, null, currentDate);
            }

        } else if (v.getId() == R.id.ibt_camera) {
            showSelectCamera();
        }
    }

    private void initCourseRecycleView() {
        rv_dateCourse.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new FreebackCourseAdapter(courseList);
        rv_dateCourse.setAdapter(adapter);
    }

    private void initMessageRecycleView() {
        mFreebackMessageAdapter = new FreebackMessageAdapter(mFreebackMessageList);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        rv_message.setAdapter(mFreebackMessageAdapter);
    }


    /**
     * 根据学部　设置　背景
     */
    private void selectSectionColorUpdate() {
        // Junior high gets the green send button; every other section gets yellow.
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            btnSend.setBackgroundResource(R.drawable.shape_cla_corner_gradual_green);
        } else {
            btnSend.setBackgroundResource(R.drawable.shape_cla_corner_gradual_yellow);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so later presenter callbacks are not delivered to a destroyed
        // activity.
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImage", cameraImage);
        outState.putString("photoImage", photoImage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImage = savedInstanceState.getString("cameraImage");
        photoImage = savedInstanceState.getString("photoImage");
    }

    @Override
    public void createSchoolFeedbackResult(boolean result) {

        // On success the input is cleared and the day is reloaded; the loading indicator stays up
        // until that reload answers. Other screens listening on the RxBus tag are told the
        // feedback changed.
        if (result) {
            etMsg.setText("");
            presenter.getStuSchoolFeedback(TimeUtils.getDayStartTime(currentDate));
            RxBus.get().post("Notify_School_Freeback_Change", "");
        } else {
            // A failed send only closes the indicator and keeps the typed text for another try.
            this.closeAppLoading();
        }

    }

    @Override
    public void getStuSchoolFeedbackResult(List<ChatMessage> messages) {
        this.closeAppLoading();
        // A null or empty result shows the no-data text and hides the list without clearing it, so
        // earlier messages stay in the adapter.
        if (null != messages && messages.size() > 0) {
            mFreebackMessageList.clear();
            mFreebackMessageList.addAll(messages);
            mFreebackMessageAdapter.notifyDataSetChanged();
            tvNoData.setVisibility(View.GONE);
            rv_message.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            rv_message.setVisibility(View.GONE);
        }
    }

    @Override
    public void uploadPicFileResult(String filePath) {
        String serverPicUrl = "http://" + filePath;
        // 2: 图片消息
        presenter.createSchoolFeedback("", 2, serverPicUrl, currentDate);
    }

    /**
     * 选择拍照或相册
     */
    private void showSelectCamera() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, (dialog, which) -> {
                    // Ignores a repeated tap on the dialog item so the camera or album is not
                    // launched twice.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    // Makes sure the image folder exists before the camera or cropper writes into
                    // it.
                    File file = new File(PathUtil.IMAGE);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    Bundle data = new Bundle();
                    data.putInt("fromClass", 0);
                    // Item 0 is "拍照" (camera); any other index opens the album.
                    if (which == 0) {
                        openCamera();
                    } else {
                        openAlbum();
                    }
                })
                .create()
                .show();
    }


    /**
     * 跳转到相机界面
     */
    private void openCamera() {

        // Runtime permission is requested only on M and above; older versions grant it at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // Each shot gets a unique timestamped name. The crop target is
                                // derived from it, so "IMG_123.jpg" is cropped into
                                // "IMG_123_CUT.jpg".
                                cameraImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                                photoImage = cameraImage.replace(".jpg", "_CUT.jpg");
                                MediaUtil.startCamera(SchoolFreeBackActivity.this, cameraImage, REQUESTCODE_TAKE);
                            } else {
                                ToastUtils.INSTANCE.show("您已禁止该权限，需要重新开启");
                            }
                        }
                    });
        } else {
            cameraImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            photoImage = cameraImage.replace(".jpg", "_CUT.jpg");
            MediaUtil.startCamera(SchoolFreeBackActivity.this, cameraImage, REQUESTCODE_TAKE);
        }
    }

    /**
     * 启动手机相册
     */
    private void openAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // From the album there is no camera file; only the crop output
                                // path is prepared here.
                                photoImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                                MediaUtil.openAlbum(SchoolFreeBackActivity.this, REQUESTCODE_PICK);
                            } else {
                                ToastUtils.INSTANCE.show("您已禁止该权限，需要重新开启");
                            }
                        }
                    });
        } else {
            photoImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            MediaUtil.openAlbum(SchoolFreeBackActivity.this, REQUESTCODE_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip the whole chain, so nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PICK:
                    // Crops the picked image (from the returned intent) into photoImage.
                    MediaUtil.startCutAlbumPhoto(this, data, photoImage, REQUESTCODE_CUT);
                    break;
                case REQUESTCODE_TAKE:
                    // Crops the camera file into photoImage; both paths end in the crop callback
                    // below.
                    MediaUtil.startCutPhoto(this, cameraImage, photoImage, REQUESTCODE_CUT);
                    break;
                // 裁剪完成的回调
                case MediaUtil.REQUEST_CROP:
                    // Size in KB by integer division. For example, 800,000 bytes gives 781 KB and
                    // is uploaded directly, while 1,500,000 bytes gives 1464 KB and is compressed
                    // first.
                    long fileSize = new File(photoImage).length() / 1024;

                    //小于 1M 直接上传
                    if (fileSize < 1024) {
                        conpressFile = new File(photoImage);
                        // If the cropper produced no file, nothing is uploaded and no loading
                        // indicator is shown.
                        if (conpressFile.exists()) {
                            showAppLoading("正在加载，请稍后...");
                            presenter.uploadPicFile(conpressFile);
                        }
                    } else {
                        // 图片压缩,回调后再上传
                        compressPic(photoImage);
                    }

                    break;
            }
        }
        // Every result, whether handled or not, still reaches the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void compressPic(String path) {
        File oldFile = new File(path);
        // Luban skips images under 100 KB and writes its output into the same folder as the
        // cropped image. The outcome arrives asynchronously through the listener.
        Luban.with(getApplicationContext())
                .ignoreBy(100)
                .setTargetDir(oldFile.getParentFile().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Logger.i("开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Moves the cropped original to a timestamped name and deletes it, so only
                        // the compressed copy is left in the folder.
                        File newFile = new File(oldFile.getAbsolutePath() + System.currentTimeMillis());
                        oldFile.renameTo(newFile);
                        newFile.delete();
                        conpressFile = file;

                        if (conpressFile.exists()) {
                            showAppLoading("正在加载，请稍后...");
                            presenter.uploadPicFile(conpressFile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure is only logged. No upload starts, and no loading
                        // indicator was opened that would need closing.
                        Logger.i("错误信息： " + e.getMessage());
                        e.printStackTrace();
                    }
                }).load(path).launch();
    }

}
