/*
 * Holds one listing, fixed at construction: the constructor takes all seven values and the class
 * offers only getters.
 */
package com.lorlarix.bean;

/**
 * A house listing; size and price are kept as the strings given.
 */
public class FangItem {
    private int id;
    private String thumbImg;
    private String title;
    private String villageName;
    private String type;
    private String size;
    private String price;

    public FangItem(int id, String thumbImg, String title, String villageName, String type, String size, String price) {
        this.id = id;
        this.thumbImg = thumbImg;
        this.title = title;
        this.villageName = villageName;
        this.type = type;
        this.size = size;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    /**
     * Despite the shorter name, returns thumbImg, the constructor's second argument.
     */
    public String getThumb() {
        return thumbImg;
    }

    public String getTitle() {
        return title;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }
}
