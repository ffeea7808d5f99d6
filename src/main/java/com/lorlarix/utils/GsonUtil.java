/*
 * Wraps Gson.fromJson for a target class, returning null instead of throwing when the text is not
 * valid JSON.
 */
package com.lorlarix.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {

    /**
     * Null for null, empty or malformed json.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
