/*
 * Sends a fire-and-forget POST telling the server an audio was collected or shared. Both public
 * methods build the same audio_id and type form through report and differ only in the endpoint.
 */
package com.brisatix.voicepacket.utils;

import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @description: 分享、收藏后回调服务器，结果不处理
 */
public class ShareCollectCallBackUtils {

    public static void collectCallBack(String audioId, String type) {
        report(HttpConfig.SERVER + HttpConfig.collect, audioId, type);
    }

    public static void shareCallBack(String audioId, String type) {
        report(HttpConfig.SERVER + HttpConfig.SHARE, audioId, type);
    }

    private static void report(String url, String audioId, String type) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("audio_id", audioId);
        map.put("type", type);
        // A failed request is ignored, and nothing retries it.
        HttpClient.post(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read, so closing the response is what releases its connection.
                response.close();
            }
        });
    }
}
