package cn.lansatec.libproject;

import android.os.Bundle;

import cn.lansatec.libproject.base.CwContainerActivity;

/**
 * Start (ready) page (portrait): shows the configured guide fragment, CwLiveStartFragment by
 * default, whose start button opens the detection page.
 */
public class LiveStartActivity extends CwContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in LiveResultActivity, a page restored into this container is kept.
        if (getSupportFragmentManager().findFragmentById(container.getId()) != null) {
            return;
        }
        Class guide = Builder.getLiveConfig().getGuideFragmentClass();
        showFragment(guide != null ? guide.getName() : "cn.lansatec.ui.CwLiveStartFragment",
                getIntent().getBundleExtra(Builder.bundleKey));
    }
}
