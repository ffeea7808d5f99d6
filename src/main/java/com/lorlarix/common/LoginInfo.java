/*
 * Process-wide static state for the logged-in user, held in public fields that other classes read
 * and write directly.
 */
package com.lorlarix.common;

import com.lorlarix.base.MyApplication;

public class LoginInfo {
    public static boolean isLogin;
    public static String user_id = "";
    public static String auth_token = "";
    public static String tel = "";
    public static String username = "未登录";
    public static int sex = -1; //性别
    public static int score = -1; //积分
    public static String village_name = "";
    public static String house_name = "";
    public static int house_id;
    public static String photo = ""; //头像
    public static String thumb_photo = "";

    /**
     * Resets each field to the value it starts with, then passes two empty strings to
     * MyApplication.saveLoginInfo.
     */
    public static void clear() {
        isLogin = false;
        user_id = "";
        auth_token = "";
        tel = "";
        username = "未登录";
        sex = -1;
        score = -1;
        village_name = "";
        house_name = "";
        house_id = 0;
        photo = "";
        thumb_photo = "";

        MyApplication.saveLoginInfo("", "");
    }
}
