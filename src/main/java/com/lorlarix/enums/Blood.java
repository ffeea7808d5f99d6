/*
 * Maps each blood group to a display name and a fixed code from A=0 to O=3. Static lookups scan
 * values() in both directions, and getAll returns the names in declaration order, which matches
 * code order.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum Blood {
    A("A", 0), B("B", 1), AB("AB", 2), O("O", 3);

    private String name;
    private int index;

    Blood ( String name, int index ) {
        this.name = name;
        this.index = index;
    }


    public static String getNameByIndex ( int index ) {
        for ( Blood blood : values() ) {
            if ( blood.getIndex() == index ) {
                return blood.getName();
            }
        }
        return "";
    }

    /**
     * An unmatched name returns -1, and so does null, since equals(null) is false for every
     * constant.
     */
    public static int getIndexByName ( String name ) {
        for ( Blood blood : values() ) {
            if ( blood.getName().equals(name) ) {
                return blood.getIndex();
            }
        }
        return -1;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( Blood blood : values() ) {
            list.add( blood.getName() );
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
