/*
 * Holds a current count, a total and a done flag, all set together by the constructor and
 * changeable later through setters, with no check that current stays within total.
 */
package com.bravero.im.bean;

public class Progress {

    public long current;
    public long total;
    public boolean done;

    public Progress(long current, long total, boolean done) {
        this.current = current;
        this.total = total;
        this.done = done;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public boolean isDone() {
        return done;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
