/*
 * CompositionBean holds a CommentsBean beside title, score and the paragraph list. The
 * CommentsBean groups a titleComment with four CommentBean sections, each made of a comment, a
 * star value and an extra_comment. Only para_list can be replaced after parsing; every other field
 * is set reflectively and read through getters. Any of these fields may be null when the response
 * leaves it out.
 */
package com.cyvitec.study_tool.bean.baidupigai;

import java.util.List;

/**
 * Grading of a Chinese composition: the score, the paragraphs graded and the comments on its
 * topic, expression, structure and fluency, each with a star rating.
 */
public class CompositionBean {
    private String title;
    /**
     * Kept as a string, as is each star, and nothing here parses them. Reading either as a number
     * needs a check for null or non-numeric text.
     */
    private String score;
    private List<String> para_list;
    private CommentsBean comments;

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public List<String> getPara_list() {
        return para_list;
    }

    public void setPara_list(List<String> para_list) {
        this.para_list = para_list;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public static class CommentsBean {
        private String titleComment;
        private CommentBean topic;
        private CommentBean express_rich;
        private CommentBean para;
        private CommentBean express_fluent;

        public String getTitleComment() {
            return titleComment;
        }

        public CommentBean getTopic() {
            return topic;
        }

        public CommentBean getExpress_rich() {
            return express_rich;
        }

        public CommentBean getPara() {
            return para;
        }

        public CommentBean getExpress_fluent() {
            return express_fluent;
        }
    }

    public static class CommentBean {
        private String comment;
        private String star;
        private String extra_comment;

        public String getComment() {
            return comment;
        }

        public String getStar() {
            return star;
        }

        public String getExtra_comment() {
            return extra_comment;
        }
    }
}
