/*
 * Extends UserNoteBean with two separately held lists of CameraNoteBean, selfCameraNotesList and
 * cameraNoteList, each with a plain getter and setter.
 */
package com.cyvitec.lib_net.bean;

import com.cyvitec.lib_net.bean.user_data.CameraNoteBean;
import com.cyvitec.lib_net.bean.user_data.UserNoteBean;

import java.util.List;

/** 获取用户笔记的bean
 */

public class UserNoteReciveBean extends UserNoteBean {

    /**
     * Both lists are null until set, and nothing here copies, merges or de-duplicates them, so a
     * caller that wants every camera note must read both.
     */
    private List<CameraNoteBean> selfCameraNotesList;

    public List<CameraNoteBean> getSelfCameraNotesList() {
        return selfCameraNotesList;
    }

    public void setSelfCameraNotesList(List<CameraNoteBean> selfCameraNotesList) {
        this.selfCameraNotesList = selfCameraNotesList;
    }

    private List<CameraNoteBean> cameraNoteList;

    public List<CameraNoteBean> getCameraNoteList() {
        return cameraNoteList;
    }

    public void setCameraNoteList(List<CameraNoteBean> cameraNoteList) {
        this.cameraNoteList = cameraNoteList;
    }
}
