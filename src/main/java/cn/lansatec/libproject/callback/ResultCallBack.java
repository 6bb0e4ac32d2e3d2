package cn.lansatec.libproject.callback;

//Error result callback, held by the config
public interface ResultCallBack {

}
