/*
 * Weex image component whose src property loads through Glide with both memory and disk caching
 * turned off, so each new src is fetched again instead of being served from a cache.
 */
package com.bravero.im.view;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;

public class NoCacheImageView extends WXImage {

    public NoCacheImageView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        // A null or empty src is ignored and the current image stays. A src that ends in gif,
        // matched as a case-sensitive suffix, is decoded as an animated GIF.
        if (!TextUtils.isEmpty(src)) {
            if (src.endsWith("gif")) {
                Glide.with(getContext()).asGif().load(src).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(getHostView());
            } else {
                Glide.with(getContext()).load(src).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(getHostView());
            }
        }
    }
}
