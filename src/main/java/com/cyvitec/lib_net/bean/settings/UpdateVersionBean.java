/*
 * Update check answer: a list of EditionBaseVoListBean entries, each with a serialNum,
 * updateStatus, qiNiuPath and fileName. All fields are read-only.
 */
package com.cyvitec.lib_net.bean.settings;

import java.util.List;

public class UpdateVersionBean {
    private List<EditionBaseVoListBean> editionBaseVoList;

    public List<EditionBaseVoListBean> getEditionBaseVoList() {
        return editionBaseVoList;
    }

    /**
     * Static nested, so parsing can build it without an outer instance.
     */
    public static class EditionBaseVoListBean {
        private long serialNum;
        private String updateStatus;
        private String qiNiuPath;
        private String fileName;

        public long getSerialNum() {
            return serialNum;
        }

        public String getUpdateStatus() {
            return updateStatus;
        }

        public String getQiNiuPath() {
            return qiNiuPath;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
