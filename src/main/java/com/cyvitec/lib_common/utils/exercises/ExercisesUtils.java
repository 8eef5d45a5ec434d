/*
 * Renders exercise HTML into a TextView with sub, sup, underline and bold styling, plus images
 * that arrive later. Before Html.fromHtml, those four tags are swapped for marker strings so they
 * survive as plain text after toString. The matching marker pairs then become spans over the text
 * between them, and all markers are deleted. When img tags are present, placeholder offsets are
 * taken from the cleaned text, and an image span is attached at each one as its image loads.
 * createAnswer separately toggles an option in a comma-joined multiple-choice answer.
 */
package com.cyvitec.lib_common.utils.exercises;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExercisesUtils {
    /**
     * Each tag has a start and an end marker: a start or end symbol followed by the tag name.
     */
    private static final String B_Phd_Start = "\u32A7B";
    private static final String B_Phd_End = "\u32A8B";
    private static final String U_Phd_Start = "\u32A7U";
    private static final String U_Phd_End = "\u32A8U";
    private static final String Sub_Phd_Start = "\u32A7sub";
    private static final String Sub_Phd_End = "\u32A8sub";
    private static final String Sup_Phd_Start = "\u32A7sup";
    private static final String Sup_Phd_End = "\u32A8sup";
    /**
     * The object replacement character, which Html.fromHtml puts in place of each img and which
     * toString keeps.
     */
    private static final String Img_Phd = "\uFFFC";

    /**
     * The character range [key, value) of one marker, to be deleted from the builder.
     */
    private static class LabelIndex {
        int key;
        int value;

        LabelIndex(int key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    public static void parsingHtml(String html, TextView textView) {
        parsingHtml(html, textView, null);
    }

    public static void parsingHtml(String html, TextView textView, ExerciseImageGetter.OnImageLoadListener onImageLoadListener) {
        if (!TextUtils.isEmpty(html) && textView != null) {
            String temp = html
                    .replaceAll("\\\\u3000", "\u3000")
                    .replaceAll("<sub(\\s.*?)?>", Sub_Phd_Start)
                    .replaceAll("</sub>", Sub_Phd_End)
                    .replaceAll("<sup(\\s.*?)?>", Sup_Phd_Start)
                    .replaceAll("</sup>", Sup_Phd_End)
                    .replaceAll("<u(\\s.*?)?>", U_Phd_Start)
                    .replaceAll("</u>", U_Phd_End)
                    .replaceAll("<b(\\s.*?)?>", B_Phd_Start)
                    .replaceAll("</b>", B_Phd_End);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (temp.contains("<img ")) {
                SparseIntArray imgIndexList = new SparseIntArray();
                // Called once per loaded image. It puts a one-character image span over that
                // image's recorded placeholder offset. The size check skips indexes that have no
                // placeholder.
                ExerciseImageGetter exerciseImageGetter = new ExerciseImageGetter(textView.getContext(), (index, urlDrawable, isFinish) -> {
                    if (index < imgIndexList.size()) {
                        builder.setSpan(new CenterAlignImageSpan(urlDrawable), imgIndexList.get(index), imgIndexList.get(index) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Setting the text again makes the view pick up the newly added span.
                        textView.setText(builder);
                        // The caller's listener hears only once, when the last image finishes.
                        if (onImageLoadListener != null && isFinish) {
                            onImageLoadListener.onImageLoaded(index, urlDrawable, true);
                        }
                    }
                });

                // toString drops the spans fromHtml made but keeps the marker text and the
                // placeholder characters.
                builder.append(Html.fromHtml(temp, exerciseImageGetter, null).toString());
                // Markers are removed before the placeholders are located, so the recorded offsets
                // match the final text.
                startDealWithLabel(builder);
                Pattern pattern = Pattern.compile(Img_Phd);
                Matcher matcher = pattern.matcher(builder);
                int count = 0;
                while (matcher.find()) {
                    imgIndexList.put(count, matcher.start());
                    count++;
                }
                textView.setText(builder);
                // Loading starts only after the text is shown, so the text first appears without
                // images.
                exerciseImageGetter.loadHtmlImages();
            } else {
                builder.append(Html.fromHtml(temp).toString());
                startDealWithLabel(builder);
                textView.setText(builder);
            }
            textView.setLineSpacing(0, 1.3f);
            textView.setTextColor(Global.Companion.getApplication().getResources().getColor(R.color.black));
        }
    }

    private static void startDealWithLabel(SpannableStringBuilder builder) {
        List<LabelIndex> indexList = new ArrayList<>();
        doDealWithLabel(builder, B_Phd_Start, B_Phd_End, indexList);
        doDealWithLabel(builder, Sub_Phd_Start, Sub_Phd_End, indexList);
        doDealWithLabel(builder, Sup_Phd_Start, Sup_Phd_End, indexList);
        doDealWithLabel(builder, U_Phd_Start, U_Phd_End, indexList);
        // Deleting from the highest start down keeps earlier offsets valid, and the builder shifts
        // spans already set. Example: start marker at 0–2, "ab" at 2–4, end marker at 4–6.
        // Deleting 4–6 and then 0–2 leaves "ab". In the other order, the second deletion would hit
        // "ab".
        Collections.sort(indexList, (o1, o2) -> o2.key - o1.key);
        for (LabelIndex indexWrapper : indexList) {
            builder.delete(indexWrapper.key, indexWrapper.value);
        }
    }

    private static void doDealWithLabel(SpannableStringBuilder builder, String startFlag, String endFlag, List<LabelIndex> indexList) {
        try {
            SparseIntArray indexArray = new SparseIntArray();
            Matcher startMatcher = Pattern.compile(startFlag).matcher(builder);
            Matcher endMatcher = Pattern.compile(endFlag).matcher(builder);
            // The n-th start marker pairs with the n-th end marker. Pairing stops as soon as
            // either one runs out.
            while (startMatcher.find() && endMatcher.find()) {
                // The key is where the content begins, and the value is its length up to the end
                // marker.
                indexArray.put(startMatcher.end(), endMatcher.start() - (startMatcher.end()));
                indexList.add(new LabelIndex(startMatcher.start(), startMatcher.end()));
                indexList.add(new LabelIndex(endMatcher.start(), endMatcher.end()));
            }
            for (int i = 0; i < indexArray.size(); i++) {
                // The span covers only the content between the markers, so deleting the markers
                // later leaves it on the styled text.
                builder.setSpan(getSpan(startFlag), indexArray.keyAt(i), indexArray.keyAt(i) + indexArray.valueAt(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ignore) {
        }
    }

    private static Object getSpan(String label) {
        if (Sub_Phd_Start.equals(label)) {
            return new SubscriptSpan();
        } else if (Sup_Phd_Start.equals(label)) {
            return new SuperscriptSpan();
        } else if (U_Phd_Start.equals(label)) {
            return new UnderlineSpan();
        } else if (B_Phd_Start.equals(label)) {
            // Bold tags are shown as bold italic.
            return new StyleSpan(Typeface.BOLD_ITALIC);
        } else {
            return null;
        }
    }

    /**
     * For multiple choice, temp is toggled: removed if present, otherwise appended with a comma.
     * In every other case the answer becomes temp. Example: "A,B,C" minus B gives "A,,C", and
     * collapsing repeated characters gives "A,C". Adding "A" to "" gives ",A", and trimming gives
     * "A".
     */
    public static String createAnswer(boolean singleChoice, String originAnswer, String temp) {
        if (!singleChoice && originAnswer != null) {
            if (originAnswer.contains(temp)) {
                originAnswer = originAnswer.replace(temp, "");
            } else {
                originAnswer += "," + temp;
            }
            // This collapses any run of a repeated character, not just commas.
            originAnswer = originAnswer.replaceAll("(.)\\1+", "$1");

            if (originAnswer.startsWith(",")) {
                originAnswer = originAnswer.replaceFirst(",", "");
            }
            if (originAnswer.endsWith(",")) {
                originAnswer = originAnswer.substring(0, originAnswer.length() - 1);
            }
        } else {
            originAnswer = temp;
        }
        return originAnswer;
    }
}
