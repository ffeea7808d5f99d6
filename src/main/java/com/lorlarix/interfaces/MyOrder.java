/*
 * Extends the common view callbacks with one execute callback that takes an action name.
 */
package com.lorlarix.interfaces;

public interface MyOrder extends BaseInterfaces{
    void execute(String action);
}
