/*
 * Holds one callback that receives a list of ids and a list of names, and does not extend the
 * common view callbacks.
 */
package com.lorlarix.interfaces;

import java.util.List;

public interface MyProductType {
    void setTypelist(List<String> ids, List<String> names);
}
