/*
 * Declares the presenter requests for loading and changing the middle goal, and the view callbacks
 * that report each result back.
 */
package com.cyvitec.main.contract;

import com.cyvitec.lib_common.contract.BasePresenter;
import com.cyvitec.main.bean.MiddleGoalBean;

import java.util.List;

public interface FightGoalContract {
    interface Presenter extends BasePresenter {
        // 获取中目标
        void getMiddleGoal();
        // 修改中目标
        void changeMiddleGoal(String biaoti);
    }

    interface View {
        void result_getMiddleGoal(List<MiddleGoalBean> list);
        void result_changeMiddleGoal(boolean isSuccess);
    }
}
