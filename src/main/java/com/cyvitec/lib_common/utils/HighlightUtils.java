package com.cyvitec.lib_common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.R;
import com.cyvitec.lib_common.enumm.SectionEnum;
import com.cyvitec.lib_net.bean.study_tool.WordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 例句中单词高亮
 */
public class HighlightUtils {

    /**
     * Phonetics such as "[ˈædIŋ]" are dropped before the word forms are read.
     */
    private static final Pattern BRACKETS = Pattern.compile("\\[[^\\]]*\\]");
    private static final Pattern LATIN_WORD = Pattern.compile("[A-Za-z]+(?:['-][A-Za-z]+)*");

    /**
     * 高亮例句中的单词及其变形
     * The word and its forms (FS 复数, GQS 过去式, GQFC 过去分词, XZFC 现在分词) are matched as whole
     * words, ignoring case, and coloured with the current section's colour: "Add fuel" for "add"
     * colours "Add".
     */
    public static SpannableStringBuilder lightIt(String sentence, WordBean word) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sentence == null ? "" : sentence);
        if (builder.length() == 0 || word == null) return builder;

        List<String> forms = collectForms(word);
        if (forms.isEmpty()) return builder;

        // Longer forms first, so "adding" wins over "add" at the same position.
        Collections.sort(forms, (a, b) -> b.length() - a.length());
        StringBuilder regex = new StringBuilder("(?<![A-Za-z])(?:");
        for (int i = 0; i < forms.size(); i++) {
            if (i > 0) regex.append('|');
            regex.append(Pattern.quote(forms.get(i)));
        }
        regex.append(")(?![A-Za-z])");

        int color = ContextCompat.getColor(Global.Companion.getApplication(),
                Global.Companion.getSelectSection() == SectionEnum.JuniorHigh ? R.color.C3DD6A2 : R.color.huang2);
        Matcher matcher = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(builder);
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static List<String> collectForms(WordBean word) {
        Set<String> forms = new LinkedHashSet<>();
        String w = word.getWord();
        if (!TextUtils.isEmpty(w) && !TextUtils.isEmpty(w.trim())) {
            forms.add(w.trim().toLowerCase());
        }
        for (String field : new String[]{word.getFS(), word.getGQS(), word.getGQFC(), word.getXZFC()}) {
            if (TextUtils.isEmpty(field)) continue;
            Matcher matcher = LATIN_WORD.matcher(BRACKETS.matcher(field).replaceAll(" "));
            while (matcher.find()) {
                forms.add(matcher.group().toLowerCase());
            }
        }
        return new ArrayList<>(forms);
    }
}
