/*
 * Immutable holder for a single privilege key, set once through the constructor.
 */
package com.teldanex.bean;

/**
 * A privileged route: the privilege key the user must hold to open it.
 */
public class MapBean {
    private final String key;

    public MapBean(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
