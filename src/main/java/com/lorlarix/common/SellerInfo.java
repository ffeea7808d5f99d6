/*
 * Process-wide static state for the seller account, with id, token, contact and company fields
 * held in public static fields.
 */
package com.lorlarix.common;

import com.lorlarix.base.MyApplication;

public class SellerInfo {
    public static String pw;
    public static String seller_id = ""; //商家id
    public static String auth_token = "";
    public static String tel = ""; //商家电话
    public static int type = 1; //商家类型
    public static String company_name = "";     //企业名称
    public static String addr_code = "";        //4.企业地址，
    public static String addr = "";        //4.企业地址，
    public static String logo = "";
    public static String thumb_logo = "";

    /**
     * Resets the listed fields to their starting values, with type back to 1, then passes two
     * empty strings to MyApplication.saveSellerLoginInfo.
     */
    public static void clear() {
        seller_id = "";
        auth_token = "";
        tel = "";
        type = 1;
        company_name = "";
        addr_code = "";
        addr = "";
        logo = "";
        thumb_logo = "";

        MyApplication.saveSellerLoginInfo("", "");
    }
}
