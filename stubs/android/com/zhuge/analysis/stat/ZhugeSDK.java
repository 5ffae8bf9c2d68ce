package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Zhuge analytics SDK (not served by Maven Central): track() logs the event.
 */
public class ZhugeSDK {
    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK sInstance = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return sInstance;
    }

    public void track(Context context, String event) {
        Log.i(TAG, event);
    }

    public void track(Context context, String event, HashMap<String, Object> properties) {
        Log.i(TAG, event + " " + properties);
    }
}
