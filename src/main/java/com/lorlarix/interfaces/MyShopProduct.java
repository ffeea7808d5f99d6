package com.lorlarix.interfaces;

public interface MyShopProduct {
    void post(String id, String offset);
    void postNoDialog(String id, String offset);
}
