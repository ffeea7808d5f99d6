/*
 * Sends form POSTs, which may be multipart with files, and GETs through OkHttpUtils to baseUrl +
 * action, and reports every outcome to a ComResponse tagged with the action string. Both request
 * methods handle results the same way. A transport error goes to onRequestError with a shortened
 * message. A JSON reply is parsed into a list of maps, and its first map decides between
 * onRequestSuccess and onRequestFailed. An empty parse result, or an exception thrown while
 * setting up the request, goes to onRequestException. postByString is the file-less way into
 * postByFile.
 */
package com.lorlarix.communication;

import android.util.Log;

import com.lorlarix.interfaces.ComResponse;
import com.lorlarix.utils.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class OkHttpModel {
    /** post 表单参数操作 */
    public void postByString ( final ComResponse callBack, String baseUrl, final String action, Map<String, String> map ) {
        // No file keys are passed, so filekeys arrives as an empty array rather than null and only
        // the map entries become form fields.
        postByFile(callBack, baseUrl, action, map);
    }

    /** post 文件操作 */
    public void postByFile (final ComResponse callBack, String baseUrl,
                            final String action, Map<String, String> map, String... filekeys) {
        // No separator is inserted, so a base "x/" plus the action "login" gives "x/login".
        String url = baseUrl + action;
        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Log.e(action, "post url="+url);
        try {
            // Each file key's value is read as a local path and attached as a multipart part named
            // by that key. If the key is missing, new File(null) throws NullPointerException,
            // which the catch below reports through onRequestException.
            if ( filekeys != null ) {
                for (String fk : filekeys) {
                    Log.e(action, fk+"="+map.get(fk));
                    File file = new File(map.get(fk));
                    builder.addFile(fk, file.getName(), file);
                    // Removing the key from the caller's own map keeps the path from also being
                    // sent as a text field, and the caller sees the map without its file keys
                    // afterwards.
                    map.remove(fk);
                }
            }
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for ( Map.Entry<String, String> entry : entries ) {
                // Only the key is logged: values may carry a password or an auth token.
                Log.e(action, entry.getKey());
                builder.addParams(entry.getKey(), entry.getValue());
            }

            // All three timeouts are 10 seconds (10 * 1000 ms), half of the 20 seconds the GET
            // path uses.
            builder.build()
                    .connTimeOut(10 * 1000)
                    .readTimeOut(10 * 1000)
                    .writeTimeOut(10 * 1000)
                    .execute(new StringCallback() {
                        // Classifies the failure by searching its toString text; the timeout check
                        // runs first, so a message naming both exception types is reported as
                        // 服务器未响应.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String err = e.toString();
                            if (err.contains("SocketTimeoutException")) {
                                callBack.onRequestError(action, "服务器未响应");
                            } else if ( err.contains("ConnectException") ) {
                                // Keeps the text after the last "connect to": "ConnectException:
                                // Failed to connect to host:80" yields " host:80". Without that
                                // phrase, split returns the whole message as its only element.
                                String[] msgs = e.toString().split("connect to");
                                callBack.onRequestError(action, "网络连接异常，无法连接\n" + msgs[msgs.length-1]);
                            } else {
                                callBack.onRequestError(action, err);
                            }
                        }

                        @Override
                        public void onResponse(String json, int id) {
                            Log.e("ResponseJson("+action+")", json);
                            // Only the first map is given to JsonUtils.isSuc. On success the
                            // callback gets the whole list, and on failure it gets just that first
                            // map.
                            List<Map<String, Object>> result = JsonUtils.getJsonMapList(json);
                            if (result.size() <= 0) {
                                callBack.onRequestException(action, "result.size == 0");
                            } else {
                                if (JsonUtils.isSuc(result.get(0))) {
                                    callBack.onRequestSuccess(action, result);
                                } else {
                                    callBack.onRequestFailed(action, result.get(0));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request land here; network and
            // response outcomes arrive through the StringCallback instead.
            callBack.onRequestException(action, e.toString());
        }
    }

    /** get 操作 */
    public void getByString(final ComResponse callBack, String baseUrl, final String action, Map<String, String> map) {
        // Same flow as postByFile without file parts: every map entry becomes a request parameter.
        String url = baseUrl + action;

        GetBuilder builder = OkHttpUtils.get().url(url);
        Log.e(action, "get url=" + url);
        try {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Only the key is logged, as in post: values may carry an auth token.
                Log.e(action, entry.getKey());
                builder.addParams(entry.getKey(), entry.getValue());
            }

            // Each timeout here is 20 seconds, twice the POST value.
            builder.build()
                    .connTimeOut(20 * 1000)
                    .readTimeOut(20 * 1000)
                    .writeTimeOut(20 * 1000)
                    .execute(new StringCallback() {
                        // Same classification as the POST callback: timeout first, then connection
                        // failure trimmed after "connect to", otherwise the raw exception text.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String err = e.toString();
                            if (err.contains("SocketTimeoutException")) {
                                callBack.onRequestError(action, "服务器未响应");
                            } else if ( err.contains("ConnectException") ) {
                                String[] msgs = e.toString().split("connect to");
                                callBack.onRequestError(action, "网络连接异常，无法连接\n" + msgs[msgs.length-1]);
                            } else {
                                callBack.onRequestError(action, err);
                            }
                        }

                        // Same result routing as POST: empty parse to onRequestException,
                        // otherwise the first map's isSuc check picks success with the full list
                        // or failure with that map.
                        @Override
                        public void onResponse(String json, int id) {
                            Log.e("ResponseJson("+action+")", json);
                            List<Map<String, Object>> result = JsonUtils.getJsonMapList(json);
                            if (result.size() <= 0) {
                                callBack.onRequestException(action, "result.size == 0");
                            } else {
                                if (JsonUtils.isSuc(result.get(0))) {
                                    callBack.onRequestSuccess(action, result);
                                } else {
                                    callBack.onRequestFailed(action, result.get(0));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            callBack.onRequestException(action, e.toString());
        }
    }
}
