/*
 * Converters and formatters for display that accept null: number parsing that falls back to 0,
 * two-decimal float sums, string cleanup, phone masking and spacing, MD5 hex, and spans that
 * shrink or color the tail of a string. toStr and isEmptyStr set what counts as empty for other
 * helpers such as CallUtils.
 */
package com.lorlarix.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述数据类型转换、格式化
 */
public class Formats {


    /**
     * 字符串强转int类型
     *
     * @param str
     * @return
     */
    public static int toInt(Object str) {
        // Null and text that is not a number, such as "" or letters, are mapped to 0.
        if (str == null)
            return 0;
        try {
            return Integer.valueOf(str.toString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * 强转浮点数
     *
     * @param ob
     * @return 浮点数
     */
    public static float toFloat(Object ob) {
        // As with toInt, unparsable text gives 0.
        if (ob == null) {
            return 0;
        }
        try {
            return Float.valueOf(ob.toString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /*两数相加，结果四舍五入保留两位小数*/
    public static float floatPlus( float f1 ,float f2) {
        try {
            // The float sum is widened to its exact binary value before rounding half up to two
            // places, so 0.1f plus 0.2f gives 0.3f; a NaN or infinite sum makes the BigDecimal
            // constructor throw and 0 is returned.
            float sumFloat=f1+f2;
            BigDecimal bigDecimal=new BigDecimal(sumFloat);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }



    public static String toStr(Object str) {
        if (str == null)
            return "";
        String newStr = str.toString();
        // The markers "null" and "N/A" count as empty even with surrounding spaces, but any other
        // value is returned untrimmed.
        if (newStr.trim().equals("null")) return "";
        if (newStr.trim().equals("N/A")) return "";
        return String.valueOf(str);
    }

    public static boolean isEmptyStr(CharSequence str) {
        // Besides null and empty text, only a single space counts as empty; two spaces do not.
        return TextUtils.isEmpty(str) || str.equals(" ");
    }

    public static <T> boolean isSameType(Object object, Class<T> tClass) {
        // Matches the exact runtime class, so an instance of a subclass gives false.
        return object.getClass().equals(tClass);
    }

    public static String stringFormat(Context context, int pattern, String value) {
        // Loads the format string resource and substitutes one argument; forInt does the same with
        // an int value.
        return String.format((context.getResources().getString(pattern)), value);
    }

    public static String forInt(Context context, int pattern, int value) {
        return String.format((context.getResources().getString(pattern)), value);
    }

    /**
     * 隐藏手机号
     */
    public static String hideTel(String tel) {
        // Masks characters 3 to 6, e.g. "13812345678" becomes "138****5678", and a shorter
        // string loses what follows its third character; strings shorter than 3 characters throw.
        if (!isEmptyStr(tel)) {
            StringBuilder sb = new StringBuilder(tel);
            sb.replace(3, 7, "****");
            return sb.toString();
        }
        return "";
    }

    public static String md5(String info) {
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");//获取md5加密对象
            // The bytes come from the platform default charset.
            byte[] digest = instance.digest(info.getBytes());//对字符串加密，返回字节数组

            String md5 = "";
            for (byte b : digest) {
                // Masking to 0..255 keeps negative bytes from printing as long hex, and the
                // padding gives two digits per byte, 32 characters in all.
                int i = b & 0xff;//获取低八位有效值
                String hexString = Integer.toHexString(i);//将整数转化为16进制
                if (hexString.length() == 1) {
                    //如果是1位的话，补0
                    hexString = "0" + hexString;
                }
                md5 += hexString;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static SpannableString spanSize(String str, int last) {
        SpannableString strSpan = new SpannableString(str);
        // From index last to the end the text is drawn at 60% size.
        strSpan.setSpan(new RelativeSizeSpan(0.6f), last, strSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return strSpan;
    }

    public static SpannableString spanColor(String str, int last, int color) {
        SpannableString strSpan = new SpannableString(str);
        // Starts one past last, unlike spanColorSize, so spanColor("abc:12", 3, c) colors only
        // "12".
        strSpan.setSpan(new ForegroundColorSpan(color), last + 1, strSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return strSpan;
    }

    public static SpannableString spanColorSize(String str, int last, int color) {
        SpannableString strSpan = new SpannableString(str);
        strSpan.setSpan(new ForegroundColorSpan(color), last, strSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        strSpan.setSpan(new RelativeSizeSpan(0.6f), last, strSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return strSpan;
    }

    public static String toTel(String tel) {
        // Only 11-character input is regrouped 3-4-4, so "12345678901" becomes "123 4567 8901";
        // anything else is returned as is.
        if (tel.length() != 11) return tel;
        StringBuilder sb = new StringBuilder();
        sb.append(tel.substring(0, 3)).append(" ").append(tel.substring(3, 7)).append(" ").append(tel.substring(7, 11));
        return sb.toString();
    }
}
