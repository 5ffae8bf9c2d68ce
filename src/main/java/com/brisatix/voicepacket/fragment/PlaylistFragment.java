/*
 * Lists the user's saved playlists from the local database under a header with two entries that
 * open TextToVoiceActivity and RecordActivity. onCreateView builds the list and header, fills the
 * adapter through queryMyList, and registers on EventBus. A NotifyMyPlaylist event reloads the
 * whole list from the database, and onDestroyView unregisters. Tapping a row opens
 * PlayDeatalActivity with that playlist in the extras under LOCAL and logs the tap to both
 * analytics SDKs. The create button opens CreatePlaylistActivity.
 */
package com.brisatix.voicepacket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.CreatePlaylistActivity;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.RecordActivity;
import com.brisatix.voicepacket.TextToVoiceActivity;
import com.brisatix.voicepacket.adapter.MyPlaylistAdapter;
import com.brisatix.voicepacket.base.BaseFragment;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistFragment extends BaseFragment {

    private ListView lv_my_playlist;
    private MyPlaylistAdapter mMyPlaylistAdapter;
    private List<DBFloatPlaylist> mPlaylist;
    /**
     * Extras key for the selected playlist; the receiving activity must read the same key.
     */
    public final static String LOCAL = "local";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView must be set before initViews, which looks up its views in it.
        mView = inflater.inflate(R.layout.fragment_playlist, container, false);
        initViews();
        // Runs after initViews on purpose: queryMyList does nothing while the adapter is still
        // null.
        queryMyList();
        // This registration is paired with the unregister in onDestroyView, so each created view
        // holds one registration.
        EventBus.getDefault().register(this);
        return mView;
    }

    /**
     * The default thread mode delivers on the posting thread, so the database reload and the
     * adapter update run wherever the event was posted.
     */
    @Subscribe
    public void onEvent(NotifyMyPlaylist data) {
        queryMyList();
    }

    private void initViews() {
        lv_my_playlist = (ListView) mView.findViewById(R.id.lv_my_playlist);
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set. The wrapper carries AbsListView.LayoutParams,
        // which a ListView child needs. It is not selectable, so only its two entries take taps.
        LinearLayout linearLayout = new LinearLayout(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        lv_my_playlist.addHeaderView(linearLayout, null, false);
        initHead(linearLayout);
        // Starts empty; queryMyList supplies the rows.
        mMyPlaylistAdapter = new MyPlaylistAdapter(getActivity().getApplicationContext(), new ArrayList<DBFloatPlaylist>());
        lv_my_playlist.setAdapter(mMyPlaylistAdapter);
        lv_my_playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PlayDeatalActivity.class);
                Bundle bundle = new Bundle();
                // The header takes position 0, so a tap at position 1 maps to mPlaylist index 0.
                // Because the header is not selectable, position 0 never reaches this handler.
                bundle.putSerializable(LOCAL, mPlaylist.get(position - 1));
                intent.putExtras(bundle);

                // The same playlist name is sent to both analytics SDKs under the same event id.
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "clot_feed", mPlaylist.get(position - 1).getList_name());
                HashMap<String, Object> temp = new HashMap<String, Object>();
                temp.put("我的播单点击", mPlaylist.get(position - 1).getList_name().toString());
                ZhugeSDK.getInstance().track(getActivity().getApplicationContext(), "clot_feed", temp);
                getContext().startActivity(intent);
            }
        });
        // Returning from the create screen does not reload here; the list only refreshes when a
        // NotifyMyPlaylist event arrives.
        findViewById(R.id.iv_create_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "clot_build");
                ZhugeSDK.getInstance().track(getActivity().getApplicationContext(), "clot_build");
                getActivity().startActivity(new Intent(getActivity(), CreatePlaylistActivity.class));
            }
        });


    }

    /**
     * The header is inflated without a parent, so its root's XML layout params are not applied.
     * addView at the end gives it the wrapper's default params instead.
     */
    private void initHead(final LinearLayout linearLayout) {
        View view = View.inflate(getContext(), R.layout.header_voice_change, null);
        LinearLayout text2voice = (LinearLayout) view.findViewById(R.id.ll_textvoice);
        LinearLayout voiceChange = (LinearLayout) view.findViewById(R.id.ll_voice_change);
        //文字转语音
        text2voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header entry logs the same event id to both SDKs before starting its
                // activity.
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "clot_txtospeech", "文字转语音");
                HashMap<String, Object> temp = new HashMap<String, Object>();
                temp.put("文字转语音", "文字转语音");
                ZhugeSDK.getInstance().track(getActivity().getApplicationContext(), "clot_txtospeech", temp);
                startActivity(new Intent(getContext(), TextToVoiceActivity.class));
            }
        });
        //变声录音
        voiceChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "clot_record", "变声录音");
                HashMap<String, Object> temp = new HashMap<String, Object>();
                temp.put("变声录音", "变声录音");
                ZhugeSDK.getInstance().track(getActivity().getApplicationContext(), "clot_record", temp);
                startActivity(new Intent(getContext(), RecordActivity.class));
            }
        });
        linearLayout.addView(view);
    }

    /**
     * mPlaylist and the adapter receive the same loaded list, which keeps position - 1 in the
     * click handler pointing at the row shown.
     */
    private void queryMyList() {
        if (mMyPlaylistAdapter != null) {
            mPlaylist = DBFloatPlayListDaoHelp.loadAll(getActivity());
            mMyPlaylistAdapter.setList(mPlaylist);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the next onCreateView would register again, and EventBus throws for a
        // subscriber that is already registered.
        EventBus.getDefault().unregister(this);
    }
}
