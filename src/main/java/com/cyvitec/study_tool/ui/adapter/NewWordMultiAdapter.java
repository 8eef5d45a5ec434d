/*
 * Binds a mixed list of time-label rows and word rows, where word rows show the word, phonetic
 * text, meaning and highlighted example sentences. Two adapter-wide flags and each item's own
 * expanded state decide which parts of a word row are shown. A voice tap stores that row's
 * AnimationDrawable in voiceAnimation and passes the word to the listener, and the host then
 * drives the icon through startVoiceAnimation and stopVoiceAnimation. A remove tap slides the row
 * out and reports its id at once, but the row leaves mData only when the slide ends, and
 * isAnimating blocks other removals until then.
 */
package com.cyvitec.study_tool.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_common.utils.HighlightUtils;
import com.cyvitec.lib_net.bean.study_tool.WordBean;
import com.cyvitec.study_tool.R;
import com.cyvitec.study_tool.bean.NewWordMultiItem;

import java.util.List;

public class NewWordMultiAdapter extends BaseMultiItemQuickAdapter<NewWordMultiItem, BaseViewHolder> {

    /**
     * When false, the word, phonetic text and voice icon are set to GONE in every word row; set
     * through setIsShowWord.
     */
    private boolean isShowWord = true;
    private boolean isShowTranslation = true;
    private OnVoiceClickListener onVoiceClickListener;
    /**
     * Set on a remove tap and cleared in onAnimationEnd; while true, further remove taps are
     * ignored.
     */
    private boolean isAnimating;
    /**
     * The drawable of the last voice icon tapped while no voice animation was running;
     * startVoiceAnimation expects an earlier voice tap to have set it.
     */
    private AnimationDrawable voiceAnimation;

