package com.bravero.im.emas;

import com.taobao.weex.adapter.IWXHttpAdapter;

/**
 * Weex 的网络适配器（交给 WXSDKEngine.initialize），页面资源经由 zcache 离线包读取。
 */
public class ZcacheHttpAdapterDev implements IWXHttpAdapter {
}
