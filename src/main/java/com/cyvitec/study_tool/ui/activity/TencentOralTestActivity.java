/*
 * Runs a spoken-English evaluation screen. It sets up a TAIOralEvaluation engine, records the
 * user, appends each audio chunk the engine returns to an mp3 on external storage, and shows three
 * scores. initViewsAndEvents stops MscTool's wake, listening and speaking, shows the waiting
 * layout and calls initParam once, so oral and its listener exist before any click. Clicks go
 * through onViewClicked to onStartRecord, which switches between starting and stopping. Engine
 * callbacks are posted back with runOnUiThread. Three view methods switch the screen between the
 * waiting, recording and result layouts, and onDestroy stops any recording and calls MscTool's
 * startWake.
 */
package com.cyvitec.study_tool.ui.activity;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.bean.third.TencentConfigBean;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.utils.third.msc.MscTool;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.ui.wiget.BoLangView;
import com.cyvitec.study_tool.ui.wiget.CirclePercentView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

/**
 * 腾讯语音测评--AI口语测评，测评时会把返回的音频保存为本地mp3文件。
 */
public class TencentOralTestActivity extends BaseActivity {


    /**
     * The evaluation engine. initParam creates it once and reuses it for every session.
     * onViewClicked, onStartRecord and onDestroy all dereference it, so initParam must have run
     * first, which initViewsAndEvents ensures.
     */
    private TAIOralEvaluation oral;

    @BindView(R.id.ll_title_desc)
    LinearLayout layout_guide_desc;
    @BindView(R.id.tv_guide_title)
    TextView tv_guide_title;
    @BindView(R.id.tv_guide_content)
    TextView tv_guide_content;

    /**
     * Plain View fields. setResult shows them, and intermediate evaluation callbacks hide them
     * again.
     */
    @BindView(R.id.tv_result)
    View tv_result;
    @BindView(R.id.layout_result)
    View layout_result;

    @BindView(R.id.tv_reset)
    TextView tv_reset;

    @BindView(R.id.av_view1)
    CirclePercentView av_view1;

    @BindView(R.id.av_view2)
    CirclePercentView av_view2;

    @BindView(R.id.av_view4)
    CirclePercentView av_view4;

    /**
     * 录音按钮
     */
    @BindView(R.id.oral_assessment_recordImage)
    ImageView recordImage;

    /**
     * 录音中的波浪布局
     */
    @BindView(R.id.oral_assessment_wavLayout)
    RelativeLayout wavLayout;

    // 测评结果布局
    @BindView(R.id.oral_assessment_resultLayout)
    ViewGroup resultLayout;
    /**
     * 波浪控件
     */
    @BindView(R.id.oral_assessment_wavView)
    BoLangView mBoLangView;



    @Override
    public int setLayoutId() {
        return R.layout.activity_tencent_oral_test;
    }



    @Override
    public void initViewsAndEvents() {
        // These MscTool services are stopped before this screen starts recording. onDestroy later
        // calls startWake to resume the wake part.
        MscTool.instance().endWake();
        MscTool.instance().stopIatListening();
        MscTool.instance().stopSpeaking();

        setTitle("口语测评");

        initWaitingView();
        // The returned parameters are discarded here. The call is made to create oral and to
        // register the recorder settings and listener before the first click.
        initParam();
    }

