/*
 * Event object holding one message string, given at construction and replaceable later through
 * setMessage.
 */
package com.brisatix.voicepacket.data.eventbus;

/**
 * Description:我的播单有变化，刷新播单列表
 */
public class NotifyMyPlaylist {

    private String message;

    public NotifyMyPlaylist(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
