/*
 * Returns its layout id to BaseActivity and, in initView, shows the star rating from the intent (0
 * when the extra is absent); the back icon finishes the page.
 */
package com.bravero.im.activity.video;

import android.widget.RatingBar;

import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;

/**
 * 课程评价成功页：显示用户给出的星级（extra "star"）。
 */
public class EvaluateSuccessActivity extends BaseActivity {

    @Override
    public int setContentView() {
        return R.layout.activity_evaluate_success;
    }

    @Override
    public void initView() {
        RatingBar rbStar = findViewById(R.id.rb_star);
        rbStar.setRating(getIntent().getFloatExtra("star", 0));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
