/*
 * Holds one order: id, status, comment flag, time and total price text, and its list of
 * ProductSimItem lines. It implements Parcelable so an order can be carried inside an Android
 * Parcel, list included. writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.lorlarix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderItem implements Parcelable {
    private int orderId;
    private int status;
    private int is_comment;
    private String addtime;
    private String total_price;
    private List<ProductSimItem> productList;

    public OrderItem(int orderId, int status, int is_comment, String addtime, String total_price, List<ProductSimItem> productList) {
        this.orderId = orderId;
        this.status = status;
        this.is_comment = is_comment;
        this.addtime = addtime;
        this.total_price = total_price;
        this.productList = productList;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTotal_price() {
        return total_price;
    }

    public List<ProductSimItem> getProductList() {
        return productList;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a change to one side
     * must be made to the other.
     */
    protected OrderItem(Parcel in) {
        orderId = in.readInt();
        status = in.readInt();
        is_comment = in.readInt();
        addtime = in.readString();
        total_price = in.readString();
        // Elements are rebuilt with ProductSimItem.CREATOR, so each comes back as a ProductSimItem
        // holding only the fields ProductSimItem itself writes.
        productList = in.createTypedArrayList(ProductSimItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeInt(status);
        dest.writeInt(is_comment);
        dest.writeString(addtime);
        dest.writeString(total_price);
        // Each element is written through its own writeToParcel.
        dest.writeTypedList(productList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
