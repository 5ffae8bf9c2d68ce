/*
 * Lists the tracks of a local playlist and supports a management mode for selecting several tracks
 * and deleting them. Each ListBean's isSelect value drives its row: 0 is the normal row with a
 * track number and a more button, 1 is a selectable row left unchecked, and any other value is
 * checked. The isCheak and isPause flags choose a playing or paused icon and the title colour.
 * startManager stops playback over EventBus and switches every row to unchecked. selectItem,
 * selectAll and cancelSelectAll change the marks, getSelectIds collects the checked ids for
 * deleteList, and cancelManager returns every row to normal. The more button copies the row into
 * TempData.AudioData and opens MypalyModalCancel.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.MypalyModalCancel;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.utils.ClickLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayDetailMineAdapter extends MBaseAdapter<PlaydeatalData.DataBean.ListBean> {

    private FragmentManager fragment;
    private Boolean isBodan;

    public PlayDetailMineAdapter(Context context, List<PlaydeatalData.DataBean.ListBean> list, FragmentManager fragmentManager, Boolean isbodan) {
        super(context, list);
        this.fragment = fragmentManager;
        isBodan = isbodan;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_playdetail_mine, null);
            holder = new ViewHolder();
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_righticon = (ImageView) convertView.findViewById(R.id.iv_righticon);
            holder.iv_rightshoucang = (ImageView) convertView.findViewById(R.id.iv_rightshoucang);
            holder.tv_cover_name = (TextView) convertView.findViewById(R.id.tv_cover_name);
            holder.iv_ischeck = (ImageView) convertView.findViewById(R.id.iv_ischeck);
            convertView.setTag(holder);
        }
        final PlaydeatalData.DataBean.ListBean listBean = mList.get(position);

        // 0 shows the number and more button; 1 and 2 swap them for a checkbox icon.
        int isSelect = listBean.getIsSelect();
        if (isSelect == 0) {
            holder.iv_ischeck.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.iv_rightshoucang.setVisibility(View.VISIBLE);
        } else {
            holder.iv_ischeck.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.iv_rightshoucang.setVisibility(View.GONE);
            // Only 1 shows the empty box; every other nonzero value, 2 included, shows the tick.
            if (isSelect == 1) {
                holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_no);
            } else {
                holder.iv_ischeck.setImageResource(R.drawable.icon_iv_check_yes);
            }
        }
        // Playing takes precedence over paused, and either one replaces the number with an icon
        // and clears the text.
        if (mList.get(position).isCheak()) {
            holder.tv_num.setBackgroundResource(R.drawable.icon_playing_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#FC0719"));
        } else if (mList.get(position).isPause()) {
            holder.tv_num.setBackgroundResource(R.drawable.icon_pause_new);
            holder.tv_num.setText("");
            holder.tv_title.setTextColor(Color.parseColor("#CE3838"));
        } else {
            // Rows are recycled, so the background, colour and number are all reset here. The
            // number is 1-based: position 0 shows "1".
            holder.tv_num.setBackgroundResource(R.color.color_fff);
            holder.tv_title.setTextColor(Color.parseColor("#333333"));
            holder.tv_num.setText(position + 1 + "");
        }
        holder.tv_cover_name.setText(listBean.getCover_name());

        // The right icon is always hidden, whatever state a recycled row had before.
        holder.iv_righticon.setVisibility(View.GONE);

        holder.tv_title.setText(mList.get(position).getTitle());

        holder.iv_rightshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is converted and stored in the static TempData.AudioData before the
                // activity starts, so it is in place when the new screen opens.
                TempData.AudioData = changeBean(mList.get(position));

                Intent intent = new Intent(mContext, MypalyModalCancel.class);
                Bundle bundle = new Bundle();
                // The original bean is also passed as a Serializable extra under the key "mypaly".
                bundle.putSerializable("mypaly", mList.get(position));
                intent.putExtras(bundle);
                //友盟埋点----本地播单点点点
                MobclickAgent.onEvent(mContext.getApplicationContext(), "myclot_feed_more", mList.get(position).getTitle());
                //诸葛埋点----本地播单点点点
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("本地播单单条编辑点点点埋点", mList.get(position).getTitle().toString());
                ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "myclot_feed_more", temp);
                mContext.startActivity(intent);


                // The click is logged with the track's cover id and id after the start request.
                ClickLog.clickLog("myclot_feed_more",listBean.getCover_id(),listBean.getId());
            }
        });
        // Tapping the checkbox toggles this row between unchecked (1) and checked (2).
        holder.iv_ischeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(position);
            }
        });
        return convertView;
    }

    /**
     * Stops playback, then marks every row unchecked and clears its playing and paused flags, so
     * no playback icon shows while managing.
     */
    public void startManager() {

        EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.STOP, "stop"));
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean item = mList.get(i);
            item.setIsSelect(1);
            item.setCheak(false);
            item.setPause(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every row checked. The playing and paused flags are left untouched.
     */
    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean item = mList.get(i);
            item.setIsSelect(2);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException if index is not a valid position.
     */
    public void remove(int index) {
        mList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * index may equal the list size, which appends the item at the end.
     */
    public void insert(PlaydeatalData.DataBean.ListBean data, int index) {
        mList.add(index, data);
        notifyDataSetChanged();
    }

    /**
     * Returns every row to the normal state (0). Playback flags cleared by startManager stay
     * cleared.
     */
    public void cancelManager() {
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean item = mList.get(i);
            item.setIsSelect(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks every row but stays in management mode (1).
     */
    public void cancelSelectAll() {
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean item = mList.get(i);
            item.setIsSelect(1);
        }
        notifyDataSetChanged();
    }

    /**
     * 1 becomes 2, and any other value becomes 1, so a row in state 0 enters state 1.
     */
    public void selectItem(int position) {
        PlaydeatalData.DataBean.ListBean item = mList.get(position);
        int isSelect = item.getIsSelect();
        if (isSelect == 1) {
            item.setIsSelect(2);
        } else {
            item.setIsSelect(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the ids of rows marked 2, in list order; the result is empty if none are checked.
     */
    public ArrayList<String> getSelectIds() {
        ArrayList<String> select = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            PlaydeatalData.DataBean.ListBean item = mList.get(i);
            if (item.getIsSelect() == 2) {
                select.add(item.getId());
            }
        }
        return select;
    }

    /**
     * For each id, only the first matching row is removed. The break also stops the scan at a
     * point where the removal has shifted later indices. Ids with no match are skipped. Example:
     * rows a,b,c and select [a,c] remove a, leaving b,c, and then c is found at index 1.
     */
    public void deleteList(ArrayList<String> select) {

        for (int i = 0; i < select.size(); i++) {
            String select_son = select.get(i);
            for (int index = 0; index < getCount(); index++) {
                PlaydeatalData.DataBean.ListBean s_son = mList.get(index);
                if (s_son.getId().equals(select_son)) {
                    mList.remove(index);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_num;
        TextView tv_title;
        TextView tv_time;
        TextView tv_cover_name;
        ImageView iv_ischeck;
        ImageView iv_righticon;
        ImageView iv_rightshoucang;
    }


    /**
     * Copies only these eight fields; every other field of the new RecommendFeed bean keeps its
     * default.
     */
    private RecommendFeed.DataBean.ListBean changeBean(PlaydeatalData.DataBean.ListBean temp) {
        RecommendFeed.DataBean.ListBean listBean = new RecommendFeed.DataBean.ListBean();
        listBean.setTitle(temp.getTitle());
        listBean.setId(temp.getId());
        listBean.setUrl(temp.getUrl());
        listBean.setDuration(temp.getDuration());
        listBean.setStar(temp.getStar());
        listBean.setShare(temp.getShare());
        listBean.setCollect(temp.getCollect());
        listBean.setCover_id(temp.getCover_id());

        return listBean;
    }

}
