package cn.lansatec.libproject.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's pages. Back and cancel close the hosting page; onPause2 is the pause hook of
 * the subclasses.
 */
public class CwBaseFragment extends Fragment {

    /**
     * Back key or back arrow; the hosting activity forwards its back key here.
     */
    public void onBackPressed() {
        finishPage();
    }

    public void onCancelPressed() {
        finishPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause2();
    }

    public void onPause2() {
    }

    public void finishPage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
