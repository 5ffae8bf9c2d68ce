package com.brisatix.voicepacket.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

    /**
     * Reads the reply's body as type. Null for an error status, an empty body or one that is not
     * that JSON, e.g. a gateway's error page; callers treat it as a failed request.
     */
    public static <T> T parse(Response response, Class<T> type) throws IOException {
        String body = response.body().string();
        if (!response.isSuccessful()) {
            return null;
        }
        try {
            return new Gson().fromJson(body, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
