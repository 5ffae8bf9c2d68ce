/*
 * Event object with a single message string, set at construction and replaceable later through
 * setMessage.
 */
package com.brisatix.voicepacket.data.eventbus;

/**
 * Description:关闭悬浮窗服务
 */
public class StopFloatService {
    private String message;

    public StopFloatService(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
