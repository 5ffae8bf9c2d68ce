package com.brisatix.voicepacket.utils;

import com.brisatix.voicepacket.MApplication;

/**
 * 界面尺寸工具
 */
public class UIUtils {

    /**
     * Pixel size of a dimen resource, rounded as getDimensionPixelSize does.
     */
    public static int getDimens(int resId) {
        return MApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }
}
