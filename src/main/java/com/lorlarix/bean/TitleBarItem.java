package com.lorlarix.bean;

/**
 * A category tab; the id is a string.
 */
public class TitleBarItem {
    private String id;
    private String name;

    public TitleBarItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
