/*
 * Twelve labels, from 白羊座 (0) to 双鱼座 (11), each with an integer code. Lookups in both directions
 * scan values(), and getAll returns the labels in code order, so a picker position can be used
 * directly as the code.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum  XingZhu {
    A("白羊座", 0), B("金牛座", 1), C("双子座", 2),
    D("巨蟹座", 3), E("狮子座", 4), F("处女座", 5),
    G("天秤座", 6), H("天蝎座", 7), I("射手座", 8),
    J("摩羯座", 9), K("水瓶座", 10), L("双鱼座", 11);

    private String name;
    private int index;

    XingZhu ( String name, int index ) {
        this.name = name;
        this.index = index;
    }

    /**
     * A code with no constant, such as -1 or 12, returns an empty string.
     */
    public static String getNameByIndex ( int index ) {
        for ( XingZhu xingZhu : values() ) {
            if ( xingZhu.getIndex() == index ) {
                return xingZhu.getName();
            }
        }
        return "";
    }

    /**
     * Matching is exact; an unknown label or null returns -1.
     */
    public static int getIndexByName ( String name ) {
        for ( XingZhu xingZhu : values() ) {
            if ( xingZhu.getName().equals(name) ) {
                return xingZhu.getIndex();
            }
        }
        return -1;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( XingZhu xingZhu : values() ) {
            list.add( xingZhu.getName() );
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
