package cn.lansatec.libproject;

import android.os.Bundle;

import cn.lansatec.libproject.base.CwContainerActivity;
import cn.lansatec.libproject.config.CwLiveConfig;

/**
 * Detection page (portrait). Once the camera permission is held it puts the configured live
 * fragment (CwLiveFragment by default) into its container.
 */
public class LiveActivity extends CwContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    @Override
    public void onPermissionsGranted() {
        CwLiveConfig config = Builder.getLiveConfig();
        Builder.startLiveFragment(container.getId(), this, config.getFragmentClass(), config);
    }

    @Override
    public void onPermissionCancelled() {
        CwLiveConfig config = Builder.getLiveConfig();
        if (config != null && config.getFrontDetectCallback() != null) {
            config.getFrontDetectCallback().onLivenessCancel(711);
        }
        finish();
    }
}
