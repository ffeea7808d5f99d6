/*
 * Callbacks for the outcome of a request, each tagged with its action name: success carries a list
 * of row maps, failure carries one map, and error and exception carry a message string.
 */
package com.lorlarix.interfaces;

import java.util.List;
import java.util.Map;

/**
 *  配置请求后的服务器反应
 */
public interface ComResponse {
    void onRequestSuccess(String action, List<Map<String, Object>> data);
    void onRequestFailed(String action, Map<String, Object> data);
    void onRequestError(String action, String e);
    void onRequestException(String action, String e);
}
