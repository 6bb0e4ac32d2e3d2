package cn.lansatec.libproject.callback;

//Final result callback：
public interface ResultPageCallback {


    /**
     * result callback
     */
    void onResult(int resultCode, int nextPage);

}
