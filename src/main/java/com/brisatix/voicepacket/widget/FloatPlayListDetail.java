/*
 * Shows the audio entries of one floating playlist and plays whichever entry is tapped. init
 * inflates the layout, loads rows from the database for the playlist held in mData, and binds them
 * to FloatPlayListDetailAdapter. notifyList later swaps in another playlist and reloads the rows.
 * A tap posts a PLAY event on the default EventBus with that entry's audio URL, then logs the
 * click. Only the constructor taking a DBFloatPlaylist loads rows at construction; the other
 * constructors leave mData null.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.FloatPlayListDetailAdapter;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;
import com.brisatix.voicepacket.utils.ClickLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放列表详情
 */

public class FloatPlayListDetail extends RelativeLayout {

    private Context mContext;
    /**
     * Playlist whose rows are shown; its id is the database key queryAudios filters on.
     */
    private DBFloatPlaylist mData;
    private ListView lv_playlist_detail;
    private RelativeLayout mContainer;
    private FloatPlayListDetailAdapter mAdapter;
    /**
     * The same list object handed to the adapter, so click positions index straight into it.
     */
    private List<DBFloatPlayListDetail> mList;

    public FloatPlayListDetail(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FloatPlayListDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FloatPlayListDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatPlayListDetail(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    public FloatPlayListDetail(Context context, DBFloatPlaylist data) {
        super(context);
        // Assigned before init, because init calls queryAudios(mData) and would otherwise see
        // null.
        mData = data;
        mContext = context;
        init();
    }

    private void init() {
        mContainer = (RelativeLayout) View.inflate(mContext, R.layout.float_playlist_detail, this);
        lv_playlist_detail = (ListView) mContainer.findViewById(R.id.lv_playlist_detail);
        // May be null when no playlist was given, and the adapter is then built with that null
        // list.
        mList = queryAudios(mData);
        mAdapter = new FloatPlayListDetailAdapter(mContext, mList);
        lv_playlist_detail.setAdapter(mAdapter);
        lv_playlist_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position needs no offset because this ListView has no header views and mList
                // is the list the adapter shows.
                EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PLAY, mList.get(position).getAudio_url(), "delay", true));
                ClickLog.clickLog("float_clot", mList.get(position).getAudio_cover_id(), mList.get(position).getAudio_id());
            }
        });
    }

    private List<DBFloatPlayListDetail> queryAudios(DBFloatPlaylist data) {
        // Made without a playlist (e.g. from a layout), the view shows no rows until notifyList.
        if (data == null) {
            return null;
        }
        // The numeric id is turned into a String by concatenating it with "".
        return DBFloatPlayListDetailDaoHelp.queryBuilder(mContext, data.getId() + "");
    }

    public void notifyList(DBFloatPlaylist data) {
        if (mAdapter != null) {
            // mData and mList are both replaced, so later taps read the same rows the adapter now
            // displays.
            mData = data;
            mList = queryAudios(mData);
            mAdapter.setList(mList);
        }
    }
}
