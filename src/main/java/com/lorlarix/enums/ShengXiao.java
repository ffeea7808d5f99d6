/*
 * Twelve labels, from 鼠 (0) to 猪 (11), in the traditional cycle order. The code-to-label and
 * label-to-code lookups both scan values(), and getAll lists the labels in that same order, so
 * index n in the list is code n.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum ShengXiao {
    SHU("鼠", 0), NIU("牛", 1), HU("虎", 2),
    TU("兔", 3), LONG("龙", 4), SHE("蛇", 5),
    MA("马", 6), YANG("羊", 7), HOU("猴", 8),
    JI("鸡", 9), GOU("狗", 10), ZHU("猪", 11);

    private String name;
    private int index;

    ShengXiao ( String name, int index ) {
        this.name = name;
        this.index = index;
    }

    /**
     * Codes outside 0 to 11 return an empty string; for example, 12 does not wrap around to 鼠.
     */
    public static String getNameByIndex ( int index ) {
        for ( ShengXiao shengXiao : values() ) {
            if ( shengXiao.getIndex() == index ) {
                return shengXiao.getName();
            }
        }
        return "";
    }

    /**
     * An unknown label, or null, returns -1.
     */
    public static int getIndexByName ( String name ) {
        for ( ShengXiao shengXiao : values() ) {
            if ( shengXiao.getName().equals(name) ) {
                return shengXiao.getIndex();
            }
        }
        return -1;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( ShengXiao shengXiao : values() ) {
            list.add( shengXiao.getName() );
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
