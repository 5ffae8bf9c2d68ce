/*
 * Holds one playlist row as plain strings and implements Serializable so the whole object can be
 * passed where serialization is required. The seven-argument constructor takes a full row,
 * including the table's _id, and is the one DBHelper uses when reading the list table. The
 * six-argument one omits _id because the table assigns it on insert. The list_audio field carries
 * comma-separated audio ids, which DBHelper.queryAudiosByListId splits and looks up one by one.
 */
package com.brisatix.voicepacket.data;

import java.io.Serializable;

public class FloatPlayListData implements Serializable {

    private String list_id;
    private String list_name;
    private String list_img_path;
    private String list_count;
    private String _id;
    private String list_audio;
    private String list_ps;

    /**
     * Argument order matches DBHelper.listColumn, so cursor indexes 0 through 6 map to _id,
     * list_id, name, image path, count, audio ids and ps.
     */
    public FloatPlayListData(String _id, String list_id, String list_name, String list_img_path, String list_count, String list_audio, String list_ps) {
        this._id = _id;
        this.list_id = list_id;
        this.list_name = list_name;
        this.list_img_path = list_img_path;
        this.list_count = list_count;
        this.list_audio = list_audio;
        this.list_ps = list_ps;
    }

    public FloatPlayListData(String list_id, String list_name, String list_img_path, String list_count, String list_audio, String list_ps) {
        this.list_id = list_id;
        this.list_name = list_name;
        this.list_img_path = list_img_path;
        this.list_count = list_count;
        this.list_audio = list_audio;
        this.list_ps = list_ps;
    }

    /**
     * Leaves _id, list_id, list_audio and list_ps null.
     */
    public FloatPlayListData(String list_name, String list_count, String list_img_path) {
        this.list_name = list_name;
        this.list_count = list_count;
        this.list_img_path = list_img_path;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getList_audio() {
        return list_audio;
    }

    public void setList_audio(String list_audio) {
        this.list_audio = list_audio;
    }

    public String getList_ps() {
        return list_ps;
    }

    public void setList_ps(String list_ps) {
        this.list_ps = list_ps;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getList_count() {
        return list_count;
    }

    public void setList_count(String list_count) {
        this.list_count = list_count;
    }

    public String getList_img_path() {
        return list_img_path;
    }

    public void setList_img_path(String list_img_path) {
        this.list_img_path = list_img_path;
    }
}
