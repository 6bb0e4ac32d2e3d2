package com.bravero.im.emas;

import com.taobao.weex.adapter.IWXUserTrackAdapter;

/**
 * Weex 的用户行为埋点适配器（交给 WXSDKEngine.initialize）。
 */
public class WXUserTrackAdapter implements IWXUserTrackAdapter {
}
