/*
 * Extends the common view callbacks with an execute callback taking an action name and a string
 * array.
 */
package com.lorlarix.interfaces;

public interface MySeller extends BaseInterfaces{
    void execute(String action, String[] data);
}
