/*
 * Extends the common view callbacks with a setter for a list of ShouHuoItem and an execute
 * callback keyed by action.
 */
package com.lorlarix.interfaces;

import com.lorlarix.bean.ShouHuoItem;

import java.util.List;

public interface MyShouHuo extends BaseInterfaces{
    void setData(List<ShouHuoItem> shouHuoList);
    void execute(String action);
}
