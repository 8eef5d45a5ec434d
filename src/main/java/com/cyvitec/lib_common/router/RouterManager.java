package com.cyvitec.lib_common.router;

/**
 *  1.规范路由管理路径
 *
 *  命名规则：
 *  /模块名/类型（page或provider等）/页面或服务所在包/页面或服务
 */
// 模块的聚合路由
public interface RouterManager extends ExercisesTag, ClassroomTag {

}
