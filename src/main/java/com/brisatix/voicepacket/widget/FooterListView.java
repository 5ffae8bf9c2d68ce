/*
 * ListView that always carries a footer showing load state and can carry one RecommendHeader.
 * setResult switches the footer between its states. The scroll listener reads those states to
 * decide when to ask LastItemVisiableListener for more rows. The header helpers forward play
 * covers, category id and banners to RecommendHeader. Until addRecommendHeader is called, those
 * helpers do nothing or return null.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.RecommendRVAdapter;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.List;

public class FooterListView extends ListView {

    private View mFooter;
    private Context mContext;
    /**
     * Written on every onScroll and read when scrolling stops, so it reflects the last scroll
     * position.
     */
    private boolean isLastItemVisiable = false;
    private LastItemVisiableListener mLastItemVisiableListener;
    private TextView tv_footer_hint, tv_footer_click;
    private FooterClickListener mListener;
    private RecommendHeader mHeader;

    public FooterListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FooterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FooterListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        mFooter = View.inflate(mContext, R.layout.footer_lv, null);
        // The footer is added in every constructor path, so it always counts toward totalItemCount
        // in onScroll.
        this.addFooterView(mFooter);
        tv_footer_click = (TextView) mFooter.findViewById(R.id.tv_footer_click);
        tv_footer_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFooterClicked();
                }
            }
        });
        // Starts in the hint state, with the retry text hidden, so isFooterLoading is false at
        // first.
        tv_footer_click.setVisibility(View.GONE);
        tv_footer_hint = (TextView) mFooter.findViewById(R.id.tv_footer_hint);
        tv_footer_hint.setVisibility(View.VISIBLE);
        addFooterAction();
    }

    public void setRecommendHeaderData(List<RecommendData.DataBean.PlayCoversBean> list, String category_id) {
        if (mHeader != null) {
            mHeader.setCategoryId(category_id);
            // New covers are appended to the adapter, not swapped in. A null or empty list leaves
            // the adapter untouched but still updates the category.
            if (list != null && list.size() > 0) {
                mHeader.getAdapter().addList(list);
            }
        }
    }

    public List<RecommendData.DataBean.PlayCoversBean> getRecommendHeaderData() {
        return mHeader != null ?
                mHeader.getAdapter().getList() :
                null;
    }

    public RecommendRVAdapter getRVAdapter() {
        return mHeader != null ?
                mHeader.getAdapter() :
                null;
    }

    public void setBannerData(List<RecommendData.DataBean.BannerBean> list) {
        if (mHeader == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            mHeader.setBannerVisible(true);
            // The banner is looked up inside the header view, which only exists after
            // addRecommendHeader.
            BannerTopic bn_recommend = (BannerTopic) mHeader.findViewById(R.id.bn_recommend);
            bn_recommend.setData(list);
        } else {
            mHeader.setBannerVisible(false);
        }
    }

    private void addFooterAction() {
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 最后一个item可见且滚动停止时才回调
                if (scrollState == SCROLL_STATE_IDLE && isLastItemVisiable) {
                    if (mLastItemVisiableListener != null &&
                            !isFooterLoading() &&        // 没有在加载数据的时候回调
                            // 没有显示全部的时候回调
                            !"已显示全部".equals(tv_footer_hint.getText().toString())) {
                        mLastItemVisiableListener.onLastItemVisiable();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer. For example, first 5 plus 6
                // visible gives 11, which equals a total of 11, meaning the footer row is on
                // screen.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    isLastItemVisiable = true;
                } else {
                    isLastItemVisiable = false;
                }
            }
        });
    }

    public void setOnLastItemVisiableListener(LastItemVisiableListener listener) {
        mLastItemVisiableListener = listener;
    }

    public void addRecommendHeader(Context ctx) {
        // Repeated calls are ignored, so the list never gets a second header.
        if (mHeader == null) {
            mHeader = new RecommendHeader(ctx);
            this.addHeaderView(mHeader);
        }
    }

    public void setOnFooterClickListener(FooterClickListener listener) {
        mListener = listener;
    }

    public interface FooterClickListener {
        void onFooterClicked();
    }

    public void setResult(ActionResult result) {
        switch (result) {
            // Leaves the footer exactly as it was.
            case REFRESH_COMPLETED:
                break;
            case HAS_MORE:
                tv_footer_click.setVisibility(View.GONE);
                tv_footer_hint.setVisibility(View.VISIBLE);
                tv_footer_hint.setText("上滑加载更多");
                break;
            case NO_MORE:
                tv_footer_click.setVisibility(View.GONE);
                tv_footer_hint.setVisibility(View.VISIBLE);
                // This exact text is what onScrollStateChanged compares to stop further loads, so
                // the two strings must change together.
                tv_footer_hint.setText("已显示全部");
                break;
            // Only the error state shows the retry text, whose tap goes to FooterClickListener.
            case ERROR:
                tv_footer_click.setVisibility(View.VISIBLE);
                tv_footer_hint.setVisibility(View.GONE);
                break;
            // Hiding both views is how loading is recorded; isFooterLoading reads this and no
            // separate flag exists.
            case LOADING:
                tv_footer_click.setVisibility(View.GONE);
                tv_footer_hint.setVisibility(View.GONE);
                break;
        }
    }

    public boolean isFooterLoading() {
        // True only when both footer views are GONE, which only setResult(LOADING) sets.
        return tv_footer_click.getVisibility() == View.GONE && tv_footer_hint.getVisibility() == View.GONE;
    }

    public interface LastItemVisiableListener {
        void onLastItemVisiable();
    }

    public enum ActionResult {
        REFRESH_COMPLETED,
        HAS_MORE,
        NO_MORE,
        LOADING,
        ERROR,
    }

    public View getFooterView() {
        return mFooter;
    }
}
