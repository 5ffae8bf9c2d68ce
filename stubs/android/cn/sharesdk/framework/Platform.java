package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (the social sharing service, not served by Maven Central): one
 * share target by name. share() keeps what was shared and then reports completion to the
 * listener on the main thread, as the real service does once the user has shared.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 1;

    private PlatformActionListener mListener;
    private ShareParams mLastShared;

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        mLastShared = params;
        final PlatformActionListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /**
     * The params of the last share on this platform, or null.
     */
    public ShareParams getLastShared() {
        return mLastShared;
    }

    /**
     * What a share sends, kept by key ("title", "titleUrl", "text", "site", "siteUrl", "url",
     * "imageUrl", "shareType").
     */
    public static class ShareParams {
        private final HashMap<String, Object> mValues = new HashMap<>();

        public Object get(String key) {
            return mValues.get(key);
        }

        public void setTitle(String title) {
            mValues.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mValues.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            mValues.put("text", text);
        }

        public void setSite(String site) {
            mValues.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mValues.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            mValues.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            mValues.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            mValues.put("shareType", shareType);
        }
    }
}
