/*
 * Handles JPush broadcast intents: it logs registration, custom message, notification, rich-push
 * and connection events, and when a notification is opened it routes the user by the
 * notification's extra JSON. The first map parsed from that extra picks the target by its type: a
 * cover list screen, a cover detail screen or, for anything else, the splash screen with all
 * extras. Each screen is started from the receiver's context, so every intent carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.brisatix.voicepacket.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brisatix.voicepacket.AllPlayerAcitivity;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.SplashActivity;
import com.brisatix.voicepacket.utils.JSONUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown in a branch is caught and discarded, so the remaining steps of that
        // branch are skipped and the broadcast simply ends.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The message is only logged here, since processCustomMessage has an empty body.
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt gives 0 when the ID key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                if (bundle != null && bundle.containsKey("cn.jpush.android.EXTRA")) {
                    String result = bundle.getString("cn.jpush.android.EXTRA");
                    // The extra is parsed twice, once for the emptiness check and once to read the
                    // data, and only the first map of the list is used.
                    if (!TextUtils.isEmpty(result) && !JSONUtils.getListMapByJson(result).isEmpty()) {
                        Map<String, String> data = JSONUtils.getListMapByJson(result).get(0);
                        if (data.containsKey("type")) {
                            String type = data.get("type");
                            if ("coverlist".equals(type)) {
                                String value = data.get("value");
                                // A missing or empty value becomes "", so AllPlayerAcitivity
                                // always gets a non-null category_id, marked as coming from a
                                // push.
                                String category_id = TextUtils.isEmpty(value) ? "" : value;
                                Intent intentList = new Intent(context, AllPlayerAcitivity.class);
                                intentList.putExtra("category_id", category_id);
                                intentList.putExtra("type", "push");
                                // NEW_TASK is needed to start an activity from a receiver context,
                                // and CLEAR_TOP drops any activities above an existing instance of
                                // the target.
                                intentList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intentList);
                                // Returning here skips the splash-screen fallback below.
                                return;
                            } else if ("coverdetail".equals(type)) {
                                String value = data.get("value");
                                Intent i = new Intent(context, PlayDeatalActivity.class);
                                // Unlike the list case, value is passed unchecked as list_id, so
                                // it may be null when the map has no value key.
                                i.putExtra("list_id", value);
                                i.putExtra("type", "push");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);
                                return;
                            }
                        }
                    }
                }
                //打开自定义的Activity
                Intent i = new Intent(context, SplashActivity.class);
                // Reached for an unknown or missing type, or an empty or unreadable extra. All push
                // extras are handed on to the splash screen.
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key: the notification ID is read as an int and the connection flag
        // as a boolean, the extra is expanded into one line per JSON key, and every other key uses
        // its plain value; an empty extra is skipped with an info log, and unreadable JSON is
        // logged while the loop goes on.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    // 自定义消息暂不处理
    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
