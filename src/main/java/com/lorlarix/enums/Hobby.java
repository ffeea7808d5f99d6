/*
 * Holds seven hobby labels with codes 0 to 6 and converts between them by linear scans over
 * values(). getAll returns the labels in code order, so a list position equals its code.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum Hobby {
    YUNDONG("运动", 0),
    LUYOU("旅游", 1),
    YINYUE("音乐", 2),
    YINGSHI("影视", 3),
    YUEDU("阅读", 4),
    SHEJIAO("社交", 5),
    MEISHI("美食", 6);

    private String name;
    private int index;

    Hobby ( String name, int index ) {
        this.name = name;
        this.index = index;
    }

    /**
     * An out-of-range code such as 7 returns an empty string rather than throwing.
     */
    public static String getNameByIndex ( int index ) {
        for ( Hobby hobby : values() ) {
            if ( hobby.getIndex() == index ) {
                return hobby.getName();
            }
        }
        return "";
    }

    public static int getIndexByName ( String name ) {
        for ( Hobby hobby : values() ) {
            if ( hobby.getName().equals(name) ) {
                return hobby.getIndex();
            }
        }
        return -1;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( Hobby hobby : values() ) {
            list.add( hobby.getName() );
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
