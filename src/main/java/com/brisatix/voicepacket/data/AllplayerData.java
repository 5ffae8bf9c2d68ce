/*
 * Holds the parsed reply as nested beans. DataBean carries the category list, the page of cover
 * items and a page-level share object, and each cover item carries a share object of its own.
 * Fields are read through getters, and only a cover item's is_share and is_unlocked have setters.
 */
package com.brisatix.voicepacket.data;

import java.util.List;

/**
 * Reply of /cover: the category tabs, one page of a category's covers and the share info.
 */
public class AllplayerData {

    /**
     * Left null unless the reply sets it, so check getData() before reaching for the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryBean> category;
        private List<ListBean> list;
        private ShareBean share;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<ListBean> getList() {
            return list;
        }

        public ShareBean getShare() {
            return share;
        }

        public static class CategoryBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }


        public static class ListBean {
            private String id;
            private String name;
            private String pic;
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

            public String getIs_share() {
                return is_share;
            }

            /**
             * Writes the flag into this parsed item in place, so a list already on screen can
             * reflect the change without a new request.
             */
            public void setIs_share(String is_share) {
                this.is_share = is_share;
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
             * Has the same four fields as DataBean.ShareBean but is a separate class, so the two
             * cannot be passed in place of each other.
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
         * Share info for the whole reply, as opposed to the per-cover ShareBean nested in
         * ListBean.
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
}
