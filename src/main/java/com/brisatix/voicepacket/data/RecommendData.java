/*
 * Holds a parsed discover reply as nested beans under DataBean. Covers appear in two places, the
 * top-level play_covers list and each category's own play_covers, and both use the same
 * PlayCoversBean type. Each category also carries banners, which point at covers by cover_id. All
 * fields are read-only except a cover's is_unlocked, which can be set in place.
 */
package com.brisatix.voicepacket.data;

import java.util.List;

/**
 * Reply of /discover: the category tabs (each with its covers and banners), the covers of the
 * header row, the search hint and the app's share info.
 */
public class RecommendData {

    private DataBean data;

    /**
     * Null unless the reply contains a data object, so check it before reading the lists.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryBean> category;
        private List<PlayCoversBean> play_covers;
        private List<AudioListBean> audio_list;
        private String search_key;
        private ShareBean share;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<PlayCoversBean> getPlay_covers() {
            return play_covers;
        }

        public List<AudioListBean> getAudio_list() {
            return audio_list;
        }

        public String getSearch_key() {
            return search_key;
        }

        public ShareBean getShare() {
            return share;
        }

        public static class CategoryBean {
            private String id;
            private String name;
            /**
             * Per-category covers use the same PlayCoversBean as the top-level list, so code that
             * reads a cover works for either list.
             */
            private List<PlayCoversBean> play_covers;
            private List<BannerBean> banner;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<PlayCoversBean> getPlay_covers() {
                return play_covers;
            }

            public List<BannerBean> getBanner() {
                return banner;
            }
        }


        public static class PlayCoversBean {
            private String id;
            private String name;
            private String pic;
            /**
             * audio_num is kept as a string, so callers who need a count must parse it themselves.
             */
            private String audio_num;
            private String is_share;
            private String is_unlocked;
            private String tag_id;
            private ShareBean share;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getAudio_num() {
                return audio_num;
            }

            public String getIs_share() {
                return is_share;
            }

            public String getIs_unlocked() {
                return is_unlocked;
            }

            /**
             * is_unlocked is the only cover field with a setter, so a cover's unlock state can
             * change in place after parsing while the rest stays as received.
             */
            public void setIs_unlocked(String is_unlocked) {
                this.is_unlocked = is_unlocked;
            }

            public String getTag_id() {
                return tag_id;
            }

            public ShareBean getShare() {
                return share;
            }

            /**
             * Per-cover share info; a separate class from DataBean.ShareBean even though it has
             * the same four fields.
             */
            public static class ShareBean {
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


        /**
         * A banner holds only a picture and a cover id, with no title or share info of its own.
         */
        public static class BannerBean {
            private String pic;
            private String cover_id;

            public String getPic() {
                return pic;
            }

            public String getCover_id() {
                return cover_id;
            }
        }


        public static class AudioListBean {
        }


        public static class ShareBean {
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
