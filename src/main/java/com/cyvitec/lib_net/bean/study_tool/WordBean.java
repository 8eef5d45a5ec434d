/*
 * Holds one dictionary entry for a word and turns its raw text fields into display strings. The
 * plain accessors expose fields as stored, while getFormatVoice, getFormatMeaning and getFormatLx
 * substitute placeholder text for null or empty input and rewrite the literal "/r/n" and "<br>"
 * markers into HTML line breaks or spaces. The word text can arrive in two fields differing only
 * by case, and getWord merges them.
 */
package com.cyvitec.lib_net.bean.study_tool;

import android.text.TextUtils;

/**
 * @ClassName WordBean
 * @Description 单词
 */
public class WordBean {
    /**
     * Format templates with one %s slot each. toLowerCase runs once at class load, so any
     * upper-case letters in the color codes end up lower-case. Css_morph is a bracketed label
     * template followed directly by the Css_text template.
     */
    private static final String Css_Title = "<font color='#FF930A'>[%s]</font>".toLowerCase();
    private static final String Css_text = "<font color='#333333'>%s</font>".toLowerCase();
    private static final String Css_morph = "<font color='#888888'>[%s]</font>".toLowerCase() + Css_text;

    /**
     * statusCode : 0
     * Word : add
     * voice : [ˈæd] 英-[æd]
     * GQS : ADD: addition
     * 复数： adds; 过去式： added; 过去分词： added; 现在分词： adding; 近义词比较
     * GQFC : adds [z]; added [Id]; adding [ˈædIŋ]
     * XZFC : add。 第三人称单数： adds；现在分词： adding；过去式和过去分词： added。
     * FS :
     * meaning : add v. 增加，加上，添加
     * lx : Add fuel to the car.给汽车加燃料。
     * isExist : false
     */
    private String word;
    private int id;
    private int statusCode;
    private long updatedAt;
    /**
     * Differs from word only by case, so Gson maps the two to separate JSON keys. getWord reads
     * this one first, and setWord and the eight-argument constructor write only this one.
     */
    private String Word;
    private String voice;
    private String GQS;
    private String GQFC;
    private String XZFC;
    private String FS;
    private String meaning;
    private String lx;
    private boolean isExist;

    /**
     * Leaves id, statusCode, updatedAt, isExist and the lower-case word field at their defaults.
     */
    public WordBean(String word, String voice, String GQS, String GQFC, String XZFC, String FS, String meaning, String lx) {
        this.Word = word;
        this.voice = voice;
        this.GQS = GQS;
        this.GQFC = GQFC;
        this.XZFC = XZFC;
        this.FS = FS;
        this.meaning = meaning;
        this.lx = lx;
    }

    public WordBean() {
    }


    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * isExist is reachable through two accessor pairs, isExist/setExist and isIsExist/setIsExist,
     * which read and write the same field.
     */
    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 优先返回 Word，为空时返回 word
     */
    public String getWord() {
        // TextUtils.isEmpty treats null and "" alike, so an empty Word also falls through to word.
        return TextUtils.isEmpty(Word) ? word : Word;
    }

    /**
     * Writes the upper-case field, so a value set here always wins in getWord over a deserialized
     * lower-case word.
     */
    public void setWord(String word) {
        Word = word;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getGQS() {
        return GQS;
    }

    public void setGQS(String GQS) {
        this.GQS = GQS;
    }

    public String getGQFC() {
        return GQFC;
    }

    public void setGQFC(String GQFC) {
        this.GQFC = GQFC;
    }

    public String getXZFC() {
        return XZFC;
    }

    public void setXZFC(String XZFC) {
        this.XZFC = XZFC;
    }

    public String getFS() {
        return FS;
    }

    public void setFS(String FS) {
        this.FS = FS;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    /**
     * For example, voice "ˈæd" yields "美 [ ˈæd ]"; a null or empty voice yields the placeholder
     * text instead.
     */
    public String getFormatVoice() {
        //[ˈæd] 英-[æd]
        return TextUtils.isEmpty(voice) ? "暂无音标" : ("美 [ " + voice + " ]");
    }

    public String getFormatMeaning() {
        // "/r/n" is matched as literal slash text, not a CR LF pair, and removed, and each "<br>"
        // becomes a space, so "a/r/nb<br>c" becomes "ab c". replaceAll takes regexes, but neither
        // pattern contains special characters.
        return !TextUtils.isEmpty(meaning) ? meaning.replaceAll("/r/n", "").replaceAll("<br>", " ") : "暂无释义";
    }

    public String getFormatLx() {
        if (!TextUtils.isEmpty(lx)) {
            // String.split drops trailing empty pieces, so a trailing "/r/n" adds no extra line.
            String[] lxStr = lx.split("/r/n");
            StringBuilder lx_build = new StringBuilder();
            for (int i = 0; i < lxStr.length; i++) {
                // Even indices get one <br> and odd ones two, so "s1/r/nt1/r/ns2" becomes
                // "s1<br>t1<br><br>s2<br>".
                if ((i & 1) != 1) {//每两行一组，组后多空一行
                    lx_build.append(lxStr[i] + "<br>");
                } else {
                    lx_build.append(lxStr[i] + "<br><br>");
                }
            }
            return lx_build.toString();
        }
        return "暂无例句";
    }

}
