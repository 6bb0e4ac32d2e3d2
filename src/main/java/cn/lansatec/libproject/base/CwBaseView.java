package cn.lansatec.libproject.base;

//The View base class
public interface CwBaseView<T> {

    /**
     * Display data objects through the View class
     */

    void display(T t);

}
