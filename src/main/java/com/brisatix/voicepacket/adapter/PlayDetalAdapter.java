/*
 * Binds playlist-detail items to list rows with a per-row share button and collect button, and
 * runs a multi-select editing mode over the same list. Each item's isSelect value drives the row
 * layout: 0 is the normal view, 1 is edit mode unchecked, and 2 is edit mode checked. startManager
 * enters edit mode, selectAll, cancelSelectAll and selectItem move items between 1 and 2,
 * cancelManager returns every item to 0, and getSelect and getSelectIds read back the items at 2.
 * The isBodan flag chooses what the collect button opens, and type chooses the prefix of the
 * analytics event names.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.Add2ListActivity;
import com.brisatix.voicepacket.MypalyModalCancel;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.brisatix.voicepacket.utils.ClickLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayDetalAdapter extends MBaseAdapter<PlaydeatalData.DataBean.ListBean> {
    /**
     * Fragment manager used to show the share dialog from a row click.
     */
    private FragmentManager fragment;
    /**
     * When false, rows show the share icon and collect opens Add2ListActivity; when true, the
     * share icon is hidden and collect opens MypalyModalCancel.
     */
    private Boolean isBodan;
    /**
     * Compared with "push" and "search" to pick the "p_" or "s_" event prefix; any other value,
     * including null, gets no prefix.
     */
    private String type;

    //三组数据分别为正常，选中编辑状态，全选
    public PlayDetalAdapter(Context context,
                            List<PlaydeatalData.DataBean.ListBean> list,
                            FragmentManager manager,
                            Boolean isbodan,
                            String type
    ) {
        super(context, list);
        this.fragment = manager;
        this.isBodan = isbodan;
        this.type=type;
    }

    /**
     * Reuses the holder tagged on a recycled view, so every visibility, image, text and listener
     * is set again on each bind to clear the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_playdetail, null);
            holder = new ViewHolder();

            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.iv_righticon = (ImageView) convertView.findViewById(R.id.iv_righticon);
            holder.iv_rightshoucang = (ImageView) convertView.findViewById(R.id.iv_rightshoucang);
            holder.iv_ischeck = (ImageView) convertView.findViewById(R.id.iv_ischeck);

            convertView.setTag(holder);
        }

        final PlaydeatalData.DataBean.ListBean listBean = mList.get(position);
        // Edit mode (isSelect 1 or 2) swaps the number, share and collect views for the checkbox;
        // 1 shows the empty check and any other nonzero value shows the filled one.
        int isSelect = listBean.getIsSelect();
        if (isSelect == 0) {
            holder.iv_ischeck.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.iv_rightshoucang.setVisibility(View.VISIBLE);
            holder.iv_righticon.setVisibility(View.VISIBLE);

        } else {
            holder.iv_ischeck.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.iv_rightshoucang.setVisibility(View.GONE);
            holder.iv_righticon.setVisibility(View.GONE);
            if (isSelect == 1) {
                holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_no);
            } else {
                holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_yes);
            }
        }
        // Playing takes precedence over paused; either shows an icon with empty text and red
        // title, otherwise the 1-based number is shown, e.g. position 0 shows "1".
        if (mList.get(position).isCheak()) {
            holder.tv_num.setBackgroundResource(R.drawable.icon_playing_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#CE3838"));
        } else if (mList.get(position).isPause()) {
            holder.tv_num.setBackgroundResource(R.drawable.icon_pause_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#CE3838"));
        } else {
            holder.tv_num.setBackgroundResource(R.color.color_fff);
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_num.setText((position + 1) + "");
        }
        // With isBodan true the share icon stays hidden even outside edit mode, and the collect
        // icon keeps whatever image the layout gives it.
        if (isBodan == false) {
            holder.iv_righticon.setImageResource(R.drawable.icon_playshare_deep);
            holder.iv_rightshoucang.setImageResource(R.drawable.icon_paly_shoucang);
        } else {
            holder.iv_righticon.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so the captured position matches the row
        // currently shown in a recycled view.
        holder.iv_righticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("onClick: 'jinblai","为何进不来");
                // Shows the share dialog and stores a converted copy of the item in the static
                // TempData.AudioData slot.
                new CopyShareFragment().show(fragment, "Dialog");
                TempData.AudioData = changeBean(mList.get(position));
                // All three branches send the same event to MobclickAgent, ZhugeSDK and ClickLog,
                // differing only in the event-name prefix chosen by type.
                if (TextUtils.equals("push", type)) {
                    MobclickAgent.onEvent(mContext, "p_bag_feed_share",  mList.get(position).getTitle());

                    //诸葛统计代码
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("网络播单分享", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext, "p_bag_feed_share", temp);
                    ClickLog.clickLog("p_bag_feed_share", listBean.getCover_id(), listBean.getId());
                } else if (TextUtils.equals("search", type)) {
                    MobclickAgent.onEvent(mContext, "s_bag_feed_share",  mList.get(position).getTitle());
                    //诸葛统计代码
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("网络播单分享", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext, "s_bag_feed_share", temp);
                    ClickLog.clickLog("s_bag_feed_share", listBean.getCover_id(), listBean.getId());
                } else {
                    MobclickAgent.onEvent(mContext, "bag_feed_share",  mList.get(position).getTitle());
                    //诸葛统计代码
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("网络播单分享", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext, "bag_feed_share", temp);
                    ClickLog.clickLog("bag_feed_share", listBean.getCover_id(), listBean.getId());
                }
            }
        });

        holder.tv_title.setText(mList.get(position).getTitle());
        holder.iv_rightshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In non-isBodan mode the item is copied field by field into a RecommendFeed bean,
                // including pic as cover_pic, category and cover name, which changeBean does not
                // copy, and is passed to Add2ListActivity under "audio_id".
                if (isBodan == false) {
                    RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
                    PlaydeatalData.DataBean.ListBean mbean = mList.get(position);
                    bean.setDuration(mbean.getDuration());
                    bean.setCategory_id(mbean.getCategory_id());
                    bean.setId(mbean.getId());
                    bean.setCollect(mbean.getCollect());
                    bean.setShare(mbean.getShare());
                    bean.setStar(mbean.getStar());
                    bean.setTitle(mbean.getTitle());
                    bean.setUrl(mbean.getUrl());
                    bean.setCover_pic(mbean.getPic());
                    bean.setCover_id(mbean.getCover_id());
                    bean.setCover_name(mbean.getCover_name());
                    Intent addIntent = new Intent(mContext, Add2ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_id", bean);
                    addIntent.putExtras(bundle);
                    mContext.startActivity(addIntent);
                    if (TextUtils.equals("push", type)) {
                        MobclickAgent.onEvent(mContext, "p_bag_feed_clot",  mList.get(position).getTitle());

                        //诸葛统计代码
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        temp.put("网络播单收藏", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext, "p_bag_feed_clot", temp);
                        ClickLog.clickLog("p_bag_feed_clot", listBean.getCover_id(), listBean.getId());
                    } else if (TextUtils.equals("search", type)) {
                        MobclickAgent.onEvent(mContext, "s_bag_feed_clot",  mList.get(position).getTitle());
                        //诸葛统计代码
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        temp.put("网络播单收藏", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext, "s_bag_feed_clot", temp);
                        ClickLog.clickLog("s_bag_feed_clot", listBean.getCover_id(), listBean.getId());
                    } else {
                        MobclickAgent.onEvent(mContext, "bag_feed_clot",  mList.get(position).getTitle());
                        //诸葛统计代码
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        temp.put("网络播单收藏", mList.get(position).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext, "bag_feed_clot", temp);
                        ClickLog.clickLog("bag_feed_clot", listBean.getCover_id(), listBean.getId());
                    }

                } else {
                    // In isBodan mode the original item goes to MypalyModalCancel under "mypaly",
                    // and the event always uses the unprefixed name with no ClickLog call.
                    TempData.AudioData = changeBean(mList.get(position));
                    Intent intent = new Intent(mContext, MypalyModalCancel.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mypaly", mList.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    MobclickAgent.onEvent(mContext, "bag_feed_clot", mList.get(position).getTitle());
                    //诸葛统计代码
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("网络播单收藏", mList.get(position).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext, "bag_feed_clot", temp);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView tv_num;
        ImageView iv_ischeck;
        TextView tv_title;
        TextView tv_time;
        ImageView iv_righticon;
        ImageView iv_rightshoucang;
    }

    /**
     * Posts a STOP event on the default EventBus, then clears the playing and paused flags so rows
     * lose their play icons while in edit mode, and puts every item at 1 (unchecked).
     */
    public void startManager() {
        EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.STOP, "stop"));
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean o = mList.get(i);
            o.setIsSelect(1);
            o.setCheak(false);
            o.setPause(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every item as checked (2); getSelect and getSelectIds then return the whole list.
     */
    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean o = mList.get(i);
            o.setIsSelect(2);
        }
        notifyDataSetChanged();
    }

    /**
     * The index must lie within the list; one notifyDataSetChanged rebinds all rows, which
     * renumbers the ones after it.
     */
    public void remove(int num) {
        this.mList.remove(num);
        notifyDataSetChanged();
    }

    /**
     * num may range from 0 to the current size, where inserting at the size appends.
     */
    public void insert(PlaydeatalData.DataBean.ListBean item, int num) {
        this.mList.add(num, item);
        notifyDataSetChanged();
    }

    /**
     * Returns every item to the normal view (0); playing and paused flags cleared by startManager
     * are not restored.
     */
    public void cancelManager() {
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean o = mList.get(i);
            o.setIsSelect(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves edit mode on but unchecks every item (1).
     */
    public void cancelSelectAll() {

        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean o = mList.get(i);
            o.setIsSelect(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles only 1 to 2; any other value, including 2 and the normal 0, becomes 1, so calling
     * this outside edit mode shows that row's checkbox.
     */
    public void selectItem(int position) {
        PlaydeatalData.DataBean.ListBean o = mList.get(position);
        int isSelect = o.getIsSelect();
        if (isSelect == 1) {
            o.setIsSelect(2);
        } else {
            o.setIsSelect(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the ids of checked items (isSelect 2) in list order; an empty list means nothing is
     * checked.
     */
    public ArrayList<String> getSelectIds() {
        ArrayList<String> select = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean o = mList.get(i);
            if (o.getIsSelect() == 2) {
                select.add(o.getId());
            }
        }
        return select;
    }

    /**
     * Same filter as getSelectIds, but returns the item objects themselves.
     */
    public ArrayList<PlaydeatalData.DataBean.ListBean> getSelect() {
        ArrayList<PlaydeatalData.DataBean.ListBean> select = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean o = mList.get(i);
            if (o.getIsSelect() == 2) {
                select.add(o);
            }
        }
        return select;
    }

    /**
     * Copies only title, id, url, duration, star, share, collect and cover id; picture, category
     * and cover name stay unset in the result.
     */
    private RecommendFeed.DataBean.ListBean changeBean(PlaydeatalData.DataBean.ListBean temp) {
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
}
