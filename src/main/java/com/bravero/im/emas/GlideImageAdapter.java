/*
 * Loads images for a Weex image component into an ImageView, recording the latest URL asked for
 * each view in a weak map. data: URLs go straight to Glide. Other URLs are fetched through
 * HZFCacheServer, copied into memory, and decoded by Glide as a GIF or a static drawable. Every
 * decoded result goes through one callback. That callback drops the result if the view has since
 * been given another URL; otherwise it sets the drawable and reports success to the strategy's
 * image listener.
 */
package com.bravero.im.emas;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravero.framework.cacheserver.HZFCacheServer;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.common.types.HZFCallback1;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class GlideImageAdapter implements IWXImgLoaderAdapter {

    /**
     * Maps each view to the URL it was most recently asked to show, so late results for older URLs
     * can be recognised and ignored. Weak keys let entries for discarded views be collected.
     */
    private final Map<ImageView, String> view_urls = new WeakHashMap<>();


    @Override
    public void setImage(String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {


        // Views without layout params are skipped, and the listener is not told.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }

        // A null or empty URL also returns without any listener call.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Recorded before any load starts. If a view is asked for A and then B, A's result arrives
        // to find B stored, fails the equals check and is dropped.
        view_urls.put(view, url);

        // Shared by every load branch below, so the staleness check and listener report happen in
        // one place.
        HZFCallback1<Drawable> set_image = drawable -> {
            if (!url.equals(view_urls.get(view))) {
                return;
            }
            view.setImageDrawable(drawable);
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(url, view, true, null);
            }
        };

        // Inline data URIs are handed to Glide as they are and never touch the cache server.
        if (url.startsWith("data:")) {
            Glide.with(view.getContext()).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    set_image.call(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
            return;
        }

        // The callback's flag says whether a stream is available; when it is false nothing is
        // loaded and the listener is not called.
        HZFCacheServer.getInstance().get(url, (b, stream) -> {
            if (b) {
                // The stream is drained into a byte array so Glide can decode it from memory.
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                try {
                    HZFIoUtil.streamCopy(stream, stream1);
                } catch (HZFException e) {
                    HZFLogUtil.ex(e);
                    if (strategy.getImageListener() != null) {
                        strategy.getImageListener().onImageFinish(url, view, false, null);
                    }
                    return;
                }
                // Only the raw end of the URL is checked, so "a.gif" decodes as a GIF while
                // "a.gif?v=1" takes the static branch.
                if (url.endsWith("gif")) {
                    Glide.with(view.getContext()).asGif().load(stream1.toByteArray()).into(new CustomTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                            set_image.call(resource);
                            // A GifDrawable must be started to animate; this happens after it is
                            // set on the view.
                            resource.start();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                } else {
                    Glide.with(view.getContext()).load(stream1.toByteArray()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            set_image.call(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
            }
        });
    }
}
