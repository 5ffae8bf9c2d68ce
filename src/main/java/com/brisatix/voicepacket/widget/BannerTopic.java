/*
 * Shows banner items in a ViewPager that moves forward one page every eight seconds, with a row of
 * dots marking the current item. mHandler drives the timer through a self-rescheduling message
 * that init starts and window detach stops. setData hands the list to the adapter and rebuilds one
 * dot per item. notifyDots picks the lit dot from the current page index modulo the dot count.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.TopicBannerPagerAdapter;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerTopic extends RelativeLayout {

    private Context mContext;
    private ViewPager vp_banner_topic;
    private LinearLayout ll_dots_container;
    public BannerTopic(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BannerTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BannerTopic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BannerTopic(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private View mContainer;
    private List<RecommendData.DataBean.BannerBean> mDataList;
    private TopicBannerPagerAdapter mTopicBannerPagerAdapter;
    private List<ImageView> mDotsList;


    /**
     * Auto-advance interval in milliseconds.
     */
    private final static long TIME = 8000;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Advances one page and reschedules itself, so the chain started in init runs for
                // as long as the view stays on its window.
                case 0:

                    if (vp_banner_topic != null) {
                        vp_banner_topic.setCurrentItem(vp_banner_topic.getCurrentItem() + 1);
                        mHandler.sendEmptyMessageDelayed(0, TIME);
                    }else {
                        mHandler.removeMessages(0);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    private void init() {
        mContainer = View.inflate(mContext, R.layout.banner_vp_topic, this);
        vp_banner_topic = mContainer.findViewById(R.id.vp_banner_topic);

        mTopicBannerPagerAdapter = new TopicBannerPagerAdapter(mContext, null);
        vp_banner_topic.setAdapter(mTopicBannerPagerAdapter);
        // Two placeholder dots are shown before any data arrives; setData replaces them with one
        // dot per item.
        initDots(2);
        mHandler.sendEmptyMessageDelayed(0, TIME);

        vp_banner_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dots refresh on scroll state changes rather than in onPageSelected, so the lit
                // dot is updated when a scroll starts and when it settles.
                notifyDots();
            }
        });
    }


    /**
     * The cycle rests while the view is off its window, and starts again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops a second chain from starting while the message from init is still
        // pending at first attach.
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeMessages(0);
    }

    public void setData(List<RecommendData.DataBean.BannerBean> list) {
        if (mTopicBannerPagerAdapter != null) {
            mTopicBannerPagerAdapter.setList(list);
        }

        // A null list still reaches the adapter, but the dots and mDataList keep their earlier
        // state.
        if (list != null) {
            mDataList = list;
            initDots(list.size());
        }


    }

    public TopicBannerPagerAdapter getBannerAdapter() {
        return mTopicBannerPagerAdapter;
    }

    private void initDots(int size) {

        // Looked up once and reused on later calls.
        if (ll_dots_container == null) {
            ll_dots_container = mContainer.findViewById(R.id.ll_dots_container);
        }
        // Cleared first so that repeated calls rebuild the row instead of adding to it.
        ll_dots_container.removeAllViews();

        // With zero or one item the row is hidden and left empty.
        if (size <= 1) {
            ll_dots_container.setVisibility(GONE);
        } else {
            mDotsList = new ArrayList<>();
            // The first dot starts lit and has no margin; each later dot gets the spacing margin
            // on its left.
            ImageView imageView1 = new ImageView(mContext);
            imageView1.setImageResource(R.drawable.point_choose);
            mDotsList.add(imageView1);

            // One params object is shared by every later dot.
            LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dotsParams.leftMargin = UIUtils.getDimens(R.dimen.banner_dot_spacing);
            for (int i = 0; i < size - 1; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.point_normal);
                imageView.setLayoutParams(dotsParams);
                mDotsList.add(imageView);
            }
            ll_dots_container.setVisibility(VISIBLE);
            for (View view : mDotsList) {
                ll_dots_container.addView(view);
            }

            // Lights the dot for the page already shown.
            notifyDots();
        }
    }

    private void notifyDots() {
        // Returns when no dots exist yet.
        if (mDotsList == null || mDotsList.size() == 0 || vp_banner_topic == null) {
            return;
        }
        for (ImageView dot : mDotsList) {
            dot.setImageResource(R.drawable.point_normal);
        }

        // For example, page 7 with 3 dots lights dot 1, since 7 % 3 is 1. With the modulo, a page
        // index past the item count still maps to a dot.
        mDotsList.get(vp_banner_topic.getCurrentItem() % mDotsList.size()).setImageResource(R.drawable.point_choose);
    }
}
