package cn.lansatec.libproject.callback;

import cn.lansatec.libproject.entity.ErrorInfo;

//Error dialog prompts callback
public interface ErrorDialogRetryCallback {

    /**
     * Error dialog prompts to continue execution callback
     */
    void onRetry(ErrorInfo errorInfo);

}
