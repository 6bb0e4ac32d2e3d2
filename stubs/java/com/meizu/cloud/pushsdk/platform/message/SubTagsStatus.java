// Stand-in for the Meizu push SDK (not served on Maven Central): a result the app does not read.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
