package cn.lansatec.libproject.callback;

//Action detection callback, held by the config
public interface FrontLiveCallback {

}
