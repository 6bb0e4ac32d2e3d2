/*
 * Callback reporting a status code, the interactive step's status and its messages.
 */
package cn.lansatec;

public interface StatusListener {
    void onStatus(int code, int interactiveExecuteStatus, String currentInteractiveMessage, String failureMessage);
}
