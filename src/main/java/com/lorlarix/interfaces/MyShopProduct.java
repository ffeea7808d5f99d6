/*
 * Holds two request triggers that each take a page and a shop id; the second is named for posting
 * without a dialog.
 */
package com.lorlarix.interfaces;

public interface MyShopProduct {
    void post(String page, String shopId);
    void postNoDialog(String page, String shopId);
}
