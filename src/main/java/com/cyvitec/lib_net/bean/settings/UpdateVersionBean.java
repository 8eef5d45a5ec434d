package com.cyvitec.lib_net.bean.settings;

import java.util.List;

public class UpdateVersionBean {
    private List<EditionBaseVoListBean> editionBaseVoList;

    public List<EditionBaseVoListBean> getEditionBaseVoList() {
        return editionBaseVoList;
    }

    public void setEditionBaseVoList(List<EditionBaseVoListBean> editionBaseVoList) {
        this.editionBaseVoList = editionBaseVoList;
    }

    public static class EditionBaseVoListBean {
        private long serialNum;
        private String updateStatus;
        private String qiNiuPath;
        private String fileName;

        public long getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(long serialNum) {
            this.serialNum = serialNum;
        }

        public String getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(String updateStatus) {
            this.updateStatus = updateStatus;
        }

        public String getQiNiuPath() {
            return qiNiuPath;
        }

        public void setQiNiuPath(String qiNiuPath) {
            this.qiNiuPath = qiNiuPath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
