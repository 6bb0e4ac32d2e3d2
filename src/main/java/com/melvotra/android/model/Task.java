package com.melvotra.android.model;

/**
 * One unit of work run by a tracker or capture loop; the result says whether to go on.
 */
public interface Task {
    boolean execute() throws Exception;
}
