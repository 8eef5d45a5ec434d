/*
 * Carries the data for submitting a record: an image URL, a subject type, a unique key and two tag
 * lists. Each search tag item pairs a tag string with its id and a platform int, and each video
 * tag item pairs a tag id with a name. The static nested classes can be created without an outer
 * instance. Every member only stores and returns values.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

import java.util.List;

public class SubmitRecordRequstBean {

    private String imageUrl;
    private int subjectType;
    private String uniqueKey;
    /**
     * Both lists stay null until a setter is called, so readers must check for null before
     * iterating.
     */
    private List<SearchTagItemListBean> searchTagItemList;
    private List<VideoTagItemListBean> videoTagItemList;



    /**
     * Static nested class, so it is created as new SubmitRecordRequstBean.SearchTagItemListBean()
     * with no enclosing object.
     */
    public static class SearchTagItemListBean {

        private int platform;
        private String searchTag;
        private int searchTagId;

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getSearchTag() {
            return searchTag;
        }

        public void setSearchTag(String searchTag) {
            this.searchTag = searchTag;
        }

        public int getSearchTagId() {
            return searchTagId;
        }

        public void setSearchTagId(int searchTagId) {
            this.searchTagId = searchTagId;
        }
    }

    public static class VideoTagItemListBean {

        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public List<SearchTagItemListBean> getSearchTagItemList() {
        return searchTagItemList;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through this getter.
     */
    public void setSearchTagItemList(List<SearchTagItemListBean> searchTagItemList) {
        this.searchTagItemList = searchTagItemList;
    }

    public List<VideoTagItemListBean> getVideoTagItemList() {
        return videoTagItemList;
    }

    public void setVideoTagItemList(List<VideoTagItemListBean> videoTagItemList) {
        this.videoTagItemList = videoTagItemList;
    }

}
