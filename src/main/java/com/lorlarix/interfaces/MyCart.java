/*
 * Extends the common view callbacks with a setter for the cart's product list and an execute
 * callback keyed by a type string.
 */
package com.lorlarix.interfaces;

import com.lorlarix.bean.ProductSimItem;

import java.util.List;

public interface MyCart extends BaseInterfaces{
    void setCartList(List<ProductSimItem> products);
    void execute(String type);
}
