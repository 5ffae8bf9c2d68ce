/*
 * Holds the request endpoint constants; the server base is fixed once, when the class is
 * initialized.
 */
package com.brisatix.voicepacket.http;

public class HttpConfig {
    private static boolean isTest = false;
    private static final String TEST_URL = "http://192.168.1.101:9281";
    private static final String ONLINE_URL = System.getProperty("voicepacket.server", "http://api.service-host.example");

    /**
     * isTest is false, so SERVER takes ONLINE_URL, which is the voicepacket.server system property
     * if set and its default otherwise; the value is computed at class initialization, so changing
     * isTest later has no effect.
     */
    public static final String SERVER = isTest ? TEST_URL : ONLINE_URL;

    public static final String SEARCH_INIT = SERVER + "/search";//搜索初始化
    public static final String SEARCH_CLEAR = SERVER + "/search/clear";//清除搜索历史
    public static final String SEARCH_RUSULT = SERVER + "/search/result";//搜索结果

    /**
     * Unlike the SEARCH_* constants and CLICK_LOG, these paths carry no SERVER prefix, so they are
     * relative paths only.
     */
    public static final String DISCOVER = "/discover";//首页发现页面
    public static final String DISCOVER_FEED = "/discover/feed";
    public static final String VERSION = "/version/index";

    public static final String COVER = "/cover";
    public static final String COVER_DETAIL = "/cover/detail";
    public static final String SET_STAR = "/audio/set_star";
    public static final String collect = "/audio/set_collect";

    // 分享
    public static final String SHARE = "/audio/share";

    public static final String CLICK_LOG = SERVER + "/audio/click_log";//收听日志


}
