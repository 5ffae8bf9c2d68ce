/*
 * Feeds banner pictures to a ViewPager that can be swiped without end. Each page is a new
 * ImageView that Glide loads and that opens the banner's playlist on tap. The view is removed
 * again when the pager drops the page.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.List;

/**
 * 发现页 banner：无限循环的页面，第 position 页显示第 position % size 张图，点击打开对应播单。
 */
public class TopicBannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<RecommendData.DataBean.BannerBean> mList;

    public TopicBannerPagerAdapter(Context context, List<RecommendData.DataBean.BannerBean> list) {
        mContext = context;
        mList = list;
    }

    public void setList(List<RecommendData.DataBean.BannerBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty or missing list gives zero pages, so instantiateItem never takes a modulo of
        // zero.
        return mList == null || mList.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after setList, so new banners replace the old pictures.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, position 7 gives 7 % 3 = 1, the second banner.
        final RecommendData.DataBean.BannerBean banner = mList.get(position % mList.size());
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext)
                .load(banner.getPic())
                .placeholder(R.drawable.icon_iv_fail)
                .dontAnimate()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayDeatalActivity.class);
                // The banner's cover_id is sent under the "list_id" key.
                intent.putExtra("list_id", banner.getCover_id());
                mContext.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem.
        container.removeView((View) object);
    }
}
