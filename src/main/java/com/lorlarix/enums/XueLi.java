/*
 * Seven education levels, from 小学 (0) to 博士 (6), with codes ascending by level. Static helpers map
 * between code and label by scanning values(), and getAll lists the labels in that order.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum XueLi {
    XIAO("小学", 0), CHU("初中", 1), GAO("高中", 2),
    DA("大专", 3), BEN("本科", 4), SUO("硕士", 5), BO("博士", 6);

    private String name;
    private int index;

    XueLi ( String name, int index ) {
        this.name = name;
        this.index = index;
    }

    /**
     * Returns an empty string for any code outside 0 to 6.
     */
    public static String getNameByIndex ( int index ) {
        for ( XueLi xl : values() ) {
            if ( xl.getIndex() == index ) {
                return xl.getName();
            }
        }
        return "";
    }

    /**
     * Returns -1 when no label equals the given name, including null.
     */
    public static int getIndexByName ( String name ) {
        for ( XueLi xl : values() ) {
            if ( xl.getName().equals(name) ) {
                return xl.getIndex();
            }
        }
        return -1;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( XueLi xueLi : XueLi.values() ) {
            list.add( xueLi.getName() );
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
