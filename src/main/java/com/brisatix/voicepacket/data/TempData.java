/*
 * Static fields, starting null, share two image views and two feed items across the whole process.
 */
package com.brisatix.voicepacket.data;

import android.widget.ImageView;

/**
 * Description:临时数据
 */
public class TempData {
    public static ImageView mLastView;
    public static ImageView mLastAnime;
    public static RecommendFeed.DataBean.ListBean AudioData;
    public static RecommendFeed.DataBean.ListBean mLastData;
}
