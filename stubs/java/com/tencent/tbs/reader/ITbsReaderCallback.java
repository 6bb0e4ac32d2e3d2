// Stand-in for the TBS document reader (not served: Maven's tbssdk has only com.tencent.smtt): its callback.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
