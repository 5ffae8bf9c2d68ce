/*
 * Binds audio search results into list rows and turns row, share and collect taps into playback
 * commands, share dialogs or an add-to-list screen. getView reads each item's play field and its
 * two share flags to pick icons and title styling. A row counts as locked while is_share is "1"
 * and is_unlocked is "0", and any tap on a locked row opens the share bottom sheet instead of
 * acting. After the sheet reports success, shareResult records the share on the server and, on a
 * "200" code, posts a ShareUnlock event; updata then marks the matching rows unlocked. Play taps
 * change the item's play field and rebind through notifyDataSetChanged, so that field alone
 * decides how a row looks.
 */
package com.brisatix.voicepacket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.Add2ListActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.SearchResult;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.JSONUtils;
import com.brisatix.voicepacket.utils.StringUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SearchAdapter extends MBaseAdapter<SearchResult.DataBean.AudioListBean> {
    /**
     * Search term highlighted in idle titles; setSearchKey replaces it without refreshing the
     * list, so a new key shows only as rows are rebound.
     */
    private String mSearchKey = "";

    public SearchAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating only when no recycled view is supplied, and caching the child views in the
        // tag, keeps findViewById off the scrolling path; reused rows still carry the previous
        // row's icons, colors and visibility, so every branch below sets them again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_search_media, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_search_love = (ImageView) convertView.findViewById(R.id.iv_search_love);
            viewHolder.iv_search_play = (ImageView) convertView.findViewById(R.id.iv_search_play);
            viewHolder.iv_search_share = (ImageView) convertView.findViewById(R.id.iv_search_share);
            viewHolder.tv_cover = (TextView) convertView.findViewById(R.id.tv_cover);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.iv_search_lock = (ImageView) convertView.findViewById(R.id.iv_search_lock);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Values are read once per bind and captured as finals by the click listeners; they stay
        // current because each play change ends in notifyDataSetChanged, which rebinds the row and
        // installs fresh listeners.
        final SearchResult.DataBean.AudioListBean item = getItem(position);
        final String cover_name = item.getCover_name();
        final String title = item.getTitle();
        final String url = item.getUrl();
        final int play = item.getPlay();
        final String is_share = item.getIs_share(); // 是 否是需要分享
        final String is_unlocked = item.getIs_unlocked(); //是否已经解锁,如果没解锁点击直接分享，如果解锁执行播放
        viewHolder.tv_cover.setText(cover_name);
        //控制锁的显示
        if ("1".equals(is_share) && "0".equals(is_unlocked)) {
            // Both flags are compared as strings, so only the exact pair "1" and "0" shows the
            // lock; is_unlocked "1", or a null in either flag, hides it.
            viewHolder.iv_search_lock.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_search_lock.setVisibility(View.GONE);
        }
        // Play states 1 and 2 both mark the row as the current track with a red, unhighlighted
        // title and differ only in the icon (playing or paused); any other value, including the 0
        // set by clearPlay, is treated as idle.
        if (1 == play) {
            viewHolder.iv_search_play.setImageResource(R.drawable.icon_playing_new);
            viewHolder.tv_title.setTextColor(Color.parseColor("#CE3838"));
            viewHolder.tv_title.setText(title);
        } else if (2 == play) {
            viewHolder.iv_search_play.setImageResource(R.drawable.icon_pause_new);
            viewHolder.tv_title.setTextColor(Color.parseColor("#CE3838"));
            viewHolder.tv_title.setText(title);
        } else {
            // Only idle rows show the lock variant of the play icon; a locked row that is playing
            // or paused keeps the playing or paused icon.
            if ("1".equals(is_share) && "0".equals(is_unlocked)) {
                viewHolder.iv_search_play.setImageResource(R.drawable.icon_playdetal_lock);
            } else {
                viewHolder.iv_search_play.setImageResource(R.drawable.icon_playdetal);
            }
            viewHolder.tv_title.setTextColor(Color.parseColor("#333333"));
            // The title, the current search key and #7b2aff go to StringUtils.changeTextColor, and
            // the returned span is set as the title; playing and paused rows get the plain title
            // instead.
            SpannableString spannableString = StringUtils.changeTextColor(Color.parseColor("#7b2aff"), title, mSearchKey);
            viewHolder.tv_title.setText(spannableString);
        }
        //点击条目：未解锁时分享，否则切换播放状态
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same locked check guards all three listeners, so a locked row can't be
                // played, shared through the copy dialog or collected; each branch copies the
                // item's share_info fields into the ShareBean type the bottom sheet takes.
                if ("1".equals(is_share) && "0".equals(is_unlocked)) { //如果是需要分享，就分享分享
                    SearchResult.DataBean.AudioListBean.ShareInfoBean share = item.getShare_info();
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            // The position and cover id are captured at bind time and handed on;
                            // the later unlock matches rows by cover id, not by position.
                            shareResult(isSuccess, item.getCover_id(), position);
                        }
                    }, true);
                    // The cast requires the adapter's context to be a FragmentActivity; any other
                    // Context throws ClassCastException here.
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "search");
                } else {
                    // Toggle trace: play 1 becomes 2 and PAUSE is posted with this url; play 2
                    // becomes 1 and PLAY is posted with the same url, so the player is told which
                    // track to pause or resume.
                    if (1 == play) {
                        item.setPlay(2);
                        EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PAUSE, url));
                    } else if (2 == play) {
                        item.setPlay(1);
                        EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PLAY, url));
                    } else {
                        // Starting an idle row first resets every row to 0, so only one row shows
                        // as current; clearPlay already rebinds, and the call after this branch
                        // rebinds again with this row at 1. The s_bag_feed_play event goes to both
                        // analytics SDKs only on a fresh start, not on pause or resume.
                        clearPlay();
                        item.setPlay(1);
                        EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PLAY, url));
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "s_bag_feed_play", item.getTitle());
                        HashMap<String, Object> temp = new HashMap<>();
                        temp.put("网络播单", item.getTitle());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "s_bag_feed_play", temp);
                    }
                    // Rebinds all rows so icons and title colors follow the play field just
                    // changed.
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.iv_search_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(is_share) && "0".equals(is_unlocked)) { //如果是需要分享，就分享分享
                    SearchResult.DataBean.AudioListBean.ShareInfoBean share = item.getShare_info();
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            shareResult(isSuccess, item.getCover_id(), position);
                        }
                    }, true);
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "search");
                } else {
                    // An unlocked share opens CopyShareFragment and stores a reduced copy of the
                    // item in the static TempData.AudioData within the same click, before the main
                    // thread can run the transaction that show() schedules.
                    FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                    CopyShareFragment copyShareFragment = new CopyShareFragment();
                    copyShareFragment.show(fragmentManager, "Dialog");
                    TempData.AudioData = changeBean(item);

                    MobclickAgent.onEvent(mContext, "s_bag_feed_share", item.getTitle());
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("网络播单分享", item.getTitle());
                    ZhugeSDK.getInstance().track(mContext, "s_bag_feed_share", temp);
                }
            }
        });
        viewHolder.iv_search_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(is_share) && "0".equals(is_unlocked)) { //如果是需要分享，就分享分享
                    SearchResult.DataBean.AudioListBean.ShareInfoBean share = item.getShare_info();
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean, new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            shareResult(isSuccess, item.getCover_id(), position);
                        }
                    }, true);
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "search");
                } else {
                    // Collecting copies more fields than changeBean does (also cover_pic,
                    // cover_name and category_id) into a RecommendFeed bean, which putSerializable
                    // requires to be Serializable, and opens Add2ListActivity with it under the
                    // key "audio_id".
                    RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
                    bean.setDuration(item.getDuration());
                    bean.setCategory_id(item.getCategory_id());
                    bean.setId(item.getId());
                    bean.setCollect(item.getCollect());
                    bean.setShare(item.getShare());
                    bean.setStar(item.getStar());
                    bean.setTitle(item.getTitle());
                    bean.setUrl(item.getUrl());
                    bean.setCover_pic(item.getCover_pic());
                    bean.setCover_id(item.getCover_id());
                    bean.setCover_name(item.getCover_name());
                    Intent addIntent = new Intent(mContext, Add2ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_id", bean);
                    addIntent.putExtras(bundle);
                    mContext.startActivity(addIntent);
                    MobclickAgent.onEvent(mContext, "s_bag_feed_clot", item.getTitle());
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("网络播单收藏", item.getTitle());
                    ZhugeSDK.getInstance().track(mContext, "s_bag_feed_clot", temp);
                }
            }
        });
        return convertView;
    }

    /**
     * Runs only when the share sheet reports success. A failed request shows "分享失败" and leaves
     * the row locked. This method changes no row itself; the row unlocks only when updata is called.
     */
    private void shareResult(boolean isSuccess, final String id, final int position) {
        if (isSuccess) {
            TreeMap<String, String> map = new TreeMap<String, String>();
            // The key is "audio_id", but the value is the cover id passed from getView, sent with
            // type "2".
            map.put("audio_id", id);
            map.put("type", "2");
            // OkHttp runs these callbacks on a background thread, so onFailure moves the toast
            // onto the UI thread, and that step casts mContext to Activity.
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
                    // The HTTP status is not checked; the body is read once and parsed with
                    // JSONUtils.getListMapByJson, and only a first entry whose "code" is "200"
                    // posts ShareUnlock with false, the row position and the id. An empty list or
                    // any other code posts nothing and shows no message.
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

    /**
     * Copies title, id, url, duration, star, share, collect and cover_id into a RecommendFeed bean
     * for TempData; cover name, cover picture and category id are left unset.
     */
    private RecommendFeed.DataBean.ListBean changeBean(SearchResult.DataBean.AudioListBean temp) {
        RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
        bean.setTitle(temp.getTitle());
        bean.setId(temp.getId());
        bean.setUrl(temp.getUrl());
        bean.setDuration(temp.getDuration());
        bean.setStar(temp.getStar());
        bean.setShare(temp.getShare());
        bean.setCollect(temp.getCollect());
        bean.setCover_id(temp.getCover_id());
        return bean;
    }

    /**
     * Holds a row's child views and is stored as the view tag, so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView iv_search_lock;
        ImageView iv_search_love;
        ImageView iv_search_play;
        ImageView iv_search_share;
        TextView tv_cover;
        TextView tv_title;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    /**
     * Resets every item's play to 0 and rebinds, leaving no row marked as current; getView calls
     * it before starting a new track.
     */
    public void clearPlay() {
        for (int j = 0; j < mList.size(); j++) {
            mList.get(j).setPlay(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks unlocked every row whose cover id equals cover_id, not only the shared row, then
     * rebinds; for example, three results from cover "7" all lose their lock after one share.
     */
    public void updata(boolean islist, int item, String cover_id) {
        for (int i = 0; i < getCount(); i++) {
            SearchResult.DataBean.AudioListBean item1 = getItem(i);
            if (item1.getCover_id().equals(cover_id)) {
                item1.setIs_unlocked("1");
            }
        }
        notifyDataSetChanged();
    }
}
