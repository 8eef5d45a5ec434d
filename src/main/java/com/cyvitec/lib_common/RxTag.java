/*
 * String tags that name event notifications; a sender and a receiver match on equal string values,
 * so each value must stay unique and unchanged.
 */
package com.cyvitec.lib_common;

/**
 * @Description 事件tag
 **/
public interface RxTag {

    String Notify_Item_Move = "Notify_Item_Move";//限制左右移动
    String Notify_EyeModeChange = "Notify_EyeModeChange";//护眼模式的改变
    String Notify_UserInfoChanged = "Notify_UserInfoChanged";//用户信息更新
    String Notify_BookMark = "Notify_BookMark";//书签更新
    String Notify_School_Course_Change = "Notify_School_Course_Change";//直播课程变化
    String Notify_School_Freeback_Change = "Notify_School_Freeback_Change";//课程评价变化
    String Notify_ClassScheduleTodayChanged = "Notify_ClassScheduleTodayChanged";//今日课程改变
    String Notify_HomeClassScheduleTodayChanged = "Notify_HomeClassScheduleTodayChanged";//首页今日课程改变
    String Notify_HomeSwitchClassRoom = "Notify_HomeSwitchClassRoom";//首页切换当前课堂
    String Notify_HomeSchoolChanged = "Notify_HomeSchoolChanged";//首页切换校区

    /**
     * These two values differ from their constant names; matching uses the string value, not the
     * field name.
     */
    String Notify_VideoPlayerPause = "onVideoPauseToStop";//视频暂停
    String Notify_VideoPlayerPlay = "onVideoResumeToPlay";//视频播放

    String Notify_NewWordDataChanged = "Notify_NewWordDataChanged"; // 生词本变化
    String Notify_GoalDataChanged = "Notify_GoalDataChanged"; // 生词本-错词进行变化

    String Notify_EvaTestChanged = "Notify_EvaTestChanged";//前测后测改变

    /**
     * Saving and notifying a video record use two distinct tags, so they are separate events.
     */
    String Save_VideoRecord = "Save_VideoRecord";
    String Notify_VideoRecord = "Notify_VideoRecord";

}
