/*
 * Shows the page before detection starts: onCreateView inflates its layout and setupViews wires
 * the buttons. The back arrow, tinted black, reports cancellation code 711 to the front detect
 * callback. The start button, tinted by the theme color unless that is -1, opens LiveActivity or
 * LiveActivityLandscape according to the config and finishes the host activity.
 */
package cn.lansatec.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.LiveActivityLandscape;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.util.NoDoubleClickListener;

/**
 * 检测开始页
 */

public class CwLiveStartFragment extends CwBaseFragment {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void setupViews(View view) {
        View mNavigationBarView = view.findViewById(R.id.cw_live_action_bar);
        ImageView mFinishView = mNavigationBarView.findViewById(R.id.cw_action_bar_left_image);
        mFinishView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        mFinishView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Routed through onBackPressed so the arrow and the back action share the 711
                // report.
                onBackPressed();
            }
        });

        View actionView = view.findViewById(R.id.cw_start_live_button);
        int themeColor = Builder.getLiveConfig().getCwBaseUiConfig().getThemeColor();
        // -1 means no theme color, so the button keeps its layout background.
        if (-1 != themeColor) {
            actionView.setBackgroundColor(themeColor);
        }
        actionView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Activity activity = getActivity();
                // A detached fragment has no activity, and the click is ignored.
                if (null == activity) {
                    return;
                }
                if (Builder.getLiveConfig().isLandscape()){
                    startActivity(new Intent(activity, LiveActivityLandscape.class));
                }else{
                    startActivity(new Intent(activity, LiveActivity.class));
                }
                // Finishing the host means back from the detection screen won't return to this
                // page.
                activity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancellation is reported only when a front detect callback is configured.
        if (null != Builder.getLiveConfig().getFrontDetectCallback()) {
            Builder.getLiveConfig().getFrontDetectCallback().onLivenessCancel(711);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cw_fragment_live_start, container, false);
        setupViews(view);
        return view;
    }
}
