/*
 * Extends ProductSimItem with a star rating that starts at 5 and an optional text, both set
 * through setters after construction.
 */
package com.lorlarix.bean;

import android.os.Parcel;

public class ProductCommentItem extends ProductSimItem {
    private int stars = 5;
    private String content;

    public ProductCommentItem(int productId, String thumb, String name, String price, int num) {
        super(productId, thumb, name, price, num);
    }

    /**
     * Only the ProductSimItem fields are read, since writeToParcel is inherited; after a round
     * trip stars is back to 5 and content is null.
     */
    protected ProductCommentItem(Parcel in) {
        super(in);
    }

    /**
     * Its own creator, so a parcelled comment item comes back as one and not as a ProductSimItem.
     */
    public static final Creator<ProductCommentItem> CREATOR = new Creator<ProductCommentItem>() {
        @Override
        public ProductCommentItem createFromParcel(Parcel in) {
            return new ProductCommentItem(in);
        }

        @Override
        public ProductCommentItem[] newArray(int size) {
            return new ProductCommentItem[size];
        }
    };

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
