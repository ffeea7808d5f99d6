/*
 * Extends the common view callbacks with an execute callback taking an action and a data string,
 * plus a per-action fail callback.
 */
package com.lorlarix.interfaces;

public interface MyLogin extends BaseInterfaces{
    void execute(String action, String data);
    void fail(String action);
}