    @OnClick({R.id.oral_assessment_wavLayout, R.id.oral_assessment_recordImage, R.id.tv_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                initWaitingView();
                break;
            case R.id.oral_assessment_wavLayout:
                // 点击波浪布局停止录音
                showAppLoading("正在识别");
                // The loading shown above is closed by closeAppLoading. That runs in initEndView
                // when a final result arrives, and in initWaitingView on error. This stop callback
                // only logs, and a null error logs nothing.
                oral.stopRecordAndEvaluation(e ->
                        runOnUiThread(() -> {
                            if (e != null) {
                                if (e.code != 0) {
                                    Logger.d("停止识别失败: " + new Gson().toJson(e));
                                } else {
                                    Logger.d("停止识别成功");
                                }
                            }
                        }));
                break;
            case R.id.oral_assessment_recordImage:
                // initProcessingView runs right away on the UI thread. If the start fails,
                // onStartRecord's callback runs later and calls initWaitingView, which restores
                // the waiting layout over the recording one.
                onStartRecord();
                initProcessingView();
                break;
        }
    }
    /**
     * 初始化录音的参数设置
     */
    private TAIOralEvaluationParam initParam() {
        // Each call builds fresh parameters with a new session id and mp3 name and re-registers
        // the listener. Because onStartRecord calls this before every start, each session writes
        // its own file. The engine itself is created only on the first call.
        if (oral == null) {
            oral = new TAIOralEvaluation();
        }

        // 获取存储的内容
        TencentConfigBean tencentConfigBean = Hawk.get("tencentConfig");


        // 用于保存库返回的音频
        String mp3FileName = String.format(Locale.getDefault(),
                "taisdk_%d.mp3", System.currentTimeMillis() / 1000);

        TAIOralEvaluationParam taiOralEvaluationParam = new TAIOralEvaluationParam();
        taiOralEvaluationParam.context = this;
        // Requires a TencentConfigBean stored under the Hawk key "tencentConfig" before this
        // screen opens. Its getters supply every credential field set here.
        taiOralEvaluationParam.appId = tencentConfigBean.getAppId();
        taiOralEvaluationParam.secretId = tencentConfigBean.getSecretId();
        taiOralEvaluationParam.soeAppId = tencentConfigBean.getSoeAppId();

        // Caution, SecretKey stored in APP.
        // It is not recommended to store secretKey in APP, this may lead to key disclosure.
        taiOralEvaluationParam.secretKey = tencentConfigBean.getSecretKey();
        // A random id per call, so each start is a separate evaluation session.
        taiOralEvaluationParam.sessionId = UUID.randomUUID().toString();

        taiOralEvaluationParam.workMode = 0;

        taiOralEvaluationParam.evalMode = 3;

        taiOralEvaluationParam.storageMode = 0;

        taiOralEvaluationParam.serverType = 0;

        taiOralEvaluationParam.fileType = 3;

        // 评分缩放系数
        taiOralEvaluationParam.scoreCoeff = 1;

        taiOralEvaluationParam.textMode = 0;

        // 待评测文本
        taiOralEvaluationParam.refText = "";
        // 超时退出时间
        taiOralEvaluationParam.timeout = 5;

        // 超时重传次数
        taiOralEvaluationParam.retryTimes = 5;

        TAIRecorderParam recorderParam = new TAIRecorderParam();
        double fragSize = Double.parseDouble("1.0");
        // fragSize 1.0 becomes 1.0 * 1024 = 1024 after the int cast.
        recorderParam.fragSize=(int)(fragSize*1024);
        recorderParam.fragEnable = (true);
        recorderParam.vadEnable = (true);
        recorderParam.vadInterval = 4000;
        oral.setRecorderParam(recorderParam);

        // 设置测评监听器
        oral.setListener(new TAIOralEvaluationListener() {

            // called when the recorded audio stream is available,
            @Override
            public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet ret, TAIError e) {
                // Every chunk is appended with append true and no newline. The target is the
                // mp3FileName captured from the initParam call that registered this listener, in
                // this folder under the external storage root. For example, a start at second 1234
                // gives taisdk_1234.mp3. The write runs on its own thread.
                String path = "com.tencent.taidemo";
                writeFileToSDCard(taiOralEvaluationData.audio, path, mp3FileName, true, false);

                // UI work is posted to the main thread and skipped once the activity is finishing.
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    // e.code 错误码，0 表示无错误
                    if (e.code != 0) {
                        ToastUtils.INSTANCE.show( "出现错误,测评结束");
                        initWaitingView();
                    }
                    Gson gson = new Gson();
                    String errorJson = gson.toJson(e);
                    String retJson = gson.toJson(ret);
                    if (e.code != 0) {
                        Logger.d("错误信息: " + errorJson);
                        // 出错时恢复成原来的状态
                        initWaitingView();
                    }

                    // Only a callback marked bEnd with a non-null result switches to the result
                    // layout and fills the scores. Every other callback takes the else branch,
                    // which keeps the result area and reset button hidden.
                    if (ret != null && taiOralEvaluationData.bEnd) {
                        Logger.d("测评结果: " + retJson);
                        closeAppLoading();
                        initEndView();
                        setResult(ret);
                    } else {
                        // 没有测评结果时隐藏结果显示区
                        if (tv_result != null){
                            tv_result.setVisibility(View.GONE);
                        }
                        if (layout_result!=null){
                            layout_result.setVisibility(View.GONE);
                        }
                        if (tv_reset!=null){
                            tv_reset.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // called when user stop speaking, record session is over
            @Override
            public void onEndOfSpeech() {
                // onStartRecord acts as a switch. If oral still reports that it is recording, this
                // stops and evaluates just like tapping the wave layout, but without the loading
                // indicator.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> {
                    Logger.d("onEndOfSpeech()录音结束");
                    onStartRecord();
                });
            }

            @Override
            public void onVolumeChanged(int i) {
                Logger.i("volume===" + i);
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(() -> {
                    // Feeds the level to the wave animation that initProcessingView started.
                    mBoLangView.setVolume(i);
                });
            }
        });
        return taiOralEvaluationParam;
    }

