// Stand-in for the Weex SDK (not served on Maven Central): a component that embeds another page.
package com.taobao.weex.ui.component;

public interface NestedContainer {
}
