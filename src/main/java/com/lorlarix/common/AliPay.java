/*
 * Holds the Alipay application id as one public string constant.
 */
package com.lorlarix.common;

public class AliPay {
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
}
