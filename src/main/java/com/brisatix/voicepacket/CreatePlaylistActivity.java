/*
 * Lets the user name a new playlist and stores it, together with any audio the starting intent
 * carries. On confirm, the name is trimmed and checked. createPlaylist then writes the playlist
 * row, adds detail rows for the passed audio, and writes back the joined id string and count.
 * After that a NotifyMyPlaylist event is posted, so subscribers such as FloatService reload their
 * lists. All of this runs on the main thread before the screen closes.
 */
package com.brisatix.voicepacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建播单。从Add2ListActivity进入时，带来的音频（AudioData、audio_list或net_list）一并放入新播单
 */
public class CreatePlaylistActivity extends BaseActivity {

    private EditText et_playlist_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_playlist);
        et_playlist_name = findViewById(R.id.et_playlist_name);
        findViewById(R.id.tv_create_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_create_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are dropped, so a name made only of spaces counts as empty
                // and the screen stays open.
                String name = et_playlist_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入播单名称");
                    return;
                }
                // The database writes finish before the event below is posted, so any subscriber
                // that reloads on it already sees the new playlist.
                createPlaylist(name);
                showToast("创建成功");
                EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
                finish();
            }
        });
    }

    /**
     * Stores the new playlist, then the audios handed over by Add2ListActivity: their detail rows
     * (already stored audios are skipped) and the playlist's id string and count.
     */
    private void createPlaylist(String name) {
        // Uses the same seven-argument form that MApplication uses for its default playlist, with
        // only the user's name filled in. The row is inserted before any audio is looked at, so
        // the playlist exists even when no audio was passed.
        DBFloatPlaylist playlist = new DBFloatPlaylist(null, null, name, null, "0", "", null);
        DBFloatPlayListDaoHelp.insert(getThis(), playlist);

        // audios feeds the detail table and audioIds feeds the playlist's id string. The two can
        // differ, since the audio_list branch supplies ids only.
        ArrayList<RecommendFeed.DataBean.ListBean> audios = new ArrayList<>();
        ArrayList<String> audioIds = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The keys are tried in this order, and only the first one present is used.
            if (bundle.containsKey("AudioData")) {
                RecommendFeed.DataBean.ListBean audioData = (RecommendFeed.DataBean.ListBean) bundle.getSerializable("AudioData");
                if (audioData != null) {
                    audios.add(audioData);
                    audioIds.add(audioData.getId());
                }
            } else if (bundle.containsKey("audio_list")) {
                // Only ids arrive here, so no detail rows are added for them; they go only into
                // the id string and count.
                ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("audio_list");
                if (list != null) {
                    audioIds.addAll(list);
                }
            } else if (bundle.containsKey("net_list")) {
                ArrayList<PlaydeatalData.DataBean.ListBean> list = (ArrayList<PlaydeatalData.DataBean.ListBean>) bundle.getSerializable("net_list");
                if (list != null) {
                    // Each network item is copied field by field into a RecommendFeed bean, the
                    // type the detail insert takes. Its pic becomes the bean's cover_pic.
                    for (PlaydeatalData.DataBean.ListBean mbean : list) {
                        RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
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
                        audios.add(bean);
                        audioIds.add(mbean.getId());
                    }
                }
            }
        }
        // With no extras or no recognised key, the playlist keeps the values it was constructed
        // with.
        if (audioIds.size() == 0) {
            return;
        }
        DBFloatPlayListDetailDaoHelp.insert(getThis(), audios);
        // As in Add2ListActivity, each new id goes to the front and repeats are kept once.
        ArrayList<String> list = new ArrayList<>();
        for (String audioId : audioIds) {
            // Null or empty ids are dropped here. Example: the ids a, b, a, c give the list c, b,
            // a, which is stored as "c,b,a" with count "3".
            if (!TextUtils.isEmpty(audioId) && !list.contains(audioId)) {
                list.add(0, audioId);
            }
        }
        playlist.setList_audio(TextUtils.join(",", list));
        playlist.setList_count(String.valueOf(list.size()));
        // Writes the id string and count onto the same object that was inserted above.
        DBFloatPlayListDaoHelp.update(getThis(), playlist);
    }
}
