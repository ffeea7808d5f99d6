// Stand-in for the okhttputils library: GET request builder (params appended to the URL's query).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * build parses the URL with HttpUrl and appends each pair as a query parameter.
 */
public class GetBuilder {
    private String url;
    private final List<String[]> params = new ArrayList<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.add(new String[]{key, val});
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder b = HttpUrl.parse(url).newBuilder();
        for (String[] p : params) {
            b.addQueryParameter(p[0], p[1]);
        }
        return new RequestCall(new Request.Builder().url(b.build()).get().build());
    }
}
