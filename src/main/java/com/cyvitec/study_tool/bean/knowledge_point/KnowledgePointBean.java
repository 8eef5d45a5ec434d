/*
 * Wraps one search result for a knowledge point. The inner SearchResult holds the recognised
 * knowledge point text, the subject, an image search id, two int flags and a UnifiedLabelBean that
 * lists sub points. The wrapper and the inner class only store and return these values.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

public class KnowledgePointBean {


    private SearchResult search_result;

    public SearchResult getSearch_result() {
        return search_result;
    }

    public void setSearch_result(SearchResult search_result) {
        this.search_result = search_result;
    }

    /**
     * SearchResult is an inner, non-static class. Code that builds one directly needs an enclosing
     * KnowledgePointBean, written as outer.new SearchResult().
     */
    public class SearchResult {

        /**
         * Holds a structured list of SubPointBean next to the plain knowledge_point string below;
         * the two are set independently.
         */
        private UnifiedLabelBean unified_label;
        private String image_search_id;
        /**
         * These int fields read 0 until set.
         */
        private int recognized_tag;
        private int is_figured_out;
        private String knowledge_point;
        private String subject;

        public  UnifiedLabelBean getUnified_label(){
            return this.unified_label;
        }

        public void setUnified_label(UnifiedLabelBean unified_label){
            this.unified_label = unified_label;
        }

        public String getImage_search_id() {
            return image_search_id;
        }

        public void setImage_search_id(String image_search_id) {
            this.image_search_id = image_search_id;
        }

        public int getRecognized_tag() {
            return recognized_tag;
        }

        public void setRecognized_tag(int recognized_tag) {
            this.recognized_tag = recognized_tag;
        }

        public int getIs_figured_out() {
            return is_figured_out;
        }

        public void setIs_figured_out(int is_figured_out) {
            this.is_figured_out = is_figured_out;
        }

        public String getKnowledge_point() {
            return knowledge_point;
        }

        public void setKnowledge_point(String knowledge_point) {
            this.knowledge_point = knowledge_point;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
