/*
 * Binds cover search results into rows with a picture, a highlighted name and a track count, and
 * sends taps either to a share sheet or to the detail screen. A row is locked while is_share is
 * "1" and is_unlocked is "0"; tapping it opens the share bottom sheet, and a reported successful
 * share calls shareResult. shareResult records the share on the server and posts a ShareUnlock
 * event on a "200" reply, and updata later unlocks rows by id. Unlocked rows open
 * PlayDeatalActivity for that cover.
 */
package com.brisatix.voicepacket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.SearchResult;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.JSONUtils;
import com.brisatix.voicepacket.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SearchHeaderAdapter extends MBaseAdapter<SearchResult.DataBean.CoverListBean> {
    /**
     * Search term highlighted in cover names; setSearchKey changes it without refreshing, so it
     * applies from the next bind.
     */
    private String mSearchkey = "";

    public SearchHeaderAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are cached in the tag, and the lock visibility, image, count and title are
        // all set on every bind, so a reused row keeps nothing from the row it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_search_cover, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_search_cover = (RoundedImageView) convertView.findViewById(R.id.iv_search_cover);
            viewHolder.tv_search_cover_title = (TextView) convertView.findViewById(R.id.tv_search_cover_title);
            viewHolder.tv_search_cover_count = (TextView) convertView.findViewById(R.id.tv_search_cover_count);
            viewHolder.iv_lock_share = (ImageView) convertView.findViewById(R.id.iv_lock_share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SearchResult.DataBean.CoverListBean item = getItem(position);
        String pic = item.getPic();
        final String id = item.getId();
        String name = item.getName();
        String audio_num = item.getAudio_num();
        final String is_share = item.getIs_share(); // 是否是需要分享
        final String is_unlocked = item.getIs_unlocked(); //是否已经解锁,如果没解锁点击直接分享，如果解锁进入详情
        // Only the exact pair "1" and "0" locks the row; a null or any other value in either flag
        // leaves it open with the lock hidden.
        if ("1".equals(is_share) && "0".equals(is_unlocked)) {
            //需要锁定，置解锁图标显示
            viewHolder.iv_lock_share.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_lock_share.setVisibility(View.GONE);
        }
        //加载图片
        Glide.with(mContext).load(pic).asBitmap().placeholder(R.drawable.icon_roud_placeholder).into(viewHolder.iv_search_cover);
        // The count is the raw audio_num string followed by "首", so "12" shows as "12首" and a null
        // shows as "null首".
        viewHolder.tv_search_cover_count.setText(audio_num + "首");
        // Cover names are highlighted on every bind, whatever the lock state.
        SpannableString spannableString = StringUtils.changeTextColor(Color.parseColor("#7b2aff"), name, mSearchkey);
        viewHolder.tv_search_cover_title.setText(spannableString);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(is_share) && "0".equals(is_unlocked)) { //如果未解锁，点击分享
                    //需要分享
                    SearchResult.DataBean.CoverListBean.ShareBean share = item.getShare();
                    // The cover's own share bean is copied field by field into the ShareBean type
                    // the bottom sheet takes.
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            //改变数据
                            shareResult(isSuccess, item.getId(), position);
                        }
                    }, true);
                    // The cast requires the context to be a FragmentActivity; any other Context
                    // throws ClassCastException.
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "search");
                } else {
                    // Unlocked rows open the detail screen with the cover id as "list_id" and
                    // "search" as "type"; FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even
                    // if mContext is not an Activity.
                    Intent intentDetail = new Intent(mContext, PlayDeatalActivity.class);
                    intentDetail.putExtra("list_id", id);
                    intentDetail.putExtra("type", "search");
                    intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentDetail);
                }
            }
        });
        return convertView;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchkey = mSearchKey;
    }

    static class ViewHolder {
        RoundedImageView iv_search_cover;
        TextView tv_search_cover_title;
        TextView tv_search_cover_count;
        ImageView iv_lock_share;
    }

    /**
     * Unlocks every row whose id equals cover_id and rebinds; it matches on the same id that
     * shareResult sends to the server and puts in ShareUnlock.
     */
    public void updata(boolean islist, int item, String cover_id) {
        for (int i = 0; i < getCount(); i++) {
            SearchResult.DataBean.CoverListBean item1 = getItem(i);
            if (item1.getId().equals(cover_id)) {
                item1.setIs_unlocked("1");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Runs only on reported success and posts to the same endpoint and type as the audio rows. A
     * failed request shows "分享失败", and this method unlocks nothing itself.
     */
    private void shareResult(boolean isSuccess, final String id, final int position) {
        // Posts the cover id under the key "audio_id" with type "2". The callbacks run off the
        // main thread, so only the failure toast is moved to the UI thread, which needs mContext
        // to be an Activity.
        if (isSuccess) {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("audio_id", id);
            map.put("type", "2");
            HttpClient.post(HttpConfig.SERVER + "/audio/share", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The reply is parsed as a list of maps; only a first entry with code "200"
                    // posts ShareUnlock with false, the row position and the id, and any other
                    // reply is dropped without a message.
                    String string = response.body().string();
                    ArrayList<Map<String, String>> listMapByJson = JSONUtils.getListMapByJson(string);
                    if (listMapByJson.size() > 0 && "200".equals(listMapByJson.get(0).get("code"))) {
                        //改变数据
                        EventBus.getDefault().post(new ShareUnlock(false, position, id));
                    }
                }
            });
        }
    }
}
