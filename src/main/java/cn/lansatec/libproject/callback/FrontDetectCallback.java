package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

//Front-end detection result callback
public interface FrontDetectCallback {

    /**
     * All actions passed; carries the result packet and the face image.
     */
    void onLivenessSuccess(LiveInfo liveInfo);

    /**
     * Detection failed with errorInfo's code.
     */
    void onLivenessFail(ErrorInfo errorInfo);

    /**
     * The user left: 711 on the start page, 712 on the live page, 743 from the error dialog.
     */
    void onLivenessCancel(int code);
}
