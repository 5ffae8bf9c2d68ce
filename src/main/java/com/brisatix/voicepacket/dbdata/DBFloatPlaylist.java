/*
 * Serializable bean for one generated playlist, stored through DBFloatPlayListDaoHelp. Its audio
 * entries are not held here. list_audio names them as comma-separated audio ids, which
 * DBFloatPlayListDetailDaoHelp splits and resolves to DBFloatPlayListDetail rows.
 */
package com.brisatix.voicepacket.dbdata;

import java.io.Serializable;

/**
 * 表示一个用于被记录的播单信息
 */

public class DBFloatPlaylist implements Serializable {
    private static final long serialVersionUID = 536871008L;


    /**
     * Playlist lookups in both DAO helpers match their String argument against this Id property,
     * not against list_id.
     */
    private Long id;

    private String list_id; //播单的id
    private String list_name; //播单的名字
    private String list_img_path; //播单的封面
    /**
     * Kept as text; nothing shown keeps it in step with the number of ids in list_audio.
     */
    private String list_count; //播单的歌曲数
    /**
     * Read with split(","), so an id containing a comma cannot be stored. Ids without a detail row
     * are skipped when the list is resolved. The value must be non-null when a playlist is read,
     * because split is called on it without a check.
     */
    private String list_audio;  //播单包含的音频id，以逗号分隔
    private String list_ps; //播单的描述

    public DBFloatPlaylist(Long id, String list_id, String list_name,
            String list_img_path, String list_count, String list_audio,
            String list_ps) {
        this.id = id;
        this.list_id = list_id;
        this.list_name = list_name;
        this.list_img_path = list_img_path;
        this.list_count = list_count;
        this.list_audio = list_audio;
        this.list_ps = list_ps;
    }

    public DBFloatPlaylist() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getList_id() {
        return this.list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getList_name() {
        return this.list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getList_img_path() {
        return this.list_img_path;
    }

    public void setList_img_path(String list_img_path) {
        this.list_img_path = list_img_path;
    }

    public String getList_count() {
        return this.list_count;
    }

    public void setList_count(String list_count) {
        this.list_count = list_count;
    }

    public String getList_audio() {
        return this.list_audio;
    }

    public void setList_audio(String list_audio) {
        this.list_audio = list_audio;
    }

    public String getList_ps() {
        return this.list_ps;
    }

    public void setList_ps(String list_ps) {
        this.list_ps = list_ps;
    }

}
