/*
 * Holds one saved entry with id, name, tel, address code, address text and the def flag. It
 * implements Parcelable so the entry can be carried inside an Android Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.lorlarix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShouHuoItem implements Parcelable {
    private int id;
    private String name;
    private String tel;
    private String addr_code;
    private String addr;
    private int def; //是否为默认地址

    public ShouHuoItem(int id, String name, String tel, String addr_code, String addr, int def) {
        this.id = id;
        this.name = name;
        this.tel = tel;
        this.addr_code = addr_code;
        this.addr = addr;
        this.def = def;
    }

    /**
     * Reads an int, four strings, then an int, mirroring writeToParcel; reordering either side
     * shifts every later value.
     */
    protected ShouHuoItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tel = in.readString();
        addr_code = in.readString();
        addr = in.readString();
        def = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddr_code() {
        return addr_code;
    }

    public String getAddr() {
        return addr;
    }

    /**
     * Returned as the raw int; the constructor accepts any value.
     */
    public int getDef() {
        return def;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(addr_code);
        dest.writeString(addr);
        dest.writeInt(def);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel readers rebuild ShouHuoItem instances and arrays of them.
     */
    public static final Creator<ShouHuoItem> CREATOR = new Creator<ShouHuoItem>() {
        @Override
        public ShouHuoItem createFromParcel(Parcel in) {
            return new ShouHuoItem(in);
        }

        @Override
        public ShouHuoItem[] newArray(int size) {
            return new ShouHuoItem[size];
        }
    };
}
