/*
 * Two sex labels, 男 as 0 and 女 as 1, stored in a field named sex and read through getSex rather
 * than getName. The same scanning lookups and label list as the other enums are provided.
 */
package com.lorlarix.enums;

import java.util.ArrayList;
import java.util.List;

public enum Sex {
    MAN("男", 0), WOMAN("女", 1);

    private String sex;
    private int index;

    Sex( String sex, int index) {
        this.sex = sex;
        this.index = index;
    }

    public static String getNameByIndex (int index ) {
        for ( Sex arr : values() ) {
            if ( arr.getIndex() == index ) {
                return arr.getSex();
            }
        }
        return "";
    }

    /**
     * An unmatched or null label returns 0, which equals the code for 男.
     */
    public static int getIndexByName ( String sex ) {
        for ( Sex arr : values() ) {
            if ( arr.getSex().equals(sex) ) {
                return arr.getIndex();
            }
        }
        return 0;
    }

    public static List<String> getAll () {
        List<String> list = new ArrayList<>();
        for ( Sex arr : values() ) {
            list.add( arr.getSex() );
        }
        return list;
    }

    public String getSex() {
        return this.sex;
    }

    public int getIndex() {
        return this.index;
    }
}
