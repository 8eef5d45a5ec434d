/*
 * Route path strings for the classroom module. RouterManager also inherits them.
 */
package com.cyvitec.lib_common.router;

/**
 * classroom 模块的路由
 */
public interface ClassroomTag {

    /**
     * 课堂
     */
    String ClassHomeFragment = "/classroom/home";

    /**
     * Activity route for the classroom home, separate from the fragment route ClassHomeFragment.
     */
    String ClassHomeActivity = "/classroom/homeactivity";

    /**
     * 课堂 课程视频播放界面
     */
    String ClassVideoPlayActivity = "/classroom/VideoPlayActivity";

    /**
     * 课堂 选择课程
     */
    String ClassVideoCacheActivity = "/classroom/ClassVideoCacheActivity";
}
