/*
 * Shared app-wide constants plus a few mutable static fields. Server URLs are built once, when the
 * class loads, from a base address taken from the jzapp.ip system property or a fixed default.
 */
package com.lorlarix.common;

import java.util.List;

public class Config {
    /**
     * Read only when Config is first loaded; setting the property later changes neither IP nor the
     * URLs below.
     */
    public static final String IP = System.getProperty("jzapp.ip", "http://203.0.113.10/jzapp");
    /**
     * Each URL ends in action=, so callers append an action name to form a request.
     */
    public static final String URL_MAIN = IP + "/api/Index.php?action=";
    public static final String URL_USER = IP + "/api/User.php?action=";
    public static final String URL_SERVICE = IP + "/api/Service.php?action=";
    public static final String URL_SELLER = IP + "/api/Seller.php?action=";
    public static final String URL_PRODUCT = IP + "/api/Product.php?action=";
    public static final String URL_SHOPPING = IP + "/api/Shopping.php?action=";

    public static final String PHOTO_FILE_KEY = "src[]";
    public static final String MEDIO_TYPE = "text/plain;charset=utf-8";
    public static final int THUMB_WIDTH = 120;
    public static final int THUMB_HEIGHT = 120;

    public static final String DIRECTORY_NAME = "jgl_pic";

    public static final int PERMISSION_WRITE_READ = 101;
    public static final int PERMISSION_CAMERA_WRITE_READ = 102;
    public static final int PERMISSION_READ = 103;
    /**
     * Page size for paged loading, e.g. page 2 (pages count from 0) starts at item 16.
     */
    public static final int PER_PAGE = 8; //分页加载 每页加载数量

    public static final int ACTIVTY_ORDER_CONFIRM = 101; //创建订单_确认订单
    public static final int ACTIVTY_SHOUHUO_DIZHI = 102; //收货地址
    public static final int ACTIVTY_PAY = 103; //支付
    public static final int ACTIVTY_ORDER_COMMENT = 104; //订单评论

    public static final String JGL_TEL = "100 0000 0000"; //联系电话
    public static List<String> residentialList; //住宅区域
    public static List<String> residentialIdList; //住宅id（索引对应住宅区域名称列表）
    /**
     * Starts at -1, which is not a valid index into residentialList.
     */
    public static int residentialListPosition = -1;
    public static boolean isResidentialChange; //是否改变住宅区域

    public static String tel = ""; //商家电话
}
