// Stand-in for Alibaba EMAS app update (not served): the app's listener of update checks.
package com.taobao.update.adapter;

public class UpdateAdapter {
}
