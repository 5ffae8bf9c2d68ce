/*
 * Groups string key constants with one numeric default; VOICE_DELAY_TIME is a non-final static, so
 * any code can reassign it and every later reader sees the new value.
 */
package com.brisatix.voicepacket.data;

public class ConfigData {
    public static final String PERMISSION_NOTICED = "permission_noticed";
    public static final String FLOAT_PARAMX = "float_paramx";
    public static final String FLOAT_PARAMY = "float_paramy";
    public static final String FLOAT_DELAY = "float_delay";
    public static final String FLOAT_WINDOW_NOTICE = "floatwindow_notice";
    public static final String VOICE_DELAY = "voice_delay";
    public static long VOICE_DELAY_TIME = 5000;
    public static final String PLAYLIST_CREATED = "playlist_created";

}
