package com.cyvitec.lib_common.listener;

import com.cyvitec.lib_net.bean.classroom.SubjectBean;

/**
 * 科目点击回调
 */
public interface OnSubjectClickListener {
    /**
     *
     * @param bean 点击的科目
     * @param point 点击的位置
     */
    void onSubjectClick(SubjectBean bean, int point);
}
