/*
 * Holds a parsed detail reply as nested beans under DataBean: the cover's name, picture and
 * category, the list of audio items and the share info. Audio items carry both the server's fields
 * and three screen-side marks. These marks start at their Java defaults when the reply lacks them:
 * isSelect 0, cheak false and pause false. Most audio fields have setters, so screens can build or
 * patch items themselves, but duration, star, share and collect are read-only.
 */
package com.brisatix.voicepacket.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /cover/detail: the cover's info, its audios and its share info. ListBean travels in
 * Intents and ShareBean in the share sheet's arguments, so they are Serializable; isSelect (0
 * normal, 1 unchecked, 2 checked), cheak (playing) and pause are the screens' own marks.
 */
public class PlaydeatalData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CoverInfoBean cover_info;
        /**
         * Null unless the reply has a list, so getList() may return null.
         */
        private List<ListBean> list;
        private ShareBean share;

        public CoverInfoBean getCover_info() {
            return cover_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public ShareBean getShare() {
            return share;
        }

        public static class CoverInfoBean {
            private String name;
            private String pic;
            private String category_id;

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getCategory_id() {
                return category_id;
            }
        }


        /**
         * Being Serializable requires every field type to be serializable too; all of them are
         * strings, ints or booleans, and a non-serializable field would make writing the item into
         * an Intent fail.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String title;
            private String url;
            private String duration;
            private String star;
            /**
             * A plain string field of the audio item, unrelated to the ShareBean that DataBean
             * holds.
             */
            private String share;
            private String collect;
            private String cover_id;
            private String cover_name;
            private String category_id;
            private String pic;
            /**
             * A freshly parsed item has 0 here, so every audio starts in the normal state.
             */
            private int isSelect;
            private boolean cheak;
            private boolean pause;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getDuration() {
                return duration;
            }

            public String getStar() {
                return star;
            }

            public String getShare() {
                return share;
            }

            public String getCollect() {
                return collect;
            }

            public String getCover_id() {
                return cover_id;
            }

            public void setCover_id(String cover_id) {
                this.cover_id = cover_id;
            }

            public String getCover_name() {
                return cover_name;
            }

            public void setCover_name(String cover_name) {
                this.cover_name = cover_name;
            }

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getIsSelect() {
                return isSelect;
            }

            /**
             * There is no range check, so any int is stored.
             */
            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }

            public boolean isCheak() {
                return cheak;
            }

            public void setCheak(boolean cheak) {
                this.cheak = cheak;
            }

            public boolean isPause() {
                return pause;
            }

            public void setPause(boolean pause) {
                // cheak and pause are independent booleans, so an item can carry both marks at
                // once.
                this.pause = pause;
            }
        }


        /**
         * Unlike the read-only share beans of the other replies, this one has setters, so its
         * fields can be filled or changed after parsing.
         */
        public static class ShareBean implements Serializable {
            private String title;
            private String desc;
            private String pic_url;
            private String h5_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }
        }
    }
}
