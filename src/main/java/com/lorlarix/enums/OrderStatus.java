/*
 * Lists seven order states, from 未付款 (0) to 售后完成 (6), each with a display label and an integer
 * code. Static helpers convert between code and label by scanning values(), and getAll gives the
 * labels in code order.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum OrderStatus {
    A("未付款", 0), B("已付款", 1), C("发货中", 2),
    D("订单完成", 3), E("订单取消", 4),
    F("申请售后", 5), G("售后完成", 6);

    private String name;
    private int index;

    OrderStatus ( String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * A code outside 0 to 6, such as 7, yields an empty string.
     */
    public static String getNameByIndex (int index ) {
        for ( OrderStatus orderStatus : values() ) {
            if ( orderStatus.getIndex() == index) {
                return orderStatus.getName();
            }
        }
        return "";
    }

    /**
     * An unknown label, or null, yields -1.
     */
    public static int getIndexByName (String name ) {
        for ( OrderStatus orderStatus : values() ) {
            if ( orderStatus.getName().equals(name) ) {
                return orderStatus.getIndex();
            }
        }
        return -1;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( OrderStatus orderStatus : values() ) {
            list.add( orderStatus.getName() );
        }
        return list;
    }
    public String getName() {
        return this.name;
    }

    public int getIndex() {
        return this.index;
    }
}
