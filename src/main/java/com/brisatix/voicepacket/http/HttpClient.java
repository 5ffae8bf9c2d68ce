package com.brisatix.voicepacket.http;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * @description: 网络请求，所有接口共用一个OkHttpClient
 */
public class HttpClient {

    private static final OkHttpClient mClient = new OkHttpClient();

    /**
     * Posts params as a UTF-8 form without waiting; the callback runs on OkHttp's thread. A null
     * value is sent as an empty one.
     */
    public static void post(String url, TreeMap<String, String> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        mClient.newCall(request).enqueue(callback);
    }
}
