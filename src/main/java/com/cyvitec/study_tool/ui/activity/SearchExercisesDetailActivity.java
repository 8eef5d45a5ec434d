/*
 * Runs a photo question search screen. A picture comes from the camera or the album, is cropped
 * into photoImage, is compressed when it is 1024 KB or larger, and is shown and sent to the
 * presenter's searchKnowledgePoints; when the "fromClass" extra is nonzero it instead shows a
 * saved image URL and asks for a stored record by id. Presenter callbacks continue the chain:
 * getRecordResult uploads conpressFile, uploadPicFileResult submits a search record, and
 * onGetRecordDetail fills the video list and collects question ids. The isSearching flag keeps a
 * second search from starting while one is pending, and the two image paths survive activity
 * recreation through the saved instance state.
 */
package com.cyvitec.study_tool.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.ExerciseHelper;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.FileUtil;
import com.cyvitec.lib_common.utils.MediaUtil;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.TimeUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.SpacesItemDecoration;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.knowledge_point.KnowledgeBean;
import com.cyvitec.study_tool.bean.search_question.SearchQuestionResultBean;
import com.cyvitec.study_tool.bean.search_question.VideoDetailInfo;
import com.cyvitec.study_tool.contract.SearchExercisesContract;
import com.cyvitec.study_tool.contract.SearchExercisesPresenter;
import com.cyvitec.study_tool.ui.adapter.KnowledgePointVideoAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SearchExercisesDetailActivity extends BaseActivity implements SearchExercisesContract.ViewKnowledgePoint, View.OnClickListener {


    private static final int REQUESTCODE_PICK = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记
    private static final int REQUESTCODE_CUT = 2;        // 图片裁切标记

    /**
     * Crop output path: for the camera it is cameraImage with "_CUT.jpg" in place of ".jpg"; for
     * the album it is a fresh IMG_<millis>.jpg.
     */
    private String photoImage;       // 路径
    private String cameraImage;

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_video_list)
    LinearLayout ll_video_list;
    @BindView(R.id.rv_recommend_course)
    RecyclerView rvRecommendCourse;

    @BindView(R.id.rl_relevant_exercises)
    RelativeLayout rl_relevant_exercises;
    @BindView(R.id.ll_no_exercises)
    LinearLayout ll_no_exercises;

    /**
     * Image that is searched and later uploaded: either the cropped file itself or the file
     * produced by compressPic.
     */
    private File conpressFile;

    /**
     * Same list instance the adapter holds, so it is refilled in place and followed by
     * notifyDataSetChanged.
     */
    List<VideoDetailInfo> knowledgeCourseBeanList = new ArrayList<>();

    List<String> stringList = new ArrayList<>();

    private SearchExercisesPresenter presenter;

    private KnowledgePointVideoAdapter adapter;

    /**
     * Subject from the last knowledge result, used as the subject when a record is submitted with
     * no knowledge points.
     */
    private int currentType;


    /**
     * Stays null until a result with videos arrives, so the skip button does nothing before then.
     */
    List<Integer> questionIds;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_exercises;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("拍照搜题");
        // The adapter must exist before initData starts any presenter request whose callback
        // refills it.
        initView();
        initData();
    }

    private void initView() {
        adapter = new KnowledgePointVideoAdapter(knowledgeCourseBeanList);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvRecommendCourse.setLayoutManager(manager);
        rvRecommendCourse.addItemDecoration(new SpacesItemDecoration());
        rvRecommendCourse.setAdapter(adapter);
    }

    private void initData() {
        presenter = new SearchExercisesPresenter(this);

        // A missing extra reads as 0, meaning a new scan; a searchType of 0 opens the camera and
        // any other value opens the album.
        int fromClass = getIntent().getIntExtra("fromClass", 0);
        if (fromClass == 0) {
            //来自搜题扫描
            int searchType = getIntent().getIntExtra("searchType", 0);
            if (searchType == 0) {
                openCamera();
            } else {
                openAlbum();
            }
        } else {
            //来自历史搜题记录
            String imageUrl = getIntent().getStringExtra("imageUrl");
            int recordId = getIntent().getIntExtra("recordId", 0);
            Glide.with(this).load(imageUrl).into(ivPic);
            // Set before the request so the search guards in onActivityResult and compressPic do
            // not start a search.
            isSearching = true;
            presenter.getRecordDetailResult(recordId);
        }
    }


    @OnClick({R.id.btn_skip_exercises})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_skip_exercises:
                if (questionIds != null) {
                    ExerciseHelper.dog2paizhaoExercise(questionIds);
                }
                break;
        }
    }

    /**
     * 打开相机并拍照
     */
    private void openCamera() {
        // Below API 23 runtime permission requests do not apply, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is true only when every requested permission was granted;
                            // otherwise only a toast is shown and no picture is requested.
                            if (all) {
                                // Example: ".../IMG_123.jpg" gives a crop target of
                                // ".../IMG_123_CUT.jpg", so the original and the crop are separate
                                // files.
                                cameraImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                                photoImage = cameraImage.replace(".jpg", "_CUT.jpg");
                                MediaUtil.startCamera(SearchExercisesDetailActivity.this, cameraImage, REQUESTCODE_TAKE);
                            } else {
                                ToastUtils.INSTANCE.show("您已禁止该权限，需要重新开启");
                            }
                        }
                    });
        } else {
            cameraImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            photoImage = cameraImage.replace(".jpg", "_CUT.jpg");
            MediaUtil.startCamera(this, cameraImage, REQUESTCODE_TAKE);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // The chosen picture comes back in the result Intent; this path is
                                // only where the crop is written.
                                photoImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                                MediaUtil.openAlbum(SearchExercisesDetailActivity.this, REQUESTCODE_PICK);
                            } else {
                                ToastUtils.INSTANCE.show("您已禁止该权限，需要重新开启");
                            }
                        }
                    });
        } else {
            photoImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
            MediaUtil.openAlbum(this, REQUESTCODE_PICK);
        }
    }


    /**
     * Luban writes the compressed copy into the source file's own directory, and ignoreBy(100)
     * leaves files under 100 KB uncompressed.
     */
    private void compressPic(String imagePath) {
        File file = new File(imagePath);

        Luban.with(this.getApplicationContext())
                .ignoreBy(100)
                .setTargetDir(file.getParentFile().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Logger.i("开始压缩");
                    }

                    @Override
                    public void onSuccess(File uri) {
                        // The uncompressed original is renamed to its path plus the current millis
                        // and then deleted, so only the compressed copy remains.
                        File delFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                        file.renameTo(delFile);
                        delFile.delete();
                        conpressFile = uri;

                        Glide.with(SearchExercisesDetailActivity.this).load(conpressFile).into(ivPic);

                        if (conpressFile.exists() && !isSearching) {
                            showAppLoading("正在搜索，请稍后...");
                            // Hides the no-result notice from an earlier search before a new one
                            // starts.
                            ll_no_exercises.setVisibility(View.GONE);
                            presenter.searchKnowledgePoints(conpressFile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure there is no search, no loading dialog and no message, only
                        // the log.
                        Logger.i("错误信息： " + e.getMessage());
                        e.printStackTrace();
                    }
                }).load(imagePath)
                .launch();
    }

    @Override
    public void getRecordResult(KnowledgeBean bean) {
        // With no knowledge points the screen closes and nothing is uploaded.
        if (bean == null || bean.getKnowledges().isEmpty()) {
            ToastUtils.INSTANCE.show("未查询到知识点，请重新选择图片");
            finish();
        } else {
            stringList.clear();
            // Names are joined with a trailing comma that is then removed, so "A","B" gives "A,B";
            // the list is non-empty here, so deleteCharAt always has a character to remove.
            StringBuilder sb = new StringBuilder();
            for (KnowledgeBean.KnowledgePoint point : bean.getKnowledges()) {
                sb.append(point.getName()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            // Stored before the upload so uploadPicFileResult can fall back to it.
            currentType = bean.getSubject();
            Logger.i("阿凡提知识点2：" + sb.toString());
            uploadSearchedPic(bean);
        }
        // Reset on both branches so a later crop result can start a new search.
        isSearching = false;
        closeAppLoading();
    }

    private boolean isSearching;

    @Override
    public void onGetRecordDetail(SearchQuestionResultBean resultBean, boolean isUploadRecord) {
        // No video info means no result panels, only the "no exercises" notice.
        if (resultBean == null || resultBean.getVideoDetailInfo() == null || resultBean.getVideoDetailInfo().isEmpty()) {
            ll_no_exercises.setVisibility(View.VISIBLE);
            rl_relevant_exercises.setVisibility(View.GONE);
            ll_video_list.setVisibility(View.GONE);
        } else {
            ll_no_exercises.setVisibility(View.GONE);
            ll_video_list.setVisibility(View.VISIBLE);
            knowledgeCourseBeanList.clear();
            knowledgeCourseBeanList.addAll(resultBean.getVideoDetailInfo());
            adapter.notifyDataSetChanged();

            // Rebuilt on each result by joining each video's refQuestionId lists in order, keeping
            // duplicates: [1,2] and [2,3] give [1,2,2,3].
            questionIds = new ArrayList<>();
            for (VideoDetailInfo infoBean : resultBean.getVideoDetailInfo()) {
                questionIds.addAll(infoBean.getRefQuestionId());
            }

            if (!questionIds.isEmpty()) {
                rl_relevant_exercises.setVisibility(View.VISIBLE);
            } else {
                rl_relevant_exercises.setVisibility(View.GONE);
            }
        }

        // The result Intent reaches the caller when this activity finishes; with no resultBean the
        // subject name falls back to "全部".
        if (isUploadRecord) {
            Intent intent = new Intent();
            intent.putExtra("uploadRecordStatus", true);
            if (resultBean != null) {
                intent.putExtra("subjectName", resultBean.getSubjectName());
            } else {
                intent.putExtra("subjectName", "全部");
            }
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void uploadPicFileResult(String url, KnowledgeBean bean) {
        // An empty URL means nothing is submitted.
        if (!url.equals("")) {
            // Record date as an eight-digit year, month and day string in the default locale.
            String date = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd", Locale.getDefault()));
            if (bean == null || bean.getKnowledges().isEmpty()) {
                // Minimal record JSON: {"subject":currentType,"grade":2 or 3,"knowledges":[]}.
                JsonObject knowledgeJsonObject = new JsonObject();
                knowledgeJsonObject.addProperty("subject", currentType);
                // Grade 2 when the selected section is JuniorHigh, otherwise 3.
                knowledgeJsonObject.addProperty("grade", Global.Companion.getSelectSection() == SectionEnum.JuniorHigh ? 2 : 3);
                knowledgeJsonObject.add("knowledges", new JsonArray());
                presenter.submitSearchExercisesRecord(date, url, knowledgeJsonObject.toString(), currentType + "");

            } else {
                Gson gson = new Gson();
                // With knowledge points the whole bean is serialized and its own subject is sent
                // as a string.
                String knowledgeJson = gson.toJson(bean);
                presenter.submitSearchExercisesRecord(date, url, knowledgeJson, bean.getSubject() + "");
            }
        }
    }


    /**
     * Sends conpressFile with its knowledge result; the presenter replies through
     * uploadPicFileResult.
     */
    private void uploadSearchedPic(KnowledgeBean bean) {
        presenter.uploadPicFile(conpressFile, bean);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed step, including a cancelled crop, closes the screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PICK://相册选图

                    // Crops the picture from the album Intent into photoImage.
                    MediaUtil.startCutAlbumPhoto(this, data, photoImage, REQUESTCODE_CUT);
                    break;

                case REQUESTCODE_TAKE:     // 相机拍照
                    // Crops the photo at cameraImage into photoImage.
                    MediaUtil.startCutPhoto(this, cameraImage, photoImage, REQUESTCODE_CUT);
                    break;

                case MediaUtil.REQUEST_CROP:      // 图片裁切（裁切页面以此请求码返回结果）
                    File file = new File(photoImage);
                    // Integer division gives whole KB, so a 1048575-byte file counts as 1023 KB
                    // and is used as-is, while 1500 KB goes through compressPic.
                    long fileSize = file.length() / 1024;
                    if (fileSize < 1024) {
                        conpressFile = new File(photoImage);
                        Glide.with(this).load(conpressFile).into(ivPic);

                        // Unlike the compressed path, this one leaves the no-result notice's
                        // visibility unchanged.
                        if (conpressFile.exists() && !isSearching) {
                            showAppLoading("正在搜索，请稍后...");
                            presenter.searchKnowledgePoints(conpressFile);
                        }
                    } else {
                        compressPic(photoImage);
                    }
                    break;
            }
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes the whole PathUtil.IMAGE directory, including every crop and compressed image,
        // after renaming it to its path plus the current millis.
        File file = new File(PathUtil.IMAGE);
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(to);
        FileUtil.deleteDirectory(to.getAbsolutePath());
        super.onDestroy();
    }
}
