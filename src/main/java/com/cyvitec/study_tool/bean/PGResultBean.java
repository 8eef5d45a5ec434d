/*
 * The response nests three levels: code and msg outside, then a ResultBean with the overall score
 * and comment, then the per-point and per-sentence lists. Apart from curSid, no field has a
 * setter, so every value can only be filled reflectively when the response is parsed and is read
 * through getters afterwards. HChartView draws the pointScore list as bars.
 */
package com.cyvitec.study_tool.bean;

import java.util.List;

/**
 * Grading of an English essay: the score of each point (dimension), the overall comment and the
 * comments of each sentence. curSid is the sentence's number within its paragraph, set on display.
 */
public class PGResultBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A double here, while each point's score is a float; neither is worked out from the other
         * in this class.
         */
        private double score;
        /**
         * May be null when absent; HChartView.setBarList treats null as no bars.
         */
        private List<PointScoreBean> pointScore;
        private String comment;
        private List<SentencesBean> sentences;

        public double getScore() {
            return score;
        }

        public List<PointScoreBean> getPointScore() {
            return pointScore;
        }

        public String getComment() {
            return comment;
        }

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public static class PointScoreBean {
            private String name;
            private float score;

            public String getName() {
                return name;
            }

            /**
             * HChartView clamps this to 0..100 and rounds it for display, so 87.5 shows as 88 and
             * 120 as a full bar labelled 100.
             */
            public float getScore() {
                return score;
            }
        }

        public static class SentencesBean {
            private int pid;
            private int sid;
            /**
             * Has a setter but no getter in this class, so its value comes from display code
             * rather than from parsing.
             */
            private int curSid;
            private String textFromat;
            private List<CommentBean> comment;

            public int getPid() {
                return pid;
            }

            public void setCurSid(int curSid) {
                this.curSid = curSid;
            }

            public String getTextFromat() {
                return textFromat;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            public static class CommentBean {
                private String cat;
                private String msgFotmat;

                public String getMsgFotmat() {
                    return msgFotmat;
                }
            }
        }
    }
}
