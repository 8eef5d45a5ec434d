package com.cyvitec.lib_common.router;

/**
 * home 模块的路由
 */
public interface HomeRouter {

    /**
     * 奋斗目标页面
     */
    String FightGoalActivityPath = "/home/activity/fightGoal";
}