    /**
     * 正在录音时停止录音，否则开始录音测评
     */
    public void onStartRecord() {
        // The engine's own recording state decides the branch, so the same call serves the record
        // button and the end-of-speech callback.
        if (oral.isRecording()) {
            oral.stopRecordAndEvaluation((e) ->
                    runOnUiThread(() -> {
                        if (e != null) {
                            if (e.code != 0) {
                                Logger.d("停止识别失败: " + new Gson().toJson(e));
                            } else {
                                Logger.d("停止识别成功");
                            }
                        }
                    }));
        } else {
            // initParam() is evaluated before the start call, so the listener, session id and mp3
            // name are renewed for this session.
            oral.startRecordAndEvaluation(initParam(), e ->
                    runOnUiThread(() -> {
                        // Code 0 means recording started. Any other code returns the screen to the
                        // waiting layout so the record button shows again.
                        if (e.code == 0) {
                            Logger.d("开始录音识别成功");
                        } else {
                            Logger.d("开始录音识别失败:    " + new Gson().toJson(e));
                            //开始录音失败也要恢复成原来的状态
                            initWaitingView();
                        }
                    }));
        }
    }

    /**
     * 初始的逻辑--等待录音的初始界面
     */
    private void initWaitingView() {
        // Posted with runOnUiThread because engine callbacks also call this. It also closes any
        // loading indicator left by a wave-layout tap.
        runOnUiThread(() -> {
            layout_guide_desc.setVisibility(View.VISIBLE);
            tv_guide_title.setText("欢迎使用英语口语测评");
            tv_guide_content.setText("点击\"开始录音\"后，请对着麦克风朗读英文句子");

            recordImage.setVisibility(View.VISIBLE);
            wavLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            tv_reset.setVisibility(View.GONE);
            closeAppLoading();
        });
    }

    /**
     * 对录音过程进行测评--录音时的界面
     */
    private void initProcessingView() {
        runOnUiThread(() -> {
            layout_guide_desc.setVisibility(View.VISIBLE);
            tv_guide_title.setText("正在评测你的口语能力");
            tv_guide_content.setText("请对着麦克风朗读英文句子");


            recordImage.setVisibility(View.GONE);
            wavLayout.setVisibility(View.VISIBLE);
            // 测评结果
            resultLayout.setVisibility(View.GONE);
            tv_reset.setVisibility(View.GONE);
            // Starts the wave animation that onVolumeChanged then drives.
            mBoLangView.startMove();
        });
    }

    /**
     * 初始化测评结束,显示测评结果的界面
     */
    private void initEndView() {
        // Shown only from the final evaluation callback, just before setResult fills the rings.
        runOnUiThread(() -> {
            layout_guide_desc.setVisibility(View.GONE);
            recordImage.setVisibility(View.GONE);
            wavLayout.setVisibility(View.GONE);

        // 测评结果
            resultLayout.setVisibility(View.VISIBLE);
            tv_reset.setVisibility(View.VISIBLE);

            closeAppLoading();
        });
    }

