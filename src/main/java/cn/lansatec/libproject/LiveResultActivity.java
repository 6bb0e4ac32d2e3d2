package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lansatec.libproject.base.CwContainerActivity;

/**
 * Result page: CwLiveResultFragment with the success layout for 618 and the fail layout for any
 * other code. The face picture travels in Builder.pendingData, not in the intent.
 */
public class LiveResultActivity extends CwContainerActivity {

    public static final String KEY_RESULT_CODE = "result_code";
    public static final String KEY_FRONT_HACK = "front_hack";

    public static void start2LiveFrontResultActivity(Activity activity, int resultCode, boolean frontHack, byte[] bestFace) {
        Builder.pendingData = bestFace;
        Intent intent = new Intent(activity, LiveResultActivity.class);
        intent.putExtra(KEY_RESULT_CODE, resultCode);
        intent.putExtra(KEY_FRONT_HACK, frontHack);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored into this container is kept. The container's id is generated anew, so a
        // page restored under an older id is not in it and a new one is added.
        if (getSupportFragmentManager().findFragmentById(container.getId()) == null) {
            showFragment("cn.lansatec.ui.CwLiveResultFragment", getIntent().getExtras());
        }
    }
}
