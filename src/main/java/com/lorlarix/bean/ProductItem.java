/*
 * Holds one product for display: id, thumbnail, name, current and original price as strings, sold
 * count, and an optional type and company photo and name. Core fields come from a constructor,
 * while the company fields are filled afterwards through setters.
 */
package com.lorlarix.bean;

public class ProductItem {
    private int id;
    private String thumb;
    private int soldNum;
    private String price;
    private String name;
    private String originPrice;
    private String type;
    private String companyPhoto;
    private String companyName;

    /**
     * Leaves type unset, so getType returns null for items built this way.
     */
    public ProductItem(int id, String thumb, String name, String price, String originPrice, int soldNum) {
        this.id = id;
        this.soldNum = soldNum;
        this.name = name;
        this.thumb = thumb;
        this.price = price;
        this.originPrice = originPrice;
    }

    /**
     * Inserts type between name and price; since these are all strings, a call meant for the other
     * constructor can still compile with its values shifted by one.
     */
    public ProductItem(int id, String thumb, String name, String type, String price, String originPrice, int soldNum) {
        this.id = id;
        this.thumb = thumb;
        this.name = name;
        this.type = type;
        this.price = price;
        this.originPrice = originPrice;
        this.soldNum = soldNum;
    }

    /**
     * Company fields stay null until these setters run.
     */
    public void setCompanyPhoto(String companyPhoto) {
        this.companyPhoto = companyPhoto;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPhoto() {
        return companyPhoto;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getId() {
        return id;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getType() {
        return type;
    }
}
