package cn.lansatec.libproject;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.config.CwLiveConfig;

/**
 * Detection page (portrait). Once the camera permission is held it puts the configured live
 * fragment (CwLiveFragment by default) into its container.
 */
public class LiveActivity extends CwBaseActivity {

    public FrameLayout container;

    @Override
    public boolean useActionBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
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

    @Override
    public void onBackPressed() {
        CwBaseFragment fragment = (CwBaseFragment) getSupportFragmentManager().findFragmentById(container.getId());
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
