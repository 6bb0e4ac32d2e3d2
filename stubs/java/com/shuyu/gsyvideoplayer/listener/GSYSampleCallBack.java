// Stand-in for GSYVideoPlayer (not served): the player's state callbacks, each empty until
// overridden. objects[0] is the title and objects[1] the player.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** The start button was pressed while nothing was playing. */
    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
