/*
 * Immutable holder for one listed product: id, thumbnail, description, and current and original
 * price kept as strings, all set once in the constructor.
 */
package com.lorlarix.bean;

public class HotProductItem {
    private int id;
    private String thumbImg;
    private String description;
    private String price;
    private String oriprice;

    public HotProductItem(int id, String thumbImg, String description, String price, String oriprice) {
        this.id = id;
        this.thumbImg = thumbImg;
        this.description = description;
        this.price = price;
        this.oriprice = oriprice;
    }

    public int getId() {
        return id;
    }

    /**
     * Exposes the thumbImg field under the name getThumb.
     */
    public String getThumb() {
        return thumbImg;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getOriprice() {
        return oriprice;
    }
}
