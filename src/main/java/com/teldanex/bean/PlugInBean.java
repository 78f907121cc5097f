/*
 * Plain data holder for a home module parsed from server data. PluginGridAdapter reads name and ic
 * to draw the tile, and clickAn carries the event that is dispatched on a tap.
 */
package com.teldanex.bean;

/**
 * A home module: its tile (name, icon), the rules checkPlugIn applies, and its click event.
 */
public class PlugInBean {
    private String name;
    /**
     * An icon address; when it is null or empty the grid shows a bundled icon instead.
     */
    private String ic;
    private String moduleCode;
    private String regular;
    private String message;
    /**
     * Held as strings here, whereas UserInfoBean holds identity and authed as ints.
     */
    private String identity;
    private String authed;
    private EventBean clickAn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAuthed() {
        return authed;
    }

    public void setAuthed(String authed) {
        this.authed = authed;
    }

    public EventBean getClickAn() {
        return clickAn;
    }

    public void setClickAn(EventBean clickAn) {
        this.clickAn = clickAn;
    }
}
