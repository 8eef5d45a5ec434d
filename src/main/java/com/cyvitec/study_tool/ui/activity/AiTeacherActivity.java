/*
 * One screen holds two states: the introduction until the terms are accepted, then the chat, with
 * the Hawk flag making that choice last. loadHistory records requestedPage before asking the
 * presenter. result_getAiQuestion then uses it to replace the rows (page 1) or put older rows in
 * front, and only after that commits it to page. ask shows a waiting row, sends the question
 * through StudyToolApi and, on success, reloads page 1 and new recommendations. A photo goes from
 * the camera to onActivityResult, to the presenter's upload, to uploadPicFileResult, and then to
 * ask as type 3. isAsking lets only one question be in flight at a time.
 */
package com.cyvitec.study_tool.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.MediaUtil;
import com.cyvitec.lib_common.utils.NoDoubleClickUtils;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.utils.third.msc.MscTool;
import com.cyvitec.lib_net.http.HttpStatusCode;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.ai.AiMessageListBean;
import com.cyvitec.study_tool.bean.ai.AiRecommendBean;
import com.cyvitec.study_tool.contract.AiTeacherContract;
import com.cyvitec.study_tool.contract.AiTeacherPresenter;
import com.cyvitec.study_tool.http.StudyToolApi;
import com.cyvitec.study_tool.ui.adapter.AiRecommendAdapter;
import com.cyvitec.study_tool.ui.adapter.AiTeacherAdapter;
import com.cyvitec.study_tool.util.AuthV3Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI老师：问答记录、提问（文字或拍照）、AI回复与推荐问题。
 * The first visit shows the introduction, which the student opens after agreeing to the terms.
 * Questions go to the server, which keeps each question with the teacher's reply; the history is
 * read back page by page (newest first), older pages by pulling down.
 */
public class AiTeacherActivity extends BaseActivity implements AiTeacherContract.View {

    /**
     * Only the open button sets this Hawk flag; once it is true, every later visit goes straight
     * to the chat.
     */
    private static final String KEY_AGREED = "ai_teacher_agreed";
    /**
     * Both values go with every recommendation request, passed to AuthV3Util.addXiaopAuthParams
     * together with the request map.
     */
    private static final String YOUDAO_APP_KEY = "YOUR_YOUDAO_APP_KEY";
    private static final String YOUDAO_APP_SECRET = "YOUR_YOUDAO_APP_SECRET";
    private static final int REQUESTCODE_TAKE = 1;
    /**
     * Rows asked for per history page. Whether older pages remain is decided from totalElements,
     * not from this size.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.btn_open)
    Button btnOpen;
    @BindView(R.id.cb)
    AppCompatCheckBox cb;
    @BindView(R.id.tv_tos)
    TextView tvTOS;
    @BindView(R.id.ll_intor)
    LinearLayout llIntor;
    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.ibt_keyboard)
    ImageButton ibtKeyboard;
    @BindView(R.id.ibt_record)
    ImageButton ibtRecord;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.rv_new_word)
    RecyclerView rvNewWord;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.rv_recommend)
    RecyclerView rvRecommend;
    @BindView(R.id.srl_new_word)
    SmartRefreshLayout srlNewWord;
    @BindView(R.id.iv_yi)
    ImageView iv_yi;
    @BindView(R.id.iv_er)
    ImageView iv_er;
    @BindView(R.id.iv_san)
    ImageView iv_san;
    @BindView(R.id.iv_si)
    ImageView iv_si;
    @BindView(R.id.iv_wu)
    ImageView iv_wu;
    @BindView(R.id.iv_liu)
    ImageView iv_liu;

    private AiTeacherPresenter presenter;
    private AiTeacherAdapter chatAdapter;
    private AiRecommendAdapter recommendAdapter;
    /**
     * Held oldest first, the reverse of each page's order. A waiting row from ask sits at the end
     * until a page 1 reply clears and refills the whole list.
     */
    private final List<AiMessageListBean.ContentBean> messageList = new ArrayList<>();
    private final List<String> recommendList = new ArrayList<>();
    /** The last page of the history loaded; pulling down asks for the next one. */
    private int page = 1;
    /**
     * The page of the history request in flight, read by result_getAiQuestion. page takes this
     * value only when a reply has content, so after an empty reply the next pull-down asks for the
     * same page again.
     */
    private int requestedPage = 1;
    /**
     * Path of the photo being taken. It is set just before the camera opens and read back in
     * onActivityResult, and is null until the first photo.
     */
    private String cameraImage;
    /** True while a question waits for its reply; another one is refused until then. */
    private boolean isAsking;

    @Override
    public int setLayoutId() {
        return R.layout.activity_ai_teacher;
    }

