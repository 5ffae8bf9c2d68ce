package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's entry point: hands out one Platform per platform name.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> sPlatforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            platform = new Platform();
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
