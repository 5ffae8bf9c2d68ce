/*
 * Holds one audio row as plain strings; unlike the playlist type it does not implement
 * Serializable. DBHelper builds it from the audio table with the six-argument constructor, and
 * toString renders every field, showing a null one as 'null'.
 */
package com.brisatix.voicepacket.data;

public class FloatPlayListDetailData {
    private String _id;
    private String audio_id;
    private String audio_title;
    private String audio_url;
    private String audio_cover_id;
    private String audio_ps;

    /**
     * Leaves _id, audio_cover_id and audio_ps null, so toString shows them as 'null'.
     */
    public FloatPlayListDetailData(String audio_id, String audio_title, String audio_url) {
        this.audio_id = audio_id;
        this.audio_url = audio_url;
        this.audio_title = audio_title;
    }

    /**
     * Argument order matches DBHelper.audioColumn, so cursor columns 0 through 5 land in _id,
     * audio_id, title, url, cover id and ps.
     */
    public FloatPlayListDetailData(String _id, String audio_id, String audio_title, String audio_url, String audio_cover_id, String audio_ps) {
        this._id = _id;
        this.audio_id = audio_id;
        this.audio_title = audio_title;
        this.audio_url = audio_url;
        this.audio_cover_id = audio_cover_id;
        this.audio_ps = audio_ps;
    }

    /**
     * For rows written by DBHelper.addAudios, audio_ps holds the value the feed item returned from
     * getCover_pic.
     */
    public String getAudio_ps() {
        return audio_ps;
    }

    public void setAudio_ps(String audio_ps) {
        this.audio_ps = audio_ps;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAudio_cover_id() {
        return audio_cover_id;
    }

    public void setAudio_cover_id(String audio_cover_id) {
        this.audio_cover_id = audio_cover_id;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public void setAudio_title(String audio_title) {
        this.audio_title = audio_title;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    @Override
    public String toString() {
        return "FloatPlayListDetailData{" +
                "_id='" + _id + '\'' +
                ", audio_id='" + audio_id + '\'' +
                ", audio_title='" + audio_title + '\'' +
                ", audio_url='" + audio_url + '\'' +
                ", audio_cover_id='" + audio_cover_id + '\'' +
                ", audio_ps='" + audio_ps + '\'' +
                '}';
    }
}
