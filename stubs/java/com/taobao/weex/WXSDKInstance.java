// Stand-in for the Weex SDK (not served on Maven Central): one Weex page. It has no JS engine, so it renders
// nothing: it keeps the URL, hands its container to the render listener, and records the events that native
// code sends to the page (component events and global events) where the app can read them.
package com.taobao.weex;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    /** An event sent to the page: ref is the component's ref, null for a global event. */
    public static class Event {
        public final String ref;
        public final String type;
        public final Map<String, Object> params;

        Event(String ref, String type, Map<String, Object> params) {
            this.ref = ref;
            this.type = type;
            this.params = params == null ? new HashMap<>() : new HashMap<>(params);
        }
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private final List<com.taobao.weex.ui.component.WXComponent<?>> components = new ArrayList<>();
    private IWXRenderListener renderListener;
    private NestedInstanceInterceptor nestedInterceptor;
    private RenderContainer renderContainer;
    private String bundleUrl;
    private String pageName;
    private boolean trackComponent;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setRenderContainer(RenderContainer container) {
        renderContainer = container;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) {
        nestedInterceptor = interceptor;
    }

    public void setTrackComponent(boolean track) {
        trackComponent = track;
    }

    /** Renders a page from its JS source; an empty source is reported to the listener as an error. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        this.pageName = pageName;
        this.bundleUrl = pageName;
        startRender(TextUtils.isEmpty(template) ? "template is empty" : null);
    }

    /** Renders the page at url; an empty url is reported to the listener as an error. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        this.pageName = pageName;
        this.bundleUrl = url;
        startRender(TextUtils.isEmpty(url) ? "url is empty" : null);
    }

    private void startRender(String error) {
        WXSDKManager.getInstance().postOnUiThread(() -> {
            IWXRenderListener listener = renderListener;
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onException(this, "wx_create_instance_error", error);
                return;
            }
            if (renderContainer == null) {
                renderContainer = new RenderContainer(context);
            }
            listener.onViewCreated(this, renderContainer);
            listener.onRenderSuccess(this, renderContainer.getWidth(), renderContainer.getHeight());
        }, 0);
    }

    /** A native event to the page's JS ("globalEvent" listeners). */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (!destroyed) {
            events.add(new Event(null, eventName, params));
        }
    }

    /** A component's event to the page (called through WXSDKManager.fireEvent). */
    public void fireEvent(String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        if (!destroyed) {
            events.add(new Event(ref, type, params));
        }
    }

    /** The events the page has received, oldest first. */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
        forEachComponent(com.taobao.weex.ui.component.WXComponent::onActivityStart);
    }

    public void onActivityResume() {
        forEachComponent(com.taobao.weex.ui.component.WXComponent::onActivityResume);
    }

    public void onActivityPause() {
        forEachComponent(com.taobao.weex.ui.component.WXComponent::onActivityPause);
    }

    public void onActivityStop() {
        forEachComponent(com.taobao.weex.ui.component.WXComponent::onActivityStop);
    }

    public void onActivityDestroy() {
        forEachComponent(com.taobao.weex.ui.component.WXComponent::onActivityDestroy);
        destroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        forEachComponent(c -> c.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    /** Over a copy: a component may leave the page while it is told. */
    private void forEachComponent(java.util.function.Consumer<com.taobao.weex.ui.component.WXComponent<?>> action) {
        for (com.taobao.weex.ui.component.WXComponent<?> c : new ArrayList<>(components)) {
            action.accept(c);
        }
    }

    /** A component of this page; it follows the page's activity lifecycle from then on. */
    public void addComponent(com.taobao.weex.ui.component.WXComponent<?> component) {
        components.add(component);
    }

    public void destroy() {
        destroyed = true;
        WXSDKManager.getInstance().remove(this);
    }
}
