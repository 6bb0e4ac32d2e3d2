package cn.lansatec.libproject;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.config.CwLiveConfig;

/**
 * Start (ready) page (portrait): shows the configured guide fragment, CwLiveStartFragment by
 * default, whose start button opens the detection page.
 */
public class LiveStartActivity extends CwBaseActivity {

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
        CwLiveConfig config = Builder.getLiveConfig();
        Class guide = config.getGuideFragmentClass();
        CwBaseFragment fragment = createFragment(guide != null ? guide.getName() : "cn.lansatec.ui.CwLiveStartFragment");
        fragment.setArguments(getIntent().getBundleExtra(Builder.bundleKey));
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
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
