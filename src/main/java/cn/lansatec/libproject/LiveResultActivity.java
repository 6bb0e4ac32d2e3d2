package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.base.CwBaseFragment;

/**
 * Result page: CwLiveResultFragment with the success layout for 618 and the fail layout for any
 * other code. The face picture travels in Builder.pendingData, not in the intent.
 */
public class LiveResultActivity extends CwBaseActivity {

    public static final String KEY_RESULT_CODE = "result_code";
    public static final String KEY_FRONT_HACK = "front_hack";

    public FrameLayout container;

    public static void start2LiveFrontResultActivity(Activity activity, int resultCode, boolean frontHack, byte[] bestFace) {
        Builder.pendingData = bestFace;
        Intent intent = new Intent(activity, LiveResultActivity.class);
        intent.putExtra(KEY_RESULT_CODE, resultCode);
        intent.putExtra(KEY_FRONT_HACK, frontHack);
        activity.startActivity(intent);
    }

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
        CwBaseFragment fragment = createFragment("cn.lansatec.ui.CwLiveResultFragment");
        fragment.setArguments(getIntent().getExtras());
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
