// Stand-in for the liveness detection screen of the face SDK (not served; a camera device with a licensed
// native engine). It can't detect here: it returns at once with a "result" that says detection failed.
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject result = new JSONObject();
        try {
            result.put("result", "活体检测不可用");
            result.put("resultcode", -1);
        } catch (JSONException ignored) {
            // both values are plain
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
        finish();
    }
}
