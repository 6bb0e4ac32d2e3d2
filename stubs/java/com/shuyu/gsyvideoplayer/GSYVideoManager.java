// Stand-in for GSYVideoPlayer (not served): the player manager. Only the back-press check the app
// calls is here, under the one-letter name the app's calls use.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    /**
     * Back from full screen: if a player covers the activity's content full screen, it is put back
     * (reporting onQuitFullscreen) and true is returned, meaning the back press was used.
     */
    public static boolean b(Context context) {
        Activity activity = StandardGSYVideoPlayer.activityOf(context);
        ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof StandardGSYVideoPlayer) {
                StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) content.getChildAt(i);
                if (player.isIfCurrentIsFullscreen()) {
                    player.clearFullscreenLayout();
                    return true;
                }
            }
        }
        return false;
    }
}
