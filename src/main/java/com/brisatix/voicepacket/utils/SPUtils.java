/*
 * Persists small settings in SharedPreferences through static getters and setters, each taking its
 * Context from MApplication.getInstance(). Most settings live in a preference file named after
 * their own key; the two delay values share the voice_delay file, and the pop-up flag lives in the
 * file named by NAME. Setters write with commit(), which blocks the calling thread until the value
 * is on disk.
 */
package com.brisatix.voicepacket.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brisatix.voicepacket.MApplication;
import com.brisatix.voicepacket.data.ConfigData;

public class SPUtils {

    /**
     * Preference file used only by the pop-up flag; the other settings use files named after their
     * keys.
     */
    private static String NAME = "wanpi";

    public static void setVoiceDelayTime(long time) {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("voice_delay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("voice_delay", time);
        // commit() writes to disk before returning, so calling setters repeatedly on the main
        // thread stalls it.
        editor.commit();
    }

    public static long getVoiceDelayTime() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("voice_delay", Context.MODE_PRIVATE);
        // Falls back to ConfigData.VOICE_DELAY_TIME until a value has been saved.
        return mSharedPreferences.getLong("voice_delay", ConfigData.VOICE_DELAY_TIME);
    }
    public static long getFloatVoiceDelayTime() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("voice_delay", Context.MODE_PRIVATE);
        // Stored in the same voice_delay file as the voice delay, under its own key float_delay;
        // defaults to 0 when unset.
        return mSharedPreferences.getLong("float_delay", 0);
    }

    public static void setFloatVoiceDelayTime(long time) {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("voice_delay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("float_delay", time);
        editor.commit();
    }

    public static void setParamX(int x) {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("float_paramx", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("float_paramx", x);
        editor.commit();
    }

    public static int getParamX() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("float_paramx", Context.MODE_PRIVATE);
        // Defaults to 0 before any x position is saved.
        return mSharedPreferences.getInt("float_paramx", 0);
    }

    public static void setParamY(int y) {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("float_paramy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("float_paramy", y);
        editor.commit();
    }

    public static int getParamY() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("float_paramy", Context.MODE_PRIVATE);
        // Defaults to 900 rather than 0, so with nothing saved the position starts at x = 0, y =
        // 900.
        return mSharedPreferences.getInt("float_paramy", 900);
    }

    public static boolean isPlaylistCreated() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("playlist_created", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("playlist_created", false);
    }

    public static void setPlaylistCreated(boolean created) {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("playlist_created", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("playlist_created", created);
        editor.commit();
    }

    public static void setPermissionNotice(boolean noticed) {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("permission_noticed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("permission_noticed", noticed);
        editor.commit();
    }
    public static boolean isPermissionNoticed() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("permission_noticed", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("permission_noticed", false);
    }

    public static void setFloatWindowNotice(boolean notice) {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("floatwindow_notice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("floatwindow_notice", notice);
        editor.commit();
    }
    public static boolean isFloatWindowNotice() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences("floatwindow_notice", Context.MODE_PRIVATE);
        // Unlike the other flags this one defaults to true, so it reads as set until
        // setFloatWindowNotice(false) is stored.
        return mSharedPreferences.getBoolean("floatwindow_notice", true);
    }
    // whether the pop-up has already been shown
    public static boolean getPopShow() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Reads the popshow key from the NAME file; false until setPopShow has run.
        return mSharedPreferences.getBoolean("popshow", false);
    }
    /**
     * Takes no argument and always stores true, so these methods offer no way to set the flag back
     * to false.
     */
    public static void setPopShow() {
        SharedPreferences mSharedPreferences = MApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("popshow", true);
        editor.commit();
    }
}
