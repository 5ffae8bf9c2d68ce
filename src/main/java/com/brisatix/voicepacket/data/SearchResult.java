/*
 * Data holder for one search reply: a status code, then a DataBean with a has_more flag and two
 * lists (matching covers and matching audios), each entry with its own share card. Fields are
 * filled by name from the reply's JSON, so each snake_case field name must stay equal to its key.
 * Most values arrive as strings, and callers convert them. Only is_unlocked and play can be
 * changed after parsing, which lets a shown list update a row in place.
 */
package com.brisatix.voicepacket.data;

import java.util.List;

/**
 * Reply of /search/result: one page of the covers whose name and the audios whose title hold the
 * keyword, and whether another page follows. play is the search list's own mark.
 */
public class SearchResult {

    /**
     * Status number of the reply; it stays 0 when the key is absent, since an int field keeps its
     * default.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Tells whether asking for the next page can bring more results; it is false when the key
         * is absent.
         */
        private boolean has_more;
        private List<CoverListBean> cover_list;
        private List<AudioListBean> audio_list;

        public boolean isHas_more() {
            return has_more;
        }

        public List<CoverListBean> getCover_list() {
            return cover_list;
        }

        public List<AudioListBean> getAudio_list() {
            return audio_list;
        }

        public static class CoverListBean {
            private String id;
            private String name;
            private String pic;
            /**
             * Kept as text like the other numeric-looking fields, so a value such as "12" must be
             * parsed before any arithmetic.
             */
            private String audio_num;
            /**
             * String flags rather than booleans, so checks must compare text; of these two flags
             * only is_unlocked has a setter, which lets a row be marked open without another
             * request.
             */
            private String is_share;
            private String is_unlocked;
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

            public void setIs_unlocked(String is_unlocked) {
                this.is_unlocked = is_unlocked;
            }

            public ShareBean getShare() {
                return share;
            }

            /**
             * Share card for a cover, read from the share key; AudioListBean carries the same four
             * fields under share_info instead.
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
         * One matching audio, which also carries its cover's id, name and picture alongside its
         * own url and duration.
         */
        public static class AudioListBean {
            private String id;
            private String title;
            private String url;
            private String duration;
            private String star;
            /**
             * Unlike a cover's share, this share key holds a plain string rather than a card; the
             * audio's card is share_info.
             */
            private String share;
            private String collect;
            private String cover_id;
            private String cover_name;
            private String cover_pic;
            private String category_id;
            private String is_share;
            private String is_unlocked;
            private ShareInfoBean share_info;
            /**
             * Not a string like its neighbours; it is 0 after parsing when the reply has no play
             * key, and setPlay changes it afterwards.
             */
            private int play;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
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

            public String getCover_name() {
                return cover_name;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getIs_share() {
                return is_share;
            }

            public String getIs_unlocked() {
                return is_unlocked;
            }

            public void setIs_unlocked(String is_unlocked) {
                this.is_unlocked = is_unlocked;
            }

            public ShareInfoBean getShare_info() {
                return share_info;
            }

            public int getPlay() {
                return play;
            }

            public void setPlay(int play) {
                this.play = play;
            }

            /**
             * Same shape as ShareBean but a separate class, so code that handles both cards cannot
             * use one type for them.
             */
            public static class ShareInfoBean {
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
