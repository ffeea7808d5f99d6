/*
 * Holds one notice, set once in the constructor and only read afterwards; the date is a plain
 * string, never parsed.
 */
package com.lorlarix.bean;

/**
 * A notice: id, title and date.
 */
public class TongZhiItem {
    private int id;
    private String title;
    private String date;

    public TongZhiItem(int id, String title, String date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
