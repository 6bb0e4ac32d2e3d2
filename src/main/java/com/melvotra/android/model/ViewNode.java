/*
 * Holds a view's text content and type label as a serializable pair.
 */
package com.melvotra.android.model;

import java.io.Serializable;

public class ViewNode implements Serializable {
    public String content;
    public String type;

    public ViewNode(String content, String type) {
        // Content longer than 500 characters is cut to its first 499; content of exactly 500 is
        // kept whole.
        this.content = content != null && content.length() > 500?content.substring(0, 499):content;
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

    public String getType() {
        return this.type;
    }

    public String toString() {
        return "ViewNode{, viewContent=\'" + this.content + '\'' + ", viewType=\'" + this.type + '\'' + '}';
    }
}
