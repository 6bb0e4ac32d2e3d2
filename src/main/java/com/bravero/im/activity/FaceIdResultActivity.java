/*
 * Launched for a result by startActivity. onCreate parses the extra once and derives success from
 * it, and both buttons end in back, which packs callbackType and, on success, the image into the
 * result intent. Every choice returns RESULT_OK, so callers can tell the outcomes apart only by
 * callbackType.
 */
package com.bravero.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;

/**
 * 活体检测结果页：显示检测结果（extra "result"，JSON：resultcode 为 0 表示通过，result 为提示，image 为照片）。
 * “下一步”返回 callbackType success（带 image）或 fail，“重新检测”返回 tryAgain。
 */
public class FaceIdResultActivity extends Activity {

    public static void startActivity(Activity activity, String result, int requestCode) {
        Intent intent = new Intent(activity, FaceIdResultActivity.class);
        intent.putExtra("result", result);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        JSONObject result;
        try {
            // A missing or malformed extra leaves result null, which is shown as a failure rather
            // than crashing the page.
            result = JSON.parseObject(getIntent().getStringExtra("result"));
        } catch (Exception e) {
            result = null;
        }
        // Passing needs resultcode 0 and an image key. getIntValue gives 0 for a missing key, so
        // {"image":"x"} passes, while {"resultcode":0} fails.
        final boolean success = result != null && result.getIntValue("resultcode") == 0 && result.containsKey("image");
        final String image = success ? result.getString("image") : null;
        TextView text = findViewById(R.id.result_text_result);
        // A "result" text from the JSON takes precedence; otherwise fixed pass or fail text is
        // shown.
        text.setText(result != null && result.getString("result") != null ? result.getString("result")
                : success ? "活体检测通过" : "活体检测未通过");
        findViewById(R.id.result_rotater).setVisibility(View.GONE);
        findViewById(R.id.result_status).setBackgroundColor(success ? 0xFF43A047 : 0xFFE53935);
        findViewById(R.id.result_next).setOnClickListener(v -> back(success ? "success" : "fail", image));
        findViewById(R.id.result_redolivenessdetection).setOnClickListener(v -> back("tryAgain", null));
    }

    private void back(String callbackType, String image) {
        Intent data = new Intent().putExtra("callbackType", callbackType);
        // Only a successful check carries an image, so fail and tryAgain results have no image
        // extra.
        if (image != null) {
            data.putExtra("image", image);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
