/*
 * Event object pairing a text message with one playback detail item. The constructor sets both,
 * and setters can replace them later.
 */
package com.brisatix.voicepacket.data.eventbus;

import com.brisatix.voicepacket.data.PlaydeatalData;

/**
 * Description:更换播放页面
 */

public class NotifyPlayDetal {
    private PlaydeatalData.DataBean.ListBean listBean;

    public NotifyPlayDetal(String message,PlaydeatalData.DataBean.ListBean listBean) {
        this.message = message;
        this.listBean = listBean;
    }
    public String getMessage() {
        return message;
    }

    public PlaydeatalData.DataBean.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(PlaydeatalData.DataBean.ListBean listBean) {
        this.listBean = listBean;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Declared last but still assigned by the constructor, since it has no initializer and field
     * order has no effect here.
     */
    private String message;
}
