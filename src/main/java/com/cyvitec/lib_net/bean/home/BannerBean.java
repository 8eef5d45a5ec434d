/*
 * Carries one banner item as a mutable data holder with an id, a title, an image path and a link
 * path, whose accessors store and return values unchanged.
 */
package com.cyvitec.lib_net.bean.home;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName BannerBean
 * @Description Banner
 */
public class BannerBean {
    /**
     * id : 4
     * title : 普校主页
     */
    private int id;
    private String title;
    /**
     * Gson fills this field from the JSON key bannerPath, so renaming the Java field leaves the
     * wire name untouched while the accessors keep using the field name.
     */
    @SerializedName("bannerPath")
    private String qiNiuPath;
    private String linkedPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkedPath() {
        return linkedPath;
    }

    public void setLinkedPath(String linkedPath) {
        this.linkedPath = linkedPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQiNiuPath() {
        return qiNiuPath;
    }

    public void setQiNiuPath(String qiNiuPath) {
        this.qiNiuPath = qiNiuPath;
    }
}
