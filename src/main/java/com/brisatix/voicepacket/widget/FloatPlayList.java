/*
 * Shows the stored float playlist in a ListView and forwards taps to a listener. The list is
 * loaded from the database through DBFloatPlayListDaoHelp.loadAll when the view is built. It is
 * loaded again on notifyPlaylist, which hands the fresh list to the adapter. A tapped row is
 * reported as the entry at that position in mList.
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
import com.brisatix.voicepacket.adapter.FloatPlayListAdapter;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;

import java.util.List;

public class FloatPlayList extends RelativeLayout {

    private Context mContext;
    private RelativeLayout mContainer;
    private FloatPlayListAdapter mAdapter;

    public FloatPlayList(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FloatPlayList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FloatPlayList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatPlayList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private ListView lv_playlist;
    private List<DBFloatPlaylist> mList;

    private void init() {

        // Loaded in the constructor, so the database is read on the thread that builds the view.
        mList = DBFloatPlayListDaoHelp.loadAll(mContext);

        mContainer = (RelativeLayout) View.inflate(mContext, R.layout.float_playlist_content, this);
        lv_playlist = mContainer.findViewById(R.id.lv_playlist);

        mAdapter = new FloatPlayListAdapter(mContext, mList);
        lv_playlist.setAdapter(mAdapter);
        lv_playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mPlaylistClickListener != null) {
                    // The row position indexes mList. notifyPlaylist replaces mList together with
                    // the adapter's list, which keeps rows and entries matched; a null list
                    // reports null.
                    mPlaylistClickListener.ItemClicked(mList == null ? null : mList.get(i));
                }
            }
        });
    }

    public interface PlaylistClickListener{
        void ItemClicked(DBFloatPlaylist item);
    }

    private PlaylistClickListener mPlaylistClickListener;
    public void setOnPlaylistClickListener(PlaylistClickListener listener) {
        mPlaylistClickListener = listener;
    }


    public void notifyPlaylist() {
        // mAdapter is set in init, so after construction this always reloads.
        if (mAdapter != null) {
            mList = DBFloatPlayListDaoHelp.loadAll(mContext);
            mAdapter.setList(mList);
        }
    }
}
