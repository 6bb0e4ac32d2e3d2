/*
 * Static helpers for an observer list owned by the caller: registerObservers adds or removes one
 * observer, and notifyObservers delivers a message to each observer registered.
 */
package com.bravero.im.nelive;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtils {

    /**
     * 通知所有观察者（遍历副本）
     */
    public static <T> void notifyObservers(List<Observer<T>> observers, T message) {
        if (observers != null && !observers.isEmpty()) {
            // Iterating over a copy lets an observer register or unregister during onEvent without
            // disturbing the loop; a null or empty list is a no-op.
            List<Observer<T>> observerListCopy = new ArrayList<>(observers.size());
            observerListCopy.addAll(observers);
            for (Observer<T> observer : observerListCopy) {
                observer.onEvent(message);
            }
        }
    }

    /**
     * 注册 / 反注册
     */
    public static <T> void registerObservers(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observers != null && observer != null) {
            if (register) {
                observers.add(observer);
            } else {
                observers.remove(observer);
            }
        }
    }
}
