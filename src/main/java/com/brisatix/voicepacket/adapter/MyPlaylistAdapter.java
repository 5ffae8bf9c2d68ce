/*
 * Shows the user's own playlists, one row each, with the list name, its item count and a cover. A
 * playlist whose count is the string "0", or whose detail rows are missing, gets the default
 * failure drawable as its cover. Otherwise the cover is the audio_ps address of the first detail
 * record, queried from the database by the playlist id. The playlist named by the literal string
 * checked in getView shows an extra cover overlay and has its edit button hidden. The edit button
 * on any other row logs the same event to two analytics SDKs and then opens MyPlaylistEditActivity
 * with the playlist object.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.MyPlaylistEditActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.List;

/**
 * 我的播单的适配器
 *
 */
public class MyPlaylistAdapter extends MBaseAdapter<DBFloatPlaylist> {
    /**
     * Set to the clicked row's playlist when its edit button is pressed.
     */
    private DBFloatPlaylist mTemp;
    public MyPlaylistAdapter(Context context, List<DBFloatPlaylist> mydoublecast) {
        super(context,mydoublecast);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_myplaylist, null);
            holder = new ViewHolder();
            holder.tv_myplaylist_title = (TextView) convertView.findViewById(R.id.tv_myplaylist_title);
            holder.tv_myplaylist_count = (TextView) convertView.findViewById(R.id.tv_myplaylist_count);
            holder.iv_myplaylist_edit = (ImageView) convertView.findViewById(R.id.iv_myplaylist_edit);
            holder.iv_myplaylist = (ImageView) convertView.findViewById(R.id.iv_myplaylist);
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            convertView.setTag(holder);
        }

        DBFloatPlaylist mydoublecastData = mList.get(position);
        holder.tv_myplaylist_title.setText(mydoublecastData.getList_name());
        // The count is shown with a unit suffix appended, so a count of "3" is displayed as "3个".
        holder.tv_myplaylist_count.setText(mydoublecastData.getList_count() + "个");
        // Rows are recycled, so both branches must set the overlay's visibility, or a reused row
        // would keep the previous row's state.
        if ("我的最爱".equals(mydoublecastData.getList_name())) {
            holder.iv_cover.setVisibility(View.VISIBLE);
        } else {
            holder.iv_cover.setVisibility(View.GONE);
        }

        //当个数为零的时候，显示默认图片
        if ("0".equals(mydoublecastData.getList_count())) {
            Glide.with(mContext).load(R.drawable.icon_iv_fail).asBitmap().dontAnimate().into(holder.iv_myplaylist);
        } else {//当非零个数的时候加载数据里面的第一个单条的封面地址
            // Detail records are looked up by the playlist id turned into a string, and the first
            // record returned supplies the cover.
            List<DBFloatPlayListDetail> detailDatas = DBFloatPlayListDetailDaoHelp.queryBuilder(mContext, mydoublecastData.getId() + "");
            if (detailDatas!=null&&detailDatas.size() > 0) {//兼容没有数据崩溃的问题
                DBFloatPlayListDetail data = detailDatas.get(0);
                String audio_ps = data.getAudio_ps();
                // A null or empty audio_ps falls back to the failure drawable instead of passing
                // an empty address to Glide.
                Glide.with(mContext).load(TextUtils.isEmpty(audio_ps) ? R.drawable.icon_iv_fail : audio_ps).asBitmap().dontAnimate().into(holder.iv_myplaylist);
            }else {
                // The count is nonzero but no detail rows came back; the default image is still
                // set so that a recycled row does not keep another playlist's cover.
                Glide.with(mContext).load(R.drawable.icon_iv_fail).asBitmap().dontAnimate().into(holder.iv_myplaylist);
            }
        }


        // The name is trimmed here, so surrounding spaces still match. INVISIBLE hides the button
        // but keeps its layout space, where GONE would collapse it.
        if ("我的最爱".equals(mydoublecastData.getList_name().trim())) {
            holder.iv_myplaylist_edit.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_myplaylist_edit.setVisibility(View.VISIBLE);
        }

        // Each bind replaces the listener, so a recycled row's click always uses the position that
        // row was last bound to.
        holder.iv_myplaylist_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTemp = mList.get(position);
                Intent intent = new Intent(mContext, MyPlaylistEditActivity.class);
                Bundle bundle = new Bundle();
                // The whole playlist object goes under the key "list_id", which requires
                // DBFloatPlaylist to be Serializable.
                bundle.putSerializable("list_id", mList.get(position));
                intent.putExtras(bundle);
                // NEW_TASK lets startActivity work even when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加点击我的播单更多按钮点点点
                MobclickAgent.onEvent(mContext.getApplicationContext(), "clot_feed_more", mList.get(position).getList_name());
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("我的播单条目更多",mList.get( position).getList_name().toString() );
                ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "clot_feed_more", temp);
                mContext.startActivity(intent);
            }


        });

        return convertView;
    }


    /**
     * Holds the row's views. tv_myplaylist_count displays the count with its unit suffix.
     */
    private class ViewHolder {
        TextView tv_myplaylist_title;
        TextView tv_myplaylist_count;//播单数目
        ImageView iv_myplaylist_edit;
        ImageView iv_myplaylist;
        ImageView iv_cover;
    }


}
