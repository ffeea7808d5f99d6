/*
 * Holds one no-argument callback, noData, and does not extend the common view callbacks.
 */
package com.lorlarix.interfaces;

public interface MyLoadMore {
    void noData();
}
