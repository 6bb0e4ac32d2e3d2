/*
 * Generic contract for a presenter that attaches to and detaches from a view.
 */
package com.bravero.im.view.patternlock;

public interface RePresenter<T> {
    void attachView(T view);
    void detachView();
}