    @Override
    public void initViewsAndEvents() {
        setTitle("AI老师");
        setAiTeacherVisibility(View.GONE);
        presenter = new AiTeacherPresenter();
        // The view is attached before anything can call the presenter, because showChat at the end
        // of this method may start loading at once; onDestroy detaches it again.
        presenter.takeView(this);

        chatAdapter = new AiTeacherAdapter(messageList);
        chatAdapter.setSelectSection(Global.Companion.getSelectSection().sectionCode);
        rvNewWord.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvNewWord.setNestedScrollingEnabled(false);
        rvNewWord.setAdapter(chatAdapter);

        recommendAdapter = new AiRecommendAdapter(recommendList);
        rvRecommend.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvRecommend.setNestedScrollingEnabled(false);
        rvRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> ask(recommendList.get(position), 1));

        // Load more is off, so older pages come only from pulling down, which asks for one page
        // past the last one loaded.
        srlNewWord.setEnableLoadMore(false);
        srlNewWord.setOnRefreshListener(refreshLayout -> loadHistory(page + 1));

        btnOpen.setOnClickListener(v -> {
            if (!cb.isChecked()) {
                ToastUtils.INSTANCE.show("请先阅读并同意《AI老师服务条款》");
                return;
            }
            Hawk.put(KEY_AGREED, true);
            showChat();
        });
        etQuestion.setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is consumed; other actions return false and keep their normal
            // handling. Blank text gets a toast. If a question is still waiting, ask refuses the
            // new one and the typed text stays in the box.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String text = etQuestion.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.INSTANCE.show("请输入问题");
                } else {
                    ask(text, 1);
                }
                return true;
            }
            return false;
        });
        // Voice mode only switches the input bar: the speech engine here reads aloud but does not
        // take dictation, so questions are typed or photographed.
        ibtRecord.setOnClickListener(v -> {
            ibtRecord.setVisibility(View.GONE);
            ibtKeyboard.setVisibility(View.VISIBLE);
            etQuestion.setVisibility(View.GONE);
            MscTool.instance().startWake();
        });
        ibtKeyboard.setOnClickListener(v -> {
            MscTool.instance().endWake();
            ibtKeyboard.setVisibility(View.GONE);
            ibtRecord.setVisibility(View.VISIBLE);
            etQuestion.setVisibility(View.VISIBLE);
            etQuestion.requestFocus();
        });
        tvCamera.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick()) return;
            openCamera();
        });

        // Checked only after the presenter, adapters and listeners exist, because showChat starts
        // loading and the replies use them.
        if (Hawk.get(KEY_AGREED, false)) {
            showChat();
        } else {
            llIntor.setVisibility(View.VISIBLE);
            srlNewWord.setVisibility(View.GONE);
        }
    }

    private void showChat() {
        llIntor.setVisibility(View.GONE);
        srlNewWord.setVisibility(View.VISIBLE);
        loadHistory(1);
        getRecommend("");
    }

    /**
     * The body is sent as a JSON string; page 2, for example, gives {"page":2,"size":10}. Pages
     * start at 1.
     */
    private void loadHistory(int page) {
        requestedPage = page;
        JsonObject params = new JsonObject();
        params.addProperty("page", page);
        params.addProperty("size", PAGE_SIZE);
        presenter.getAiQuestion(params.toString());
    }

    /**
     * An empty q asks for recommendations without a question, as on opening and after a photo
     * question; each call builds a new map.
     */
    private void getRecommend(String question) {
        Map<String, String> params = new HashMap<>();
        params.put("q", question);
        AuthV3Util.addXiaopAuthParams(YOUDAO_APP_KEY, YOUDAO_APP_SECRET, params);
        presenter.getAiRecommend(params);
    }

    /**
     * Shows the question at once with a pending reply, sends it, then reloads the newest page,
     * which holds the reply.
     */
    private void ask(String question, int questionType) {
        if (isAsking) {
            ToastUtils.INSTANCE.show("AI老师正在回答，请稍候");
            return;
        }
        // Set before sending and cleared in both callbacks, on success and on failure alike, so
        // the next question is allowed once this one ends.
        isAsking = true;
        AiMessageListBean.ContentBean pending = new AiMessageListBean.ContentBean();
        // The local row has send set to true and id 0; the server's own copy of it arrives with
        // the page 1 reload.
        pending.setSend(true);
        pending.setQuestionType(questionType);
        pending.setUserQuestion(question);
        messageList.add(pending);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
        // Cleared for every question, including photos and recommendations, so text typed but not
        // yet sent is lost when one of those is asked.
        etQuestion.setText("");

        JsonObject params = new JsonObject();
        params.addProperty("questionType", questionType);
        params.addProperty("userQuestion", question);
        params.addProperty("phase", Global.Companion.getSelectSection().sectionCode);
        StudyToolApi.Companion.sendAiQuestion(params.toString(), res -> {
            isAsking = false;
            // A null reply, a missing code or any code other than HttpSuccess counts as failure.
            // The waiting row is then removed by identity, and the reply's msg is shown if it has
            // one, otherwise a fixed message.
            if (res == null || !res.has("code") || res.get("code").getAsInt() != HttpStatusCode.HttpSuccess.getCode()) {
                messageList.remove(pending);
                chatAdapter.notifyDataSetChanged();
                ToastUtils.INSTANCE.show(res != null && res.has("msg") ? res.get("msg").getAsString() : "提问失败，请稍后重试");
                return;
            }
            // On success the waiting row is not removed here; the page 1 reply clears and refills
            // the list. If that reply has no content, the waiting row stays on screen.
            loadHistory(1);
            // For a photo question the question is a picture address, so recommendations are asked
            // for with an empty q instead.
            getRecommend(questionType == 1 ? question : "");
        }, msg -> {
            isAsking = false;
            messageList.remove(pending);
            chatAdapter.notifyDataSetChanged();
            ToastUtils.INSTANCE.show("提问失败，请稍后重试");
        });
    }

    private void openCamera() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            File folder = new File(PathUtil.IMAGE);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // Stored before the camera starts, because the result is tied to the
                            // photo only through this path. The name is IMG_ followed by the
                            // current time in milliseconds.
                            cameraImage = PathUtil.IMAGE + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                            MediaUtil.startCamera(AiTeacherActivity.this, cameraImage, REQUESTCODE_TAKE);
                        } else {
                            ToastUtils.INSTANCE.show("您已禁止该权限，需要重新开启");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the matching request code, RESULT_OK and a stored path. A cancelled shot or a
        // missing file uploads nothing and shows no loading.
        if (requestCode == REQUESTCODE_TAKE && resultCode == RESULT_OK && cameraImage != null) {
            File file = new File(cameraImage);
            if (file.exists()) {
                showAppLoading("上传中");
                presenter.uploadPicFile(file);
            }
        }
    }

    private void scrollToBottom() {
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void result_getAiQuestion(AiMessageListBean result) {
        srlNewWord.finishRefresh();
        if (result == null || result.getContent() == null) {
            return;
        }
        // Pages come newest first; the chat shows oldest at the top.
        List<AiMessageListBean.ContentBean> rows = new ArrayList<>(result.getContent());
        Collections.reverse(rows);
        // Page 1 replaces everything, waiting rows included, and scrolls to the newest; an older
        // page goes in front without scrolling. With 10 rows shown and a page 2 of 10 rows, the
        // list becomes those 10 older rows, oldest first, followed by the 10 already shown.
        if (requestedPage == 1) {
            messageList.clear();
            messageList.addAll(rows);
            scrollToBottom();
        } else {
            messageList.addAll(0, rows);
        }
        // Only a reply with content moves page, which is the base for the next pull-down. Pulling
        // then stays on while fewer rows are shown than totalElements: 20 of 25 keeps it on, 25 of
        // 25 turns it off.
        page = requestedPage;
        chatAdapter.notifyDataSetChanged();
        // Pulling down stays possible while older messages remain.
        srlNewWord.setEnableRefresh(messageList.size() < result.getTotalElements());
    }

    @Override
    public void result_getAiRecommend(AiRecommendBean result) {
        // Cleared first, so a null reply or null data hides the list instead of keeping old
        // suggestions.
        recommendList.clear();
        if (result != null && result.getData() != null) {
            recommendList.addAll(result.getData());
        }
        recommendAdapter.notifyDataSetChanged();
        rvRecommend.setVisibility(recommendList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void uploadPicFileResult(String url) {
        // The loading closes before any check, so it never stays up, and an empty url counts as a
        // failed upload. A good url goes to ask as type 3, and ask refuses it if another question
        // is still waiting.
        closeAppLoading();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.INSTANCE.show("图片上传失败");
            return;
        }
        ask(url, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Voice mode is ended here too, in case the screen closes while it is on; presenter is
        // null if initViewsAndEvents never ran.
        MscTool.instance().endWake();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void onSelectSection(SectionEnum sectionEnum) {
        // chatAdapter is null until initViewsAndEvents has run; once it is set, the rows are
        // redrawn for the new section. SeniorMiddles gets one button shape and every other section
        // the other.
        if (chatAdapter != null) {
            chatAdapter.setSelectSection(sectionEnum.sectionCode);
            chatAdapter.notifyDataSetChanged();
        }
        if (sectionEnum == SectionEnum.SeniorMiddles) {
            btnOpen.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_huang1);
        } else {
            btnOpen.setBackgroundResource(R.drawable.tool_shape_yuanjiao21_jianbianhuang_green);
        }
    }
}
