/*
 * Callback that receives the playback states reported by VideoExoHelper.
 */
package com.cyvitec.lib_common.listener;

import com.cyvitec.lib_common.VideoExoHelper;

/**
 * exo播放时候的状态 回调
 */
public interface VideoExoState {
    void onState(VideoExoHelper.EVideoState state);
}
