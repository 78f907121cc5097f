/*
 * Serializable so that a list of tips can travel to TipsActivity in an intent extra.
 */
package com.teldanex.bean;

import java.io.Serializable;

/**
 * A tip shown once over the home screen. Type 2 points at a module: data holds its code, then its
 * position on the first page.
 */
public class TipsBean implements Serializable {
    private int id;
    private int type;
    /**
     * TipsActivity reads it as a 1-based tile position across three columns: 1 is top-left, and 4
     * starts the second row.
     */
    private int data;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
