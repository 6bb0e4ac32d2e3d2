package cn.lansatec.libproject.base;

//The View/Presenter base class
public interface CwBasePresenter {

    /**
     * Presenter startup execution
     */

    void start();

    /**
     * Build a view of Presenter management
     */
    int getLayoutResId();

}
