/*
 * Loads the discover page with one POST to /discover and shows its category tabs over a pager of
 * topic pages, a search hint and a share-app button. getAllData parses the reply on the OkHttp
 * thread and stores the lists and share data in fields. It then hands view work to the main thread
 * through mHandler messages and a posted runnable. CoverLoading shows the loading, fail, empty or
 * success state, and its reload button calls getAllData again. The tab bar and the pager keep each
 * other in step through their listeners, and EventBus events unlock items on the current page and
 * stop the last played item's animation kept in TempData.
 */
package com.brisatix.voicepacket.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.TopicPagerAdapter;
import com.brisatix.voicepacket.base.BaseFragment;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.ui.search.SearchActivity;
import com.brisatix.voicepacket.utils.ClickLog;
import com.brisatix.voicepacket.widget.CoverLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message codes for mHandler; FILL_FEED is accepted but does nothing.
     */
    private static final int FILL_TOPIC = 0;
    private static final int FILL_RECOMMEND = 1;
    private static final int FILL_FEED = 2;
    private TabLayout tl_topic;
    private ViewPager vp_topic;
    private RecommendData.DataBean.ShareBean share;

    /**
     * Replaced wholesale by each successful response on the callback thread and read by the
     * handler on the main thread.
     */
    private List<RecommendData.DataBean.CategoryBean> tabList = new ArrayList<>();
    private List<RecommendData.DataBean.PlayCoversBean> recommendList = new ArrayList<>();
    private List<RecommendData.DataBean.AudioListBean> feedList = new ArrayList<>();
    private TopicPagerAdapter mTopicAdapter;

    private TextView tv_search_key;
    private CoverLoading cover;
    private ImageView iv_share_app;
    private LinearLayout ll_search;

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, which
     * must be the main thread for the view work below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each load rebuilds the tabs and creates a new pager adapter, so a reload
                // replaces the earlier pages. The success state is set only here.
                case FILL_TOPIC:
                    fillTopic(tl_topic, tabList);
                    mTopicAdapter = new TopicPagerAdapter(getContext(), tabList);
                    vp_topic.setAdapter(mTopicAdapter);
                    if (cover != null) {
                        cover.setResult(CoverLoading.LoadingResult.SUCCESS);
                    }
                    break;
                case FILL_RECOMMEND:
                    fillRecommend();
                    break;
                case FILL_FEED:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recommend, container, false);
        initViews();
        // Registered before the request starts, so events can arrive while loading; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        getAllData();
        return mView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareUnlock messageEvent) {
        if (mTopicAdapter != null) {
            mTopicAdapter.updata(vp_topic.getCurrentItem(), messageEvent.islist, messageEvent.item, messageEvent.getCover_id());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioCompleted data) {
        //停止上一个播放项的动画
        if (TempData.mLastData != null && TempData.mLastView != null && TempData.mLastAnime != null) {
            TempData.mLastView.setImageResource(R.drawable.icon_audio_play);
            TempData.mLastData.setPlaying(false);
            Drawable drawable = TempData.mLastAnime.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) TempData.mLastAnime.getDrawable()).stop();
                TempData.mLastAnime.setImageResource(R.drawable.frame3);
            }
        }
    }

    private void getAllData() {
        // The discover request sends no parameters.
        HttpClient.post(HttpConfig.SERVER + "/discover", new TreeMap<String, String>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null activity means the fragment is detached, and the failure is then dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cover != null) {
                                cover.setResult(CoverLoading.LoadingResult.FAIL);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the OkHttp callback thread. Nothing here touches
                // views directly. An error status, an empty body or one that is not JSON fails
                // like a network error.
                final RecommendData data = HttpClient.parse(response, RecommendData.class);
                if (data == null) {
                    // A 500 reply, for example, becomes IOException("HTTP 500") and leads to the
                    // FAIL state.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A parsed reply whose data section is missing shows the empty state rather than
                // FAIL.
                if (data.getData() == null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cover != null) {
                                    cover.setResult(CoverLoading.LoadingResult.NULL);
                                }
                            }
                        });
                    }
                } else {
                    // The fields are written before the messages are sent. The queue then
                    // processes FILL_TOPIC, FILL_RECOMMEND and the search-key runnable in that
                    // order on the main thread.
                    RecommendFragment.this.tabList = data.getData().getCategory();
                    RecommendFragment.this.recommendList = data.getData().getPlay_covers();
                    RecommendFragment.this.feedList = data.getData().getAudio_list();
                    RecommendFragment.this.mHandler.sendEmptyMessage(RecommendFragment.FILL_TOPIC);
                    RecommendFragment.this.mHandler.sendEmptyMessage(RecommendFragment.FILL_RECOMMEND);
                    RecommendFragment.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_search_key.setText(data.getData().getSearch_key());
                        }
                    });
                    // Set after the posts on the callback thread. Until then, the share button
                    // does nothing because onClick checks for null.
                    share = data.getData().getShare();
                }
            }
        });
    }

    private void initViews() {
        cover = (CoverLoading) findViewById(R.id.cover);
        // The cover starts visible in the loading state. A reload calls getAllData directly, which
        // does not set LOADING again.
        cover.setVisibility(View.VISIBLE);
        cover.setOnReloadClickListener(new CoverLoading.ReloadListener() {
            @Override
            public void onReloadClicked() {
                getAllData();
            }
        });
        cover.setResult(CoverLoading.LoadingResult.LOADING);

        tl_topic = (TabLayout) findViewById(R.id.tl_topic);
        vp_topic = (ViewPager) findViewById(R.id.vp_topic);
        tv_search_key = (TextView) findViewById(R.id.tv_search_key);
        iv_share_app = (ImageView) findViewById(R.id.iv_share_app);
        iv_share_app.setOnClickListener(this);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);


        // Selecting a tab moves the pager. The page listener selects a tab only when it differs,
        // which stops the two listeners from calling each other without end.
        tl_topic.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_topic.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tl_topic.getSelectedTabPosition() != position) {
                    tl_topic.getTabAt(position).select();
                }
                // The page index doubles as the tabList index because the tabs and the adapter are
                // built from the same list. The category id is logged on every page change.
                String id = tabList.get(position).getId();
                ClickLog.clickLog("dis_tab", "0", id);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void fillRecommend() {
    }

    /**
     * Old tabs are removed first so a reload does not duplicate them; an empty list leaves no
     * tabs.
     */
    private void fillTopic(TabLayout tabLayout, List<RecommendData.DataBean.CategoryBean> list) {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        for (RecommendData.DataBean.CategoryBean temp : list) {
            tabLayout.addTab(tabLayout.newTab().setText(temp.getName()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_app:
                if (share != null) {
                    // The sheet takes the detail screen's share type, so the four fields are
                    // copied across. The one-argument constructor means no lock text and no result
                    // callback.
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    new CustomBottomSheetDialogFragment(shareBean).show(getActivity().getSupportFragmentManager(), "shareapp");
                }
                break;
            case R.id.ll_search:
                // The current hint text goes to the search screen as "searchKey"; before the first
                // load, this is whatever the layout shows.
                String key = tv_search_key.getText().toString();
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("searchKey", key);
                startActivity(intent);
                break;
        }

    }
}
