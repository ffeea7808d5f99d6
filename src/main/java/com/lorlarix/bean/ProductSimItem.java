/*
 * Holds one product line: id, thumbnail, name, spec text, price text and quantity, plus two
 * selection flags. Only the quantity and the flags can change after construction. It implements
 * Parcelable, so OrderItem can parcel lists of it, and its protected Parcel constructor lets
 * ProductCommentItem reuse the same reading.
 */
package com.lorlarix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductSimItem implements Parcelable {
    private int productId;
    private String thumb;
    private String name;
    private String standard;
    private String price;
    private int num;
    private boolean isCheck; //是否已选择
    private boolean isChange; //是否改变规格

    /**
     * Delegates with standard set to the empty string, so getStandard does not return null for
     * items built here.
     */
    public ProductSimItem(int productId, String thumb, String name, String price, int num) {
        this(productId, thumb, name, "", price, num);
    }

    public ProductSimItem(int productId, String thumb, String name, String standard, String price, int num) {
        this.productId = productId;
        this.thumb = thumb;
        this.name = name;
        this.standard = standard;
        this.price = price;
        this.num = num;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public int getId() {
        return productId;
    }

    public int getNum() {
        return num;
    }

    /**
     * The quantity can change after construction, unlike the id, names and price.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getStandard() {
        return standard;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Reads productId, num, thumb, name, standard, price, an order that differs from the
     * constructor's arguments; it must match writeToParcel, not the constructor. isCheck and
     * isChange are not in the parcel, so a copy read back has both false.
     */
    protected ProductSimItem(Parcel in) {
        productId = in.readInt();
        num = in.readInt();
        thumb = in.readString();
        name = in.readString();
        standard = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeInt(num);
        dest.writeString(thumb);
        dest.writeString(name);
        dest.writeString(standard);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Using this creator yields a plain ProductSimItem, which is why subclasses define their own.
     */
    public static final Creator<ProductSimItem> CREATOR = new Creator<ProductSimItem>() {
        @Override
        public ProductSimItem createFromParcel(Parcel in) {
            return new ProductSimItem(in);
        }

        @Override
        public ProductSimItem[] newArray(int size) {
            return new ProductSimItem[size];
        }
    };
}
