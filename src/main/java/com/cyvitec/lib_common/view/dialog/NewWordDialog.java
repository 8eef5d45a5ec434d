/*
 * Shows a word-lookup dialog. setWordContent asks the server about the word, getWordDetail reads
 * the full entry from the local database, and setDataWithWord fills the views, shows the dialog
 * and speaks the word. The field wordBean holds the entry on screen and is shared by the glossary
 * button, the voice button and the add/remove calls, which change its status code and flags in
 * place. anim is only assigned in updateSectionColor, so it exists only after the first bind.
 * Showing the dialog posts an RxBus event to pause video, and dismissing it posts one to resume.
 */
package com.cyvitec.lib_common.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.R;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.http.CommonNewWordApiUtils;
import com.cyvitec.lib_common.local_db.LocalDBManager;
import com.cyvitec.lib_common.quick.BaseQuickDialog;
import com.cyvitec.lib_common.utils.HighlightUtils;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.TextViewExtentKt;
import com.cyvitec.lib_common.utils.third.msc.MscTool;
import com.cyvitec.lib_net.bean.study_tool.WordBean;

import io.reactivex.FlowableEmitter;

/**
 * 单词弹窗
 */
public class NewWordDialog {

    private Activity mContext;
    /**
     * Wraps the dialog_new_word layout; its root view supplies every child view looked up in the
     * constructor.
     */
    private BaseQuickDialog dialog;

    private TextView danci;                     // 单词
    private TextView yinBiaoText;               // 单词音标
    private View xvLineView;                    //  虚线
    private TextView glossaryText;              // 加入生词本
    private ImageView dialog_voice_img;         // 播放小图标

    private ImageView ivClose;                  // 关闭图标
    private TextView shiyiTitle;                // 释义标题
    private TextView shiyi;                     // 释义内容
    private TextView fenci;                     // 分词
    private TextView lijuTitle;                 // 例句标题
    private LinearLayout lijuContent;           // 例句内容

    /**
     * Frame animation of the voice icon, reassigned on every bind because updateSectionColor swaps
     * the icon's drawable.
     */
    private AnimationDrawable anim;


    public NewWordDialog(Activity mContext) {
        this.mContext = mContext;

        dialog = new BaseQuickDialog(mContext, R.layout.dialog_new_word);
        dialog.getDialog().setCancelable(true);

        View rootView = dialog.getRootView();
        danci = rootView.findViewById(R.id.tv_danci);
        yinBiaoText = rootView.findViewById(R.id.tv_yinbiao);
        xvLineView = rootView.findViewById(R.id.view_xv_line);
        xvLineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);       // 自定义虚线对没有硬件加速功能
        glossaryText = rootView.findViewById(R.id.iv_word_glossary);
        dialog_voice_img = rootView.findViewById(R.id.iv_voice);

        ivClose = rootView.findViewById(R.id.iv_close);
        shiyiTitle = rootView.findViewById(R.id.tv_shiyi_title);
        shiyi = rootView.findViewById(R.id.tv_shiyi);
        fenci = rootView.findViewById(R.id.tv_fenci);
        lijuTitle = rootView.findViewById(R.id.tv_liju_title);
        lijuContent = rootView.findViewById(R.id.layout_liju_content);

        // Pairs with the pause event posted when setDataWithWord first shows the dialog, so video
        // resumes however the dialog closes, including a back press since it is cancelable.
        dialog.getDialog().setOnDismissListener(dialogInterface -> RxBus.get().post("onVideoResumeToPlay", ""));

        glossaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status code 1 means the word is already in the glossary, so one button toggles:
                // remove when 1, add for any other value. It reads the shared wordBean, so data
                // must have been bound first.
                if (wordBean.getStatusCode() == 1) {
                    removeNewWord();
                } else {
                    addNewWord();
                }
            }
        });

        dialog_voice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWord();
            }
        });
    }


    /**
     * 根据提供的单词进行更新词汇内容
     *
     * @param content 单词
     */
    public void setWordContent(String content) {
        // The server check runs first; only its id, existence flag and status code are kept, while
        // the text fields come from the local database. The error callback is empty, so a failed
        // check shows nothing.
        CommonNewWordApiUtils.checkWordIsExist(content, baseResBean -> {
            WordBean wordBean = baseResBean.getResult();
            if (wordBean != null) {
                // Removes every space before the local lookup, so "ice cream" is queried as
                // "icecream".
                wordBean.setWord(content.replaceAll(" ", ""));
                getWordDetail(wordBean);
            }
        }, e -> {

        });
    }

    /**
     * 根据单词查询本地数据库，获取具体内容
     *
     * @param wordBean 只有ID和Word单词
     */
    private void getWordDetail(WordBean wordBean) {

        // The first lambda queries the database by word and emits the result; the second lambda
        // receives whatever was emitted.
        LocalDBManager.Companion.getInstance().runIoMethod((FlowableEmitter<WordBean> emitter) -> {
            WordBean fullWordBean = LocalDBManager.Companion.getInstance().getWordDetail(wordBean.getWord());
            emitter.onNext(fullWordBean);
        }, wordDetailBean -> {
            // The local entry lacks the server fields, so id, existence flag and status code are
            // copied over from the server bean. An entry with no word is dropped and the dialog
            // keeps its previous state.
            if (wordDetailBean != null && wordDetailBean.getWord() != null) {
                wordDetailBean.setId(wordBean.getId());
                wordDetailBean.setIsExist(wordBean.isIsExist());
                wordDetailBean.setStatusCode(wordBean.getStatusCode());

                setDataWithWord(wordDetailBean);
            }
        });
    }


    /**
     * Set only by setDataWithWord and null until the first successful bind, which is why playWord
     * and addNewWord return early on null.
     */
    private WordBean wordBean;       // 当前正在显示的内容

    private void setDataWithWord(WordBean wordBean) {
        this.wordBean = wordBean;

        // Must run before playWord at the end of this method, because it assigns the anim that the
        // speech callbacks start and stop.
        updateSectionColor();

        danci.setText(wordBean.getWord());
        if (TextUtils.isEmpty(wordBean.getVoice())) {
            yinBiaoText.setVisibility(View.GONE);
        } else {
            yinBiaoText.setText("美 [ " + wordBean.getVoice() + " ]");
            yinBiaoText.setVisibility(View.VISIBLE);
        }
        updateNewWordStatus();

        // The meaning may carry HTML markup, which Html.fromHtml renders into styled text.
        shiyi.setText(Html.fromHtml(wordBean.getMeaning()));

        String textFormat0 = "<font color='#333333'>%s</font>".toLowerCase();
        // Each inflection becomes a grey bracketed label followed by the form in dark text; empty
        // forms are left out entirely.
        String textFormat1 = "<font color='#6e6e6e'>[%s]</font>".toLowerCase() + textFormat0;

        String fs = wordBean.getFS();
        String gqs = wordBean.getGQS();
        String gqfc = wordBean.getGQFC();
        String xzfc = wordBean.getXZFC();
        // Example: fs "mice" with the others empty gives the label [复数], then "&nbsp;mice" in dark
        // text, then four non-breaking spaces as a gap before the next form. If all four are empty
        // the string is empty and the line is blank.
        String fenciString = (TextUtils.isEmpty(fs) ? "" : String.format(textFormat1, "复数", "&nbsp;" + fs) + "&nbsp;&nbsp;&nbsp;&nbsp;") +
                (TextUtils.isEmpty(gqs) ? "" : String.format(textFormat1, "过去式", "&nbsp;" + gqs) + "&nbsp;&nbsp;&nbsp;&nbsp;") +
                (TextUtils.isEmpty(gqfc) ? "" : String.format(textFormat1, "过去分词", "&nbsp;" + gqfc) + "&nbsp;&nbsp;&nbsp;&nbsp;") +
                (TextUtils.isEmpty(xzfc) ? "" : String.format(textFormat1, "现在分词", "&nbsp;" + xzfc) + "&nbsp;&nbsp;&nbsp;&nbsp;");

        fenci.setText(Html.fromHtml(fenciString));

        // Cleared on every bind so examples from the previous word do not pile up when the same
        // dialog is reused.
        lijuContent.removeAllViews();
        if (TextUtils.isEmpty(wordBean.getLx())) {
            lijuTitle.setVisibility(View.GONE);
        } else {
            lijuTitle.setVisibility(View.VISIBLE);

            //用:/r/n分割
            String[] liju = wordBean.getLx().split("/r/n");
            // The split uses the literal text "/r/n", not a carriage return and line feed; each
            // piece becomes its own TextView.
            for (int i = 0; i < liju.length; i++) {
                TextView textView = new TextView(mContext);

                String item = liju[i];
                // Strips only leading spaces; trailing spaces and other whitespace stay.
                while (item.startsWith(" ")) {
                    item = item.substring(1);
                }
                textView.setText(HighlightUtils.lightIt(item, wordBean));
                // 22 px is converted first because setTextSize(float) reads its argument as sp.
                textView.setTextSize(ScreenUtils.pixelToSp(mContext, 22));
                textView.setTextColor(Color.parseColor("#6e6e6e"));
                lijuContent.addView(textView);
            }
        }
        // dialog设置，本地音频播放
        if (!dialog.getDialog().isShowing()) {
            dialog.show();
            RxBus.get().post("onVideoPauseToStop", "");
        }

        playWord();      // 开始读取单词
    }

    /**
     * 根据section设置相应的颜色
     */
    private void updateSectionColor() {
        // JuniorHigh gets the green icon, colour C3DD6A2 and 15 px icon padding; every other
        // section uses the default icon and huang2.
        if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
            dialog_voice_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_play_anim_bg_green));
            dialog_voice_img.setPadding(15, 15, 15, 15);

            shiyiTitle.setTextColor(mContext.getResources().getColor(R.color.C3DD6A2));
            lijuTitle.setTextColor(mContext.getResources().getColor(R.color.C3DD6A2));
        } else {
            dialog_voice_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_play_anim_bg));

            shiyiTitle.setTextColor(mContext.getResources().getColor(R.color.huang2));
            lijuTitle.setTextColor(mContext.getResources().getColor(R.color.huang2));
        }
        // The cast holds only while both voice drawables are AnimationDrawables.
        anim = (AnimationDrawable) dialog_voice_img.getDrawable();   // 获取动画效果
    }

    /**
     * 更新生词状态， 0-加入生词本； 1-移除生词本
     */
    private void updateNewWordStatus() {
        // Text and icon follow the status code: 1 shows the remove action, any other value shows
        // the add action, with colour and icon again chosen by section.
        if (wordBean.getStatusCode() == 1) {
            glossaryText.setText("移出生词本");
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                glossaryText.setTextColor(mContext.getResources().getColor(R.color.C3DD6A2));
                TextViewExtentKt.setTextDrawable(glossaryText, R.drawable.tool_icon_delete_word_green, 0);
            } else {
                glossaryText.setTextColor(mContext.getResources().getColor(R.color.huang2));
                TextViewExtentKt.setTextDrawable(glossaryText, R.drawable.tool_icon_delete_word, 0);
            }
        } else {
            glossaryText.setText("加入生词本");
            if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                glossaryText.setTextColor(mContext.getResources().getColor(R.color.C3DD6A2));
                TextViewExtentKt.setTextDrawable(glossaryText, R.drawable.word_glossary_add_green, 0);
            } else {
                glossaryText.setTextColor(mContext.getResources().getColor(R.color.huang2));
                TextViewExtentKt.setTextDrawable(glossaryText, R.drawable.word_glossary_add, 0);
            }
        }
    }

    /**
     * 播放相应的单词
     */
    private void playWord() {
        // Covers a tap on the voice icon before any word has been loaded.
        if (wordBean == null) {
            return;
        }
        // Only two callbacks do work: speech start runs the icon animation and completion resets
        // it. onCompleted ignores its speechError argument, so the animation stops whether speech
        // succeeded or failed.
        MscTool.instance().play(wordBean.getWord(), false, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                startPlayAnim();
            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {
                stopPlayAnim();
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
    }

    /**
     * 播放动画
     */
    public void startPlayAnim() {
        anim.start();
    }

    /**
     * 停止动画
     */
    public void stopPlayAnim() {
        // Rewinds to frame 0 before stopping so the icon rests on its first frame instead of
        // whichever frame was showing.
        anim.selectDrawable(0);
        anim.stop();
    }


    /**
     * 添加生词
     */
    private void addNewWord() {
        if (wordBean == null) {
            return;
        }
        // Words the server already has are added by id. Unknown words are saved with id and word,
        // the returned result becomes the new id, and isExist turns true so later adds take the
        // first branch.
        if (wordBean.isIsExist()) {
            CommonNewWordApiUtils.addNewWord(wordBean.getId(), res -> {
                wordBean.setStatusCode(1);
                updateNewWordStatus();

                // 生词数据更新
                RxBus.get().post("Notify_NewWordDataChanged", "");
            }, e -> {

            });
        } else {
            JsonObject param = new JsonObject();
            param.addProperty("id", wordBean.getId());
            param.addProperty("word", wordBean.getWord());
            CommonNewWordApiUtils.saveNewWord(param.toString(), baseResBean -> {
                wordBean.setStatusCode(1);
                wordBean.setIsExist(true);
                wordBean.setId(baseResBean.getResult().intValue());
                updateNewWordStatus();

                // 生词数据更新
                RxBus.get().post("Notify_NewWordDataChanged", "");
            }, e -> {

            });
        }
    }

    /**
     * 移除生词
     */
    private void removeNewWord() {
        // Success sets status 0, so the next tap goes through addNewWord; the empty error callback
        // leaves the button unchanged on failure.
        CommonNewWordApiUtils.removeNewWord(wordBean.getId(), baseResBean -> {
            wordBean.setStatusCode(0);
            updateNewWordStatus();

            // 生词数据更新
            RxBus.get().post("Notify_NewWordDataChanged", "");
        }, e -> {

        });
    }
}