    /**
     * Fills three CirclePercentView rings from the final result: accuracy into av_view1, fluency
     * scaled by 100 into av_view2, and the suggested score into av_view4. The text is rounded up,
     * while the ring uses the exact value. A value of 0 or less shows 0分 and an empty ring. If any
     * ring view is unbound, nothing is set.
     */
    private void setResult(TAIOralEvaluationRet ret) {
        //ret.pronAccuracy 准确度
        //ret.pronFluency 流利度，不是百分制，换算成百分制
        // ret.suggestedScore 总分
                if (av_view1 != null && av_view2 != null && av_view4 != null) {
                    if (tv_result != null) {
                        tv_result.setVisibility(View.VISIBLE);
                    }
                    if (layout_result != null) {
                        layout_result.setVisibility(View.VISIBLE);
                    }
                    if (tv_reset != null) {
                        tv_reset.setVisibility(View.VISIBLE);
                    }
                    av_view1.setBgColor(getResources().getColor(R.color.bg2));
                    av_view1.setProgressColor(getResources().getColor(R.color.color_total));
                    if (ret.pronAccuracy > 0) {
                        av_view1.setCircleText((int) Math.ceil(ret.pronAccuracy) + "分");
                        // Turns the double into a float through its string form. For example, an
                        // accuracy of 72.3 shows "73分" with percentage 72.3.
                        av_view1.setPercentage(Float.parseFloat(ret.pronAccuracy + ""));
                    } else {
                        av_view1.setCircleText("0分");
                        av_view1.setPercentage(0);
                    }

                    av_view2.setBgColor(getResources().getColor(R.color.bg2));
                    av_view2.setProgressColor(getResources().getColor(R.color.huang));
                    if (ret.pronFluency > 0) {
                        // Fluency is a fraction. For example, 0.856 becomes ceil(85.6) = 86 in the
                        // text and 85.6 as the percentage.
                        av_view2.setCircleText((int) Math.ceil(ret.pronFluency * 100) + "分");
                        av_view2.setPercentage((float) (ret.pronFluency * 100));
                    } else {
                        av_view2.setCircleText("0分");
                        av_view2.setPercentage(0);
                    }

                    av_view4.setBgColor(getResources().getColor(R.color.bg2));
                    av_view4.setProgressColor(getResources().getColor(R.color.color_politics));
                    if (ret.suggestedScore > 0) {
                        av_view4.setCircleText((int) Math.ceil(ret.suggestedScore) + "分");
                        av_view4.setPercentage(Float.parseFloat(ret.suggestedScore + ""));
                    } else {
                        av_view4.setCircleText("0分");
                        av_view4.setPercentage(0);
                    }
            }
        }

    /**
     * 在后台线程中写外部存储中的文件
     *
     * @param bytes         要写入的内容
     * @param path          外部存储根目录下的目录名
     * @param fileName      文件名，为空时使用 app_log.txt
     * @param append        多个片段追加
     * @param appendNewline 追加时写入后换行
     */
    public static synchronized void writeFileToSDCard(final byte[] bytes, final String path, final String fileName, final boolean append, final boolean appendNewline) {
        // The method only starts a thread and returns. The lock covers that start, and the file
        // work runs on the new thread, so callbacks never wait for disk I/O.
        new Thread(new Runnable() {
            public void run() {
                RandomAccessFile raf = null;
                FileOutputStream out = null;
                // When external storage is not mounted, nothing is written and nothing is
                // reported.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    //创建文件夹
                    String dirPath;
                    if (TextUtils.isEmpty(path)) {
                        dirPath = Environment.getExternalStorageDirectory() + File.separator;
                    } else {
                        // For example, path "docs" gives <root>/docs/, while an empty path writes
                        // straight into the root.
                        dirPath = Environment.getExternalStorageDirectory() + File.separator + path + File.separator;
                    }

                    File dir = new File(dirPath);
                    // Gives up silently if the folder is missing and cannot be created.
                    if (!dir.exists() && !dir.mkdirs()) {
                        return;
                    }
                    //创建文件
                    File file;
                    if (TextUtils.isEmpty(fileName)) {
                        file = new File(dirPath + "app_log.txt");
                    } else {
                        file = new File(dirPath + fileName);
                    }

                    try {
                        if (append) {   //true 追加内容，指针在最后面
                            raf = new RandomAccessFile(file, "rw");
                            // Opening with "rw" creates the file if it is absent. Seeking to the
                            // current length puts each chunk after the previous ones, so a second
                            // 1024-byte chunk starts at offset 1024.
                            raf.seek(file.length());

                            raf.write(bytes);
                            if (appendNewline) {
                                //可以多写一个换行
                                raf.write("\n".getBytes());
                            }
                        } else {
                            // Without append, the file is truncated and replaced by bytes.
                            out = new FileOutputStream(file);
                            out.write(bytes);
                            out.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes whichever stream was opened. An IOException from closing is only
                        // printed.
                        try {
                            if (raf != null) {
                                raf.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * 销毁时停止正在进行的录音，并恢复语音唤醒
     */
    @Override
    protected void onDestroy() {
        // Only a running session is stopped, with a no-op callback, and only then is the engine
        // dropped. startWake then resumes what initViewsAndEvents ended.
        if (oral.isRecording()) {
            oral.stopRecordAndEvaluation(e -> {});
            oral = null;
        }
        MscTool.instance().startWake();
        super.onDestroy();
    }



}
