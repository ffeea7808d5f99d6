/*
 * Reads server JSON with org.json in two shapes. getJsonResList walks "map", then each element of
 * its "list", then the dotted keys, collecting one string per element until a lookup fails.
 * getJsonMapList splits a response into a status map (isSuc, code, msg) and a data map in which
 * nested objects are flattened into one level, and isSuc reads that status map back without
 * throwing.
 */
package com.lorlarix.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 获取json对应的数据，返回为List类型
     *
     * @param json
     * @param order 需要解析的json数据的路径，以 . 隔开，如下：
     *              map.errno
     *              map.data.address
     * @return
     */
    public static List<String> getJsonResList(String json, String order) {
        List<String> res = new ArrayList<>();
        // A leading "map" drops the first two segments, so "map.data.address" leaves only
        // "address"; the recursion always steps through map and list on its own.
        String[] subOrder = order.split("\\.");
        if (subOrder[0].equals("map")) {
            subOrder = Arrays.copyOfRange(subOrder, 2, subOrder.length);
        }
        // Indexes rise from 0 until a lookup yields "err", which happens once i passes the last
        // list element because the index lookup then throws JSONException.
        for (int i = 0; ; i++) {
            String result = getJsonRes(json, i, subOrder);
            if (result.equals("err")) {
                break;
            }
            res.add(result);
        }
        return res;
    }

    private static String getJsonRes(String json, int i, String... order) {
        if (json == null) {
            return null;
        }
        return getJsonRes(json, 1, i, order);
    }

    /**
     * 递归方式获取结果
     *
     * @param json
     * @param indicate
     * @param order
     * @return
     */
    private static String getJsonRes(String json, int indicate, int i, String... order) {
        // indicate counts steps: 1 reads "map", 2 takes element i of "list", 3 and up read
        // order[indicate - 3], and the step equal to order.length + 2 reads the last key as a
        // string; for order ["data", "address"] the steps are map, list[i], data, address.
        try {
            JSONObject data = new JSONObject(json);
            String result;
            if (indicate == order.length + 2) {
                result = data.getString(order[order.length - 1]);

            } else if (indicate == 1) {
                String subString = data.getString("map");

                result = getJsonRes(subString, indicate + 1, i, order);

            } else if (indicate == 2) {
                JSONArray list = data.getJSONArray("list");
                //根据i获取对应数据
                JSONObject subObject = list.getJSONObject(i);
                result = getJsonRes(subObject.toString(), indicate + 1, i, order);
                // An empty value also ends the walk, so an element whose target is "" stops the
                // whole list.
                if (result.equals("") || result.equals("err")) {
                    return "err";
                }

            } else {
                String subString = data.getString(order[indicate - 3]);
                result = getJsonRes(subString, indicate + 1, i, order);
            }
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any JSON error, such as a missing key or a value that is not an object, yields "err".
        return "err";
    }

    /**
     * 将json对象中的数据存到maap中，maap中最多只能包含两个map，第一个为请求后台服务器返回的结果
     * 第二个map为数据部分
     *
     * @param json
     * @return 返回ArrayList中包含两个Map
     * 第一个Map中包含3个键值对：
     * 第一个元素的key为isSuc，标识是否请求成功。
     * 第二个元素的key为code，code服务器状态码。
     * 第三个元素的key为msg，提示信息。
     * 第二个map：
     * map中包含数据部分，即data的键值对
     */
    public static List<Map<String, Object>> getJsonMapList(String json) {
        // Callers may get fewer than two maps: a missing or non-integer code leaves the list
        // empty, and a missing data field leaves only the status map.
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            //第一个map
            Map<String, Object> map1 = new HashMap<>();
            boolean isSuc = isSuccess(jsonObject);
            map1.put("isSuc", isSuc);
            map1.put("code", jsonObject.getInt("code"));
            map1.put("msg", getMessage(jsonObject));

            list.add(map1);

            //第二个map
            String data = jsonObject.getString("data");
            Map<String, Object> map = new HashMap<>();
            // The first character picks the shape: an object is flattened into the map, an array
            // is kept whole as a JSONArray and anything else is stored as text under "data".
            if (data.length() > 0) {
                char c = data.substring(0, 1).toCharArray()[0];
                if (c == '{') {
                    //是一个对象
                    jsonObject = new JSONObject(data);
                    map = getJsonMap(jsonObject, map);
                } else if (c == '[') {
                    //是一个集合
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    map.put("data", jsonArray);
                } else {
                    //是一个String
                    map.put("data", data);
                }
            } else {
                map.put("data", "");
            }

            list.add(map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 将json中的数据存入一个map中
     *
     * @param jsonObject
     * @param map
     * @return
     */
    private static Map<String, Object> getJsonMap(JSONObject jsonObject, Map<String, Object> map) throws JSONException {
        //实例化一个迭代器
        Iterator<String> keys = jsonObject.keys();
        // Nested objects write into the same map, so a nested key replaces an outer key of the
        // same name when it is visited later; arrays are kept whole.
        while (keys.hasNext()) {
            //得到键的字符串
            String key = keys.next();
            //根据键得到对应的值
            String s = jsonObject.getString(key);
            //当得到的对应的值为空字符或空串时，得到"N/A"
            if (s == null || s.equals("")) {
                // Empty values become "N/A" so the first-character check below has a character to
                // read; Formats.toStr maps "N/A" back to "".
                s = "N/A";
            }

            char c = s.substring(0, 1).toCharArray()[0];
            if (c == '[') {
                //获取key对应的value(集合类型)
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                map.put(key, jsonArray);
            } else if (c == '{') {
                //位于内层的json
                JSONObject object = new JSONObject(s);
                getJsonMap(object, map);
            } else {
                //获取key对应的value(String类型)
                map.put(key, s);
            }
        }
        return map;
    }

    /**
     * 判断isSuc是否正常
     *
     * @param map
     * @return 返回true或false
     */
    public static boolean isSuc(Map<String, Object> map) {
        try {
            // A missing key unboxes null and a non-Boolean value fails the cast; both are caught
            // and give false.
            boolean isSuc = (boolean) map.get("isSuc");
            if (isSuc) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isSuccess(JSONObject json) {
        try {
            int code = json.getInt("code");
            // Only code 0 counts as success.
            if (code == 0) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getMessage(JSONObject json) {
        try {
            return json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static <T> List<T> toList(JSONArray jsonArray, Class<T> clazz) throws JSONException {
        List<T> lists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements are added as stored; clazz only fixes T for the caller.
            lists.add((T) jsonArray.get(i));
        }
        return lists;
    }

    public static boolean isJsonArray(String data) {
        // Only the first character is checked, and data must be non-empty.
        return data.substring(0, 1).toCharArray()[0] == '[';
    }
}
