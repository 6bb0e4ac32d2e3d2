package cn.lansatec.libproject.callback;

//Callback in the face detection stage
public interface FaceStageCallback {

}
