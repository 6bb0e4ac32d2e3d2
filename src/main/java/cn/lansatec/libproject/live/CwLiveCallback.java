/*
 * Callback with a single method that receives an integer state code.
 */
package cn.lansatec.libproject.live;

public interface CwLiveCallback {
	
	void onStateChanged(int stateCode);

}
