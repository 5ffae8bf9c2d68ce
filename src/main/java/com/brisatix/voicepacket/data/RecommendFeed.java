/*
 * Holds a parsed feed page as a single list of audio items under DataBean. Besides the audio's own
 * title, url and counts, each item repeats its cover's id, picture and name, its category's id and
 * name, its share and unlock flags and its own share info. An item can therefore be passed on
 * alone with its cover and category details attached. Most fields have setters; category_name,
 * is_share and share_info are read-only.
 */
package com.brisatix.voicepacket.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /discover/feed: one page of a category's audios. ListBean travels in Intents and is
 * kept as the playing item, so it is Serializable; playing is the screen's own mark.
 */
public class RecommendFeed {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Being Serializable requires every field type to be serializable too, which is why
         * ShareInfoBean implements it; a non-serializable field would make writing the item into
         * an Intent fail.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String title;
            private String url;
            private String duration;
            private String star;
            /**
             * A plain string field of the item, distinct from share_info, which holds the share
             * details object.
             */
            private String share;
            private String collect;
            private String cover_id;
            private String cover_pic;
            private String cover_name;
            private String category_id;
            private String category_name;
            private String is_share;
            private String is_unlocked;
            /**
             * The only share bean nested inside an audio item, so it travels with the item
             * wherever the item is serialized.
             */
            private ShareInfoBean share_info;
            /**
             * Starts false on a freshly parsed item unless the reply has it, so no item shows as
             * playing until one is marked.
             */
            private boolean playing;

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

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public String getCollect() {
                return collect;
            }

            public void setCollect(String collect) {
                this.collect = collect;
            }

            public String getCover_id() {
                return cover_id;
            }

            public void setCover_id(String cover_id) {
                this.cover_id = cover_id;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public void setCover_pic(String cover_pic) {
                this.cover_pic = cover_pic;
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

            public String getCategory_name() {
                return category_name;
            }

            public String getIs_share() {
                return is_share;
            }

            public String getIs_unlocked() {
                return is_unlocked;
            }

            /**
             * is_unlocked can be updated in place, whereas is_share has no setter and stays as
             * received.
             */
            public void setIs_unlocked(String is_unlocked) {
                this.is_unlocked = is_unlocked;
            }

            public ShareInfoBean getShare_info() {
                return share_info;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }

            /**
             * Has only getters, so its values come solely from the parsed reply.
             */
            public static class ShareInfoBean implements Serializable {
                private String title;
                private String desc;
                private String pic_url;
                private String h5_url;

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }

                public String getPic_url() {
                    return pic_url;
                }

                public String getH5_url() {
                    return h5_url;
                }
            }
        }
    }
}
