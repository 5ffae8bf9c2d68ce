/*
 * Sends a search through HttpClient.post to the test API server and parses the reply with Gson. It
 * checks that a Chinese keyword arrives intact and that a null parameter is sent in a form the
 * server accepts. It runs as a plain JUnit test: the callback runs on OkHttp's thread and passes
 * the body back through a one-slot queue, and the test thread blocks on that queue.
 */
package com.brisatix.voicepacket.http;

import com.brisatix.voicepacket.TestSupport;
import com.brisatix.voicepacket.data.SearchResult;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.IOException;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

public class HttpClientServerTest {

    @Test
    public void postSendsChineseIntactAndNullAsEmpty() throws Exception {
        TestSupport.startServer();
        // A capacity of one is enough because exactly one reply or failure is expected.
        final BlockingQueue<String> replies = new ArrayBlockingQueue<>(1);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("keyword", "晚安");
        // The stand-in answers code 400 to a page that is not a number, such as "null".
        params.put("page", null);
        params.put("pagesize", "20");
        HttpClient.post(HttpConfig.SEARCH_RUSULT, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                replies.add("failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                replies.add(response.body().string());
            }
        });
        // poll gives up after 10 seconds and returns null. Gson turns null input into a null
        // result, so a timeout or a failure text ends in a NullPointerException or a parse error
        // rather than a clean assertion.
        SearchResult result = new Gson().fromJson(replies.poll(10, TimeUnit.SECONDS), SearchResult.class);
        // Code 200 shows that the null page was accepted, not rejected with 400.
        assertEquals(200, result.getCode());
        assertEquals("晚安段子", result.getData().getCover_list().get(0).getName());
        assertEquals("1055", result.getData().getAudio_list().get(0).getId());
    }
}
