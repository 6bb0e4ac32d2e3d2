// Stand-in for the Weex SDK (not served on Maven Central): an adapter type InitConfig takes (the app implements it).
package com.taobao.weex.adapter;

public interface IWXHttpAdapter {
}
