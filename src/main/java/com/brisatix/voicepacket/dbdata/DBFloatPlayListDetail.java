/*
 * Serializable bean for one audio entry that a generated playlist can point to.
 * DBFloatPlayListDetailDaoHelp creates these rows from feed items, skipping any audio_id already
 * stored. It finds a playlist's rows by matching audio_id against the ids listed in
 * DBFloatPlaylist.list_audio. The fields are filled either all at once through the constructor or
 * one by one through the setters after the no-argument constructor.
 */
package com.brisatix.voicepacket.dbdata;

import java.io.Serializable;

/**
 * 用于记录自动生成的播单详情（给自动生成的播单记录音频信息）
 */

public class DBFloatPlayListDetail implements Serializable {
    /**
     * Same value as in DBFloatPlaylist; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 536871008L;


    /**
     * Row key, separate from audio_id; the list insert in DBFloatPlayListDetailDaoHelp leaves it
     * null.
     */
    private Long id;

    /**
     * The value that isExists and the playlist lookup compare against, so one audio id is meant to
     * appear in one row only.
     */
    private String audio_id; //音频id
    private String audio_title; //音频名称
    private String audio_url; //音频路径
    private String audio_cover_id; //音频所在专辑id
    /**
     * The list insert stores the feed item's cover_pic here, not a description text.
     */
    private String audio_ps; //音频描述
    private String audio_cover_name;//该音频所在专辑的名字
    private String audio_category_name; //该音频所属分类的名字
    private String audio_category_id;//该音频所属分类的id

    /**
     * Argument order must match the field order exactly; swapping two String arguments compiles
     * without error but stores the values in the wrong fields.
     */
    public DBFloatPlayListDetail(Long id, String audio_id, String audio_title, String audio_url, String audio_cover_id,
                                 String audio_ps, String audio_cover_name, String audio_category_name, String audio_category_id) {
        this.id = id;
        this.audio_id = audio_id;
        this.audio_title = audio_title;
        this.audio_url = audio_url;
        this.audio_cover_id = audio_cover_id;
        this.audio_ps = audio_ps;
        this.audio_cover_name = audio_cover_name;
        this.audio_category_name = audio_category_name;
        this.audio_category_id = audio_category_id;
    }

    /**
     * Used by the list insert, which then fills the audio fields through the setters.
     */
    public DBFloatPlayListDetail() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAudio_id() {
        return this.audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_title() {
        return this.audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getAudio_url() {
        return this.audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_cover_id() {
        return this.audio_cover_id;
    }

    public void setAudio_cover_id(String audio_cover_id) {
        this.audio_cover_id = audio_cover_id;
    }

    public String getAudio_ps() {
        return this.audio_ps;
    }

    public void setAudio_ps(String audio_ps) {
        this.audio_ps = audio_ps;
    }

    public String getAudio_cover_name() {
        return this.audio_cover_name;
    }

    public void setAudio_cover_name(String audio_cover_name) {
        this.audio_cover_name = audio_cover_name;
    }

    public String getAudio_category_name() {
        return this.audio_category_name;
    }

    public void setAudio_category_name(String audio_category_name) {
        this.audio_category_name = audio_category_name;
    }

    public String getAudio_category_id() {
        return this.audio_category_id;
    }

    public void setAudio_category_id(String audio_category_id) {
        this.audio_category_id = audio_category_id;
    }


}
