/*
 * Sends one analytics click event per call: the string constants name the event types, and
 * clickLog packs a type, a cover id and a data id into a form map and posts it asynchronously
 * through HttpClient to HttpConfig.CLICK_LOG, ignoring the outcome.
 */
package com.brisatix.voicepacket.utils;

import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ClickLog {
    public static final String bag_feed_share = "bag_feed_share";
    public static final String bag_feed_clot = "bag_feed_clot";
    public static final String bag_feed_play = "bag_feed_play";

    public static final String bag_all_rec = "bag_all_rec";

    public static final String dis_bag = "dis_bag";
    public static final String dis_bag_open = "dis_bag_open";
    public static final String dis_bag_all = "dis_bag_all";
    public static final String dis_bag_lock = "dis_bag_lock";
    public static final String dis_tab = "dis_tab";

    public static final String dis_voice_clot = "dis_voice_clot";
    public static final String dis_voice_play = "dis_voice_play";
    public static final String dis_voice_tag = "dis_voice_tag";
    public static final String dis_voice_share = "dis_voice_share";
    public static final String dis_voice_lock = "dis_voice_lock";
    public static final String dis_voice_oclot = "dis_voice_oclot";
    public static final String dis_voice_oplay = "dis_voice_oplay";
    public static final String dis_voice_otag = "dis_voice_otag";
    public static final String dis_voice_oshare = "dis_voice_oshare";

    public static final String float_exp = "float_exp";
    public static final String float_unfold = "float_unfold";
    public static final String float_fold = "float_fold";
    public static final String float_clot = "float_clot";
    /**
     * Holds the same string as float_clot, so an event sent under either constant reaches the
     * server with the identical type.
     */
    public static final String float_clot_ = "float_clot";
    public static final String float_seting = "float_seting";

    /**
     * The p_ and s_ variants reuse the base names of the bag_feed constants above with a prefix,
     * so the server receives them as separate event types.
     */
    public static final String p_bag_feed_share = "p_bag_feed_share";
    public static final String p_bag_feed_clot = "p_bag_feed_clot";
    public static final String p_bag_feed_play = "p_bag_feed_play";
    public static final String p_bag_all_rec = "p_bag_all_rec";
    public static final String s_bag_feed_share = "s_bag_feed_share";
    public static final String s_bag_feed_clot= "s_bag_feed_clot";
    public static final String s_bag_feed_play = "s_bag_feed_play";

    public static final String myclot_feed_more = "myclot_feed_more";
    public static final String myclot_feed_play = "myclot_feed_play";




    /**
     * Fire and forget: returns before the request completes and gives the caller no result; name
     * is meant to be one of the constants above, but any string is passed through unchanged.
     */
    public static void clickLog(String name, String coverid, String dataId) {
        // A TreeMap iterates its keys in sorted order: cover_id, data_id, type.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("type", name);
        map.put("cover_id", coverid);
        map.put("data_id", dataId);

        HttpClient.post(HttpConfig.CLICK_LOG, map, new Callback() {
            // A network failure is dropped without logging or retry, so a click event that never
            // arrives leaves no trace.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its body and connection; OkHttp needs this even
                // when the body is never read.
                response.close();
            }
        });
    }

}
