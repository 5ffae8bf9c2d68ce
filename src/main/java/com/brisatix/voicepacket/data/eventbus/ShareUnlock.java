/*
 * Event object recording a share unlock: whether it concerns a list, an int item and a cover id.
 * Its fields are public, so readers may use either them or the matching getters and setters.
 */
package com.brisatix.voicepacket.data.eventbus;

/**
 * Description:分享解锁成功标识
 */
public class ShareUnlock {
    public boolean islist;
    public int item;
    public String cover_id;

    public ShareUnlock(boolean islist, int item, String cover_id) {
        this.islist = islist;
        this.item = item;
        this.cover_id = cover_id;
    }

    public String getCover_id() {
        return cover_id;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public boolean isIslist() {
        return islist;
    }

    public void setIslist(boolean islist) {
        this.islist = islist;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;

    }
}
