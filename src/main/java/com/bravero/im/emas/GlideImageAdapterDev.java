/*
 * Loads images for a Weex image component by letting Glide fetch the URL itself, with a 10-second
 * timeout and disk caching of decoded resources. Protocol-relative URLs are given an http: prefix
 * first. For non-GIF images, an optional placeholder from the strategy is loaded as a thumbnail
 * request. Results pass through a shared callback that drops them if the view has since been asked
 * for another URL; otherwise it sets the drawable and reports success to the strategy's image
 * listener.
 */
package com.bravero.im.emas;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravero.framework.common.types.HZFCallback1;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import java.util.Map;
import java.util.WeakHashMap;

public class GlideImageAdapterDev implements IWXImgLoaderAdapter {

    /**
     * Latest URL requested per view; weak keys let discarded views drop out. Used to ignore
     * results from superseded requests.
     */
    private final Map<ImageView, String> view_urls = new WeakHashMap<>();

    @Override
    public void setImage(String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {

        if (view == null || view.getLayoutParams() == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("//")) {
            url = "http:" + url;
        }

        // The lambda and anonymous targets need an effectively final copy, because url was
        // reassigned above. The stored key is this prefixed form.
        String fUrl = url;
        view_urls.put(view, fUrl);

        // The same staleness check as the cache-server adapter: a result is applied only if this
        // view's recorded URL still equals fUrl.
        HZFCallback1<Drawable> set_image = drawable -> {
            if (!fUrl.equals(view_urls.get(view))) {
                return;
            }
            view.setImageDrawable(drawable);
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(fUrl, view, true, null);
            }
        };

        if (url.endsWith("gif")) {
            // Timeout is in milliseconds. DiskCacheStrategy.RESOURCE writes the decoded resource
            // to disk rather than the original downloaded data.
            Glide.with(view.getContext()).asGif().load(url).timeout(10000).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<GifDrawable>() {
                @Override
                public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                    set_image.call(resource);
                    resource.start();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else {
            // The placeholder applies only to non-GIF loads. Glide can deliver the thumbnail to
            // the same target before the main image, so set_image may run, and the listener may
            // fire, once for each.
            if (!TextUtils.isEmpty(strategy.placeHolder)) {
                RequestBuilder<Drawable> builder = Glide.with(view.getContext()).load(strategy.placeHolder);
                Glide.with(view.getContext()).load(url).timeout(10000).thumbnail(builder).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        set_image.call(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                // Same request as above without a thumbnail.
                Glide.with(view.getContext()).load(url).timeout(10000).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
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
    }
}