    public NewWordMultiAdapter(List<NewWordMultiItem> data) {
        super(data);

        // 0: time label row, 1: word content row
        addItemType(NewWordMultiItem.TYPE_TIME, R.layout.item_new_word_time);
        addItemType(NewWordMultiItem.TYPE_CONTENT, R.layout.item_new_word_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewWordMultiItem item) {
        switch (helper.getItemViewType()) {
            case NewWordMultiItem.TYPE_TIME:
                helper.setText(R.id.tv_label, item.getLabel());
                break;
            case NewWordMultiItem.TYPE_CONTENT:
                // Word-row holders are kept out of recycling, so the drawables and listeners set
                // below stay with this item's views.
                helper.setIsRecyclable(false);

                WordBean wordDetail = item.getContent();

                ImageView ivVoice = helper.getView(R.id.iv_voice);
                RelativeLayout rlNewWord = helper.getView(R.id.rl_new_word);
                TextView tvRemove = helper.getView(R.id.tv_remove);

                helper.setText(R.id.tv_word, wordDetail.getWord());
                helper.setText(R.id.tv_phonetic_symbol, wordDetail.getFormatVoice());
                helper.setText(R.id.tv_translation, wordDetail.getFormatMeaning());
                TextView tvLabelTranslation = helper.getView(R.id.tv_translation_label);
                TextView tvLabelExample = helper.getView(R.id.tv_example_label);

                // The JuniorHigh section gets the green voice drawable, 15 px padding on the icon
                // and C3DD6A2 for the labels and the remove button; other sections use huang2 and
                // the default drawables.
                if (Global.Companion.getSelectSection() == SectionEnum.JuniorHigh) {
                    ivVoice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_play_anim_bg_green));
                    ivVoice.setPadding(15, 15, 15, 15);
                    tvLabelTranslation.setTextColor(mContext.getResources().getColor(R.color.C3DD6A2));
                    tvLabelExample.setTextColor(mContext.getResources().getColor(R.color.C3DD6A2));
                    tvRemove.setTextColor(mContext.getResources().getColor(R.color.C3DD6A2));
                    tvRemove.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.tool_icon_delete_word_green), null, null, null);
                } else {
                    ivVoice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_play_anim_bg));
                    tvLabelTranslation.setTextColor(mContext.getResources().getColor(R.color.huang2));
                    tvLabelExample.setTextColor(mContext.getResources().getColor(R.color.huang2));
                    tvRemove.setTextColor(mContext.getResources().getColor(R.color.huang2));
                    tvRemove.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.tool_icon_delete_word), null, null, null);
                }

                // The cast expects both voice drawables to be animation lists; this instance is
                // the one a voice tap hands to voiceAnimation.
                AnimationDrawable anim = (AnimationDrawable) ivVoice.getDrawable();

                SpannableStringBuilder example = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(wordDetail.getLx()) && wordDetail.getFormatLx().length() > 0) {
                    String[] split = wordDetail.getLx().split("/r/n");
                    for (String s : split) {
                        while (s.startsWith(" ")) {
                            s = s.substring(1);
                        }
                        example.append(HighlightUtils.lightIt(s, wordDetail)).append("\n");
                    }
                    helper.setText(R.id.tv_example, example);
                } else {
                    // Shown when getLx is empty or the formatted example text has length 0.
                    helper.setText(R.id.tv_example, "暂无例句");
                }

                // The arrow follows the expanded state, and setGone hides views entirely, whereas
                // the divider uses setVisible and keeps its space when the row is collapsed.
                helper.setImageResource(R.id.iv_arrow, item.isShowContent() ? R.drawable.tool_arrow_exercise_up : R.drawable.tool_arrow_exercise_down)
                        .setGone(R.id.tv_word, isShowWord)
                        .setGone(R.id.tv_phonetic_symbol, isShowWord)
                        .setGone(R.id.iv_voice, isShowWord)
                        .setGone(R.id.tv_translation_label, isShowTranslation)
                        .setGone(R.id.tv_translation, isShowTranslation)
                        .setVisible(R.id.view_line, item.isShowContent())
                        .setGone(R.id.tv_example_label, item.isShowContent())
                        .setGone(R.id.tv_example, item.isShowContent());


                ivVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap while an animation runs does nothing; otherwise the row only
                        // records its drawable and notifies the listener, and the animation does
                        // not start here.
                        if (voiceAnimation == null || !voiceAnimation.isRunning()) {
                            voiceAnimation = anim;
                            if (onVoiceClickListener != null)
                                onVoiceClickListener.onVoiceClickListener(wordDetail.getWord());
                        }

                    }
                });

                rlNewWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles this item's expanded state and rebinds every row so the arrow
                        // and the example section update.
                        item.setShowContent(!item.isShowContent());
                        notifyDataSetChanged();
                    }
                });

                tvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isAnimating) {
                            isAnimating = true;
                            // The delete callback fires as the slide begins, while the item itself
                            // is removed in onAnimationEnd.
                            helper.itemView.startAnimation(getTweenedAnimation(item));
                            if (onVoiceClickListener != null)
                                onVoiceClickListener.onDeleteClickListener(item.getContent().getId());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private Animation getTweenedAnimation(final NewWordMultiItem item) {
        // Slides the row 1280 px to the right with no vertical movement, over 1000 ms, speeding up
        // as it goes.
        Animation tweenedAnimation = new TranslateAnimation(0, 1280, 0, 0);
        tweenedAnimation.setDuration(1000);
        tweenedAnimation.setInterpolator(new AccelerateInterpolator());
        tweenedAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the removal, every remaining item with the same label is counted; with one
                // label row and one word, removing the word leaves num = 1, so the label row goes
                // too. Each item in mData needs a non-null label here.
                mData.remove(item);
                int num = 0;

                // drop the time label row when it is the only one left in its group
                NewWordMultiItem nwt = null;
                for (NewWordMultiItem nw : mData) {
                    if (nw.getLabel().equals(item.getLabel())) {
                        num++;
                        nwt = nw;
                    }
                }
                if (num == 1 && nwt != null) {
                    mData.remove(nwt);
                }

                notifyDataSetChanged();
                // Cleared only after the list is rebuilt, so another remove tap cannot act on a
                // half-updated list.
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return tweenedAnimation;
    }

    public void setIsShowWord(boolean isShowWord) {
        this.isShowWord = isShowWord;
        // The whole list is rebound so the new visibility applies to every word row.
        notifyDataSetChanged();
    }

    public void setIsShowTranslation(boolean isShowTranslation) {
        this.isShowTranslation = isShowTranslation;
        notifyDataSetChanged();
    }

    public void startVoiceAnimation() {
        voiceAnimation.start();
    }

    public void stopVoiceAnimation() {
        if (voiceAnimation != null) {
            // Resets to the first frame before stopping, so the icon returns to its idle image
            // rather than freezing mid-animation.
            voiceAnimation.selectDrawable(0);
            voiceAnimation.stop();
        }

    }

    public void setOnVoiceClickListener(OnVoiceClickListener onVoiceClickListener) {
        this.onVoiceClickListener = onVoiceClickListener;
    }

    /**
     * Receives the tapped word for playback and the id of a removed word.
     */
    public interface OnVoiceClickListener {
        void onVoiceClickListener(String word);

        void onDeleteClickListener(int id);
    }
}
