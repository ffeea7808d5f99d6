/*
 * Immutable holder for one seller entry: id, thumbnail and name, set in the constructor; getThumb
 * returns the thumbImg field.
 */
package com.lorlarix.bean;

public class RecSellerItem {
    private int id;
    private String thumbImg;
    private String name;

    public RecSellerItem(int id, String thumbImg, String name) {
        this.id = id;
        this.thumbImg = thumbImg;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getThumb() {
        return thumbImg;
    }

    public String getName() {
        return name;
    }
}
