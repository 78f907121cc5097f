/*
 * Plain data holder for one reminder as parsed from a server reply; the home screen shows the
 * first one in the list.
 */
package com.teldanex.bean;

/**
 * A countdown reminder: its text and the days left until it.
 */
public class AlertBean {
    private String content;
    private int day;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
