/*
 * Five income-band labels, from 三千以内 (0) to 二万以上 (4), ordered by amount. Static helpers map codes
 * to labels and back by linear scans of values(), and getAll returns the labels in code order.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum Salary {
    A("三千以内", 0), B("三千-五千", 1), C("五千-一万", 2),
    D("一万-二万", 3), E("二万以上", 4);

    private String name;
    private int index;

    Salary ( String name, int index ) {
        this.name = name;
        this.index = index;
    }

    public static String getNameByIndex ( int index ) {
        for ( Salary salary : values() ) {
            if ( salary.getIndex() == index ) {
                return salary.getName();
            }
        }
        return "";
    }

    /**
     * An unmatched or null label returns -1; matching is exact, so extra spaces fail.
     */
    public static int getIndexByName ( String name ) {
        for ( Salary salary : values() ) {
            if ( salary.getName().equals(name) ) {
                return salary.getIndex();
            }
        }
        return -1;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( Salary salary : values() ) {
            list.add( salary.getName() );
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
