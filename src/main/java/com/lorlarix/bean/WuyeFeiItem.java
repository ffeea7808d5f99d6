/*
 * Immutable holder of three strings: amount, start time and paid time, set in the constructor and
 * returned unchanged by the getters.
 */
package com.lorlarix.bean;

public class WuyeFeiItem {
    private String amount;
    private String startTime;
    private String paidTime;

    public WuyeFeiItem(String amount, String startTime, String paidTime) {
        this.amount = amount;
        this.startTime = startTime;
        this.paidTime = paidTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPaidTime() {
        return paidTime;
    }
}
