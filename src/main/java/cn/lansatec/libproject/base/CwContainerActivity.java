package cn.lansatec.libproject.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page without the action bar whose content is one CwBaseFragment in a full-screen container.
 * Back presses go to that fragment.
 */
public abstract class CwContainerActivity extends CwBaseActivity {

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
    }

    /** Puts the fragment of the given class, with these arguments, into the container. */
    public final void showFragment(String className, Bundle arguments) {
        CwBaseFragment fragment = createFragment(className);
        fragment.setArguments(arguments);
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
