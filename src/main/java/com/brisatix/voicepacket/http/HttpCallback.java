/*
 * Callback for a request: either an I/O failure, or the response with its parsed entity of type T.
 */
package com.brisatix.voicepacket.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description: 网络请求回调接口
 */
public interface HttpCallback<T> {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response resp, T entity);
}
