package com.lorlarix.bean;

import android.os.Parcel;

public class ProductCommentItem extends ProductSimItem {
    /**
     * Defaults to 5 stars until setStars is called.
     */
    private int stars = 5;
    private String content;

    public ProductCommentItem(int productId, String thumb, String name, String price, int num) {
        super(productId, thumb, name, price, num);
    }

    /**
     * Stars and content are not parcelled, so a rebuilt item has 5 stars and null content.
     */
    protected ProductCommentItem(Parcel in) {
        super(in);
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStars() {
        return stars;
    }

    public String getContent() {
        return content;
    }
}
