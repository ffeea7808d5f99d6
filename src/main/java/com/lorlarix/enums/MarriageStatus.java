/*
 * Pairs two marital-status labels, 未婚 as 0 and 离异 as 1, with a code-to-label lookup, a
 * label-to-code lookup and a label list in code order, all built by scanning values().
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum MarriageStatus {
    A("未婚", 0), B("离异", 1);

    private String name;
    private int index;

    MarriageStatus(String name, int index ) {
        this.name = name;
        this.index = index;
    }

    public static String getNameByIndex (int index ) {
        for ( MarriageStatus marryStatus : values() ) {
            if ( marryStatus.getIndex() == index ) {
                return marryStatus.getName();
            }
        }
        return "";
    }

    /**
     * An unmatched or null name returns 0, the same code as 未婚, so a caller cannot tell the two
     * apart. The other enums here return -1 instead.
     */
    public static int getIndexByName ( String name ) {
        for ( MarriageStatus marryStatus : values() ) {
            if ( marryStatus.getName().equals(name) ) {
                return marryStatus.getIndex();
            }
        }
        return 0;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( MarriageStatus marryStatus : values() ) {
            list.add( marryStatus.getName() );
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
