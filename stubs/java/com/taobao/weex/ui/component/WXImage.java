// Stand-in for the Weex SDK (not served on Maven Central): the <image> component, loading "src" through the
// image adapter given to WXSDKEngine.initialize.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXImage extends WXComponent<ImageView> {
    public WXImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        return new ImageView(context);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        InitConfig config = WXSDKEngine.getInitConfig();
        if (config != null && config.getImgAdapter() != null && getHostView() != null) {
            config.getImgAdapter().setImage(src, getHostView(), WXImageQuality.AUTO, new WXImageStrategy());
        }
    }
}
