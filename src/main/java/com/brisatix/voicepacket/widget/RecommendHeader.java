/*
 * Header for the recommendation list. It holds a horizontal RecyclerView of play covers, a banner
 * sized to the screen width, and a "more" row that opens AllPlayerAcitivity for the current
 * category. init builds all of it with an empty cover list. Data arrives later through getAdapter
 * and setCategoryId, which FooterListView calls. category_id is kept here for the "more" intent
 * and also passed on to the adapter.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brisatix.voicepacket.AllPlayerAcitivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.RecommendRVAdapter;
import com.brisatix.voicepacket.adapter.TopicBannerPagerAdapter;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.ArrayList;

public class RecommendHeader extends RelativeLayout implements View.OnClickListener {

    private RecommendRVAdapter mAdapter;
    private Context mContext;
    public RecyclerView rv_recommend;
    private TopicBannerPagerAdapter mBannerAdapter;
    private BannerTopic bn_recommend;
    private RelativeLayout mContainer;
    /**
     * Stays null until setCategoryId is called; onClick turns null into "".
     */
    private String category_id;

    public RecommendHeader(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RecommendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RecommendHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecommendHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        mContainer = (RelativeLayout) View.inflate(mContext, R.layout.header_recommend, this);
        RelativeLayout rl_hot_more = (RelativeLayout) mContainer.findViewById(R.id.rl_hot_more);
        rl_hot_more.setOnClickListener(this);
        rv_recommend = (RecyclerView) mContainer.findViewById(R.id.rv_recommend);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recommend.setLayoutManager(llm);
        // Starts empty; covers are appended later through getAdapter().addList.
        mAdapter = new RecommendRVAdapter(mContext, new ArrayList<RecommendData.DataBean.PlayCoversBean>());
        rv_recommend.setAdapter(mAdapter);
        bn_recommend = (BannerTopic) mContainer.findViewById(R.id.bn_recommend);
        // The banner adapter is owned by BannerTopic; this only keeps a reference for
        // getBannerAdapter.
        mBannerAdapter = bn_recommend.getBannerAdapter();
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Keeps a 750:256 width-to-height ratio with integer division. A 1080 px screen gives
        // 1080*256/750 = 276480/750 = 368 px.
        int height = width * 256 / 750;
        // This uses the params created during inflation and changes only their height.
        ViewGroup.LayoutParams layoutParams = bn_recommend.getLayoutParams();
        layoutParams.height = height;
        bn_recommend.setLayoutParams(layoutParams);
    }

    public RecommendRVAdapter getAdapter() {
        return mAdapter;
    }

    public TopicBannerPagerAdapter getBannerAdapter() {
        return mBannerAdapter;
    }

    public void setBannerVisible(boolean visible) {
        bn_recommend.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hot_more:
                Intent intentList = new Intent(mContext, AllPlayerAcitivity.class);
                // A null or empty id becomes "", so the extra is always a non-null String.
                if (TextUtils.isEmpty(category_id)) {
                    category_id = "";
                }
                intentList.putExtra("category_id", category_id);
                // FLAG_ACTIVITY_NEW_TASK allows starting the activity when mContext is not an
                // Activity.
                intentList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentList);
                break;
        }
    }

    public void setCategoryId(String category_id) {
        // Stored for the "more" row and forwarded so the cover adapter sees the same category.
        this.category_id = category_id;
        if (mAdapter != null) {
            mAdapter.setCategoryId(category_id);
        }
    }
}
