/*
 * Command object carrying a code, an audio path, an optional delay string and a float flag. Both
 * constructors overwrite code, so code holds FREE only when a caller passes FREE. The two-argument
 * constructor leaves delay null and isFloat false. The fields audioPath, code and delay are
 * public, so direct writes and the setters act alike.
 */
package com.brisatix.voicepacket.data.eventbus;

/**
 * Description:数据通信数据model
 */
public class PlayerServiceData {
    public static final int PLAY = 0X001;//开始播放
    public static final int PAUSE = 0X002;//暂停
    public static final int RESUME = 0X003;//继续播放
    public static final int STOP = 0X004;//播放完成
    public static final int FREE = 0X000;
    public String audioPath;//音频路径
    public int code = FREE;//命令码
    public String delay;
    private boolean isFloat = false;

    public PlayerServiceData(int code, String audioPath) {
        this.code = code;
        this.audioPath = audioPath;
    }

    public PlayerServiceData(int code, String audioPath, String delay, boolean isFloat) {
        this.code = code;
        this.audioPath = audioPath;
        this.delay = delay;
        this.isFloat = isFloat;
    }

    public boolean isFloat() {
        return isFloat;
    }

    public void setFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
