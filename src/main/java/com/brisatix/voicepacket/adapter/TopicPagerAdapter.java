/*
 * Backs the discovery ViewPager with one page per category. instantiateItem builds a TopicPage the
 * first time a position is shown and keeps it in mPages. Each TopicPage owns a FooterListView with
 * the category's header and banner, and it loads feed pages over HTTP when the user reaches the
 * end or taps the footer. Replies are moved to the main thread through mHandler before the list
 * changes. updata marks items as unlocked, but only in a page that has already been built.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.widget.FooterListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 发现页的分类页面：每个分类一页，页头是该分类的播单和 banner，下面是按页加载的音频列表。
 * Pages are built when first shown and kept, so a page returned to keeps its loaded rows.
 */
public class TopicPagerAdapter extends PagerAdapter {

    /**
     * Rows asked for per request; a shorter reply means the last page.
     */
    private static final int PAGE_SIZE = 20;

    private Context mContext;
    private List<RecommendData.DataBean.CategoryBean> mList;
    /**
     * Same order as mList. A slot stays null until its page is first shown, and destroyItem does
     * not clear it.
     */
    private TopicPage[] mPages;
    /**
     * Bound to the thread that builds the adapter; showFeed posts through it.
     */
    private Handler mHandler = new Handler();

    public TopicPagerAdapter(Context context, List<RecommendData.DataBean.CategoryBean> list) {
        mContext = context;
        // A null list is treated as empty, giving no pages.
        mList = list == null ? new ArrayList<RecommendData.DataBean.CategoryBean>() : list;
        mPages = new TopicPage[mList.size()];
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // destroyItem only detaches the view, so the kept list view can be added to the container
        // again.
        if (mPages[position] == null) {
            mPages[position] = new TopicPage(mList.get(position));
        }
        container.addView(mPages[position].mListView);
        return mPages[position].mListView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 分享解锁后刷新当前页：islist 时解锁该播单的所有音频，否则解锁页头中 id 为 cover_id 的播单。
     */
    public void updata(int page, boolean islist, int item, String cover_id) {
        // Out-of-range pages, pages never built and a null cover_id change nothing.
        if (page < 0 || page >= mPages.length || mPages[page] == null || cover_id == null) {
            return;
        }
        TopicPage topicPage = mPages[page];
        if (islist) {
            // Only rows already loaded are marked; pages fetched later keep the server's value.
            for (RecommendFeed.DataBean.ListBean bean : topicPage.mFeedList) {
                if (cover_id.equals(bean.getCover_id())) {
                    bean.setIs_unlocked("1");
                }
            }
            topicPage.mFeedAdapter.notifyDataSetChanged();
        } else {
            // The header's data is changed in place, then its adapter is told to redraw.
            List<RecommendData.DataBean.PlayCoversBean> covers = topicPage.mListView.getRecommendHeaderData();
            if (covers != null) {
                for (RecommendData.DataBean.PlayCoversBean bean : covers) {
                    if (cover_id.equals(bean.getId())) {
                        bean.setIs_unlocked("1");
                    }
                }
                topicPage.mListView.getRVAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * One category's page: its list view, feed rows and the last feed page loaded.
     */
    private class TopicPage {
        FooterListView mListView;
        FeedListAdapter mFeedAdapter;
        List<RecommendFeed.DataBean.ListBean> mFeedList = new ArrayList<>();
        String mCategoryId;
        /**
         * Last feed page loaded successfully; 0 means none yet.
         */
        int mPage = 0;

        TopicPage(RecommendData.DataBean.CategoryBean category) {
            mCategoryId = category.getId();
            mListView = new FooterListView(mContext);
            mListView.addRecommendHeader(mContext);
            mListView.setRecommendHeaderData(category.getPlay_covers(), mCategoryId);
            mListView.setBannerData(category.getBanner());
            mFeedAdapter = new FeedListAdapter(mContext, mFeedList);
            mListView.setAdapter(mFeedAdapter);
            mListView.setOnLastItemVisiableListener(new FooterListView.LastItemVisiableListener() {
                @Override
                public void onLastItemVisiable() {
                    loadFeed();
                }
            });
            // A failed page is asked for again, since mPage only advances on success.
            mListView.setOnFooterClickListener(new FooterListView.FooterClickListener() {
                @Override
                public void onFooterClicked() {
                    loadFeed();
                }
            });
            // The first page is requested as soon as the page is built.
            loadFeed();
        }

        void loadFeed() {
            mListView.setResult(FooterListView.ActionResult.LOADING);
            // The next page number is only computed here; mPage is not touched. Example: with
            // mPage at 2, this asks for page 3 with pagesize 20.
            final int page = mPage + 1;
            TreeMap<String, String> params = new TreeMap<>();
            params.put("category_id", mCategoryId);
            params.put("page", String.valueOf(page));
            params.put("pagesize", String.valueOf(PAGE_SIZE));
            HttpClient.post(HttpConfig.SERVER + HttpConfig.DISCOVER_FEED, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is reported as a null list, the same way as a bad reply.
                    showFeed(page, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error status or an unreadable reply counts as a failed page.
                    RecommendFeed feed = HttpClient.parse(response, RecommendFeed.class);
                    showFeed(page, feed != null && feed.getData() != null ? feed.getData().getList() : null);
                }
            });
        }

        /**
         * Runs on the main thread: appends a loaded page, or shows the retry footer when list is
         * null.
         */
        void showFeed(final int page, final List<RecommendFeed.DataBean.ListBean> list) {
            // The HTTP callbacks run off the main thread, so the list and adapter are only touched
            // inside this posted runnable.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (list == null) {
                        mListView.setResult(FooterListView.ActionResult.ERROR);
                        return;
                    }
                    // mPage is updated before the rows are appended.
                    mPage = page;
                    mFeedAdapter.addList(list);
                    // Example: a reply with 20 rows shows HAS_MORE; 7 rows, or none, show NO_MORE.
                    mListView.setResult(list.size() < PAGE_SIZE ?
                            FooterListView.ActionResult.NO_MORE :
                            FooterListView.ActionResult.HAS_MORE);
                }
            });
        }
    }
}
