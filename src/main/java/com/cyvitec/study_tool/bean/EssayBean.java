/*
 * A deserialized reply holding a status code, a description and the DataBean payload. The nested
 * types also implement Serializable, since Java serialization fails on any non-serializable object
 * in the graph.
 */
package com.cyvitec.study_tool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the handwriting recognition: the whole text in data.result and its blocks (paragraphs)
 * in data.block.
 */
public class EssayBean implements Serializable {
    private String code;
    /**
     * desc has no getter, so only code and data are read through this class.
     */
    private String desc;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String result;
        /**
         * Each BlockBean holds one block's text. block has no setter and stays null unless filled.
         */
        private List<BlockBean> block;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public List<BlockBean> getBlock() {
            return block;
        }

        public static class BlockBean implements Serializable {
            private String blockContent;

            public String getBlockContent() {
                return blockContent;
            }
        }
    }
}
