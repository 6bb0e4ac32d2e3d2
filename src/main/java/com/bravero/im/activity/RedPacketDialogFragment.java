/*
 * Shows a full-screen, title-less dialog holding a red-packet image whose URL comes from the
 * config key "red_packet_image_url". Glide loads the image with no disk caching, and an animated
 * GIF is limited to one loop. Tapping the image opens the Weex page held in the shared
 * ConstantHolder.WEEX_URL, if there is one, and then dismisses the dialog; PushPendingActivity is
 * one place that sets that URL.
 */
package com.bravero.im.activity;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.PropertiesHelper;

/**
 * 显示红包的DialogFragment
 */
public class RedPacketDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is attached, so this runs before the
        // layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_red_packet, container, false);
        ImageView imageView = view.findViewById(R.id.iv_rp);
        //初始化Glide
        Glide.with(getActivity())
                .load(PropertiesHelper.INSTANCE.getConfigString(getActivity(), "red_packet_image_url"))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks keeps Glide's normal handling, so the
                        // drawable is still placed into the ImageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //控制循环播放次数
                        if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).setLoopCount(1);
                        }
                        return false;
                    }
                })
                .into(imageView);

        //关闭dialog

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored unless the dialog is still showing, so a second quick tap
                // during dismissal does not open Weex again.
                if(getDialog() != null && getDialog().isShowing()){
                    // With no stored URL, the tap only dismisses the dialog.
                    if(!TextUtils.isEmpty(ConstantHolder.WEEX_URL)){
                        Uri uri = Uri.parse(ConstantHolder.WEEX_URL);
                        Intent intent = new Intent(getActivity(), WeexActivity.class);

                        intent.putExtra("url", uri);
                        intent.setData(uri);
                        intent.setAction("com.taobao.android.intent.action.WEEX");
                        RedPacketDialogFragment.this.startActivity(intent);
                    }
                    getDialog().dismiss();
                }

            }
        });
        return view;
    }

    /**
     * 设置dialog大小
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The size is set in onStart, once the dialog window exists. MATCH_PARENT on both
            // sides plus a transparent ColorDrawable(0) lets the window cover the screen without
            // the default dialog background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
