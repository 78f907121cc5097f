/*
 * Data holder for a click action parsed from server data and handed to
 * ActivityStackManager.handleEvent.
 */
package com.teldanex.bean;

/**
 * A click event: type "in" (a screen id in data), "out" (a link, or a screen id in newdata),
 * "outtitle" or "browser" (a link in data).
 */
public class EventBean {
    private String type;
    private String data;
    private String dataId;
    /**
     * Starts as an empty string rather than null, though parsing may still overwrite it.
     */
    private String newdata = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getNewdata() {
        return newdata;
    }

    public void setNewdata(String newdata) {
        this.newdata = newdata;
    }
}
