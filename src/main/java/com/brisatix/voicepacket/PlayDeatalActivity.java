/*
 * Shows one playlist of audio rows in one of two modes, chosen by the launching Intent. With a
 * "list_id" extra it fetches a remote playlist from /cover/detail twenty rows at a time; without
 * it, it reads the DBFloatPlaylist passed as "local" and its entries from the local database. All
 * rows live in datas, which PlayDetalAdapter displays; remote pages reach datas through mHandler
 * on the main thread. Tapping a row updates its play flags and posts a PLAY event over EventBus,
 * while EventBus subscribers handle playback completion, share, remove and add-to-list requests.
 * Manage mode turns taps into multi-selection, first fetching the whole remote list if paging has
 * not reached the end.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.adapter.PlayDetalAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.data.eventbus.NotifyPlayDetal;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.ClickLog;
import com.brisatix.voicepacket.utils.GlideCornerTransform;
import com.brisatix.voicepacket.widget.FooterListView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the header, toolbar and manage-bar views; onClick dispatches on the view
 * id.
 */
public class PlayDeatalActivity extends BaseActivity implements View.OnClickListener {

    private FooterListView footerListView;
    private View vHead;
    private LinearLayout ll_start_manager;
    private TextView tv_header_title;
    private TextView tv_desc;
    private ImageView iv_playimg;
    private LinearLayout ll_share;
    private TextView tv_select_all;
    private TextView tv_cancel;
    private LinearLayout ll_manager;
    private RelativeLayout rl_cover_add;
    private PlayDetalAdapter adapter = null;
    /**
     * False when a "list_id" extra is present and true otherwise. It sets the header texts, hides
     * share and description, turns paging off and makes leaving the screen write queued deletions.
     * It is also handed to the adapter.
     */
    private boolean ISBODAN = true;
    /**
     * The adapter is given this same list instance, so every change is made in place (addAll,
     * remove, clear) and followed by notifyDataSetChanged. In local mode it is replaced by
     * changeData's list before the adapter is created.
     */
    private List<PlaydeatalData.DataBean.ListBean> datas = new ArrayList<>();


    private RelativeLayout rl_cover_delete;
    /**
     * One-based page number sent with each request; the last-item listener raises it before
     * calling initData and a failed request lowers it again.
     */
    private int page = 1;
    /**
     * Becomes true when a page returns fewer than 20 rows, after loadAll, or at once in local mode,
     * whose list is loaded whole. Manage mode checks it to decide whether the full list must be
     * fetched first.
     */
    private boolean isLoadAll = false;
    /**
     * While true, row taps select rows instead of playing them, and rows that arrive from the
     * server get a selection state.
     */
    private boolean isManager;
    /**
     * Follows the select-all toggle so rows fetched during manage mode get state 2 when it is on
     * and state 1 when it is off.
     */
    private boolean isSelectAll;

    private TextView tv_header_titlename;
    private LinearLayout ll_back;
    private ImageView iv_back;
    /**
     * Rows of the latest parsed response; the handler checks its size against the page size of 20
     * to detect the last page.
     */
    private List<PlaydeatalData.DataBean.ListBean> listBean;
    /**
     * Share block of the latest response, handed to the share sheet; it stays null until a
     * response has been parsed.
     */
    private PlaydeatalData.DataBean.ShareBean sharedata;
    PlaydeatalData playdeatalData;
    public static final int UPDATE = 1;
    private String type;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    // Each page is appended, so datas grows in request order: page 1 rows, then
                    // page 2 rows, and so on.
                    datas.addAll((List<PlaydeatalData.DataBean.ListBean>) msg.obj);
                    final PlaydeatalData.DataBean.CoverInfoBean info = playdeatalData.getData().getCover_info();
                    tv_header_title.setText(info.getName());
                    Object picSource = info.getPic();
                    // Glide is not started for a finishing activity, and any exception thrown
                    // while starting the load is dropped.
                    if (!PlayDeatalActivity.this.isFinishing()) {
                        try {
                            // An empty cover picture falls back to the icon_iv_fail drawable;
                            // corners are rounded with a radius of 8.
                            Glide.with(PlayDeatalActivity.this)
                                    .load((TextUtils.isEmpty(info.getPic())) ? R.drawable.icon_iv_fail : picSource).transform(new GlideCornerTransform(PlayDeatalActivity.this, 8)).dontAnimate().into(iv_playimg);
                        } catch (Exception e) {
                        }
                    }

                    // The adapter is created with the first page only; later pages just notify it,
                    // since it already holds datas.
                    if (adapter == null) {
                        adapter = new PlayDetalAdapter(PlayDeatalActivity.this, datas, getSupportFragmentManager(), ISBODAN,type);
                        footerListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // A short page marks the end. With 45 rows the pages hold 20, 20 and 5, and
                    // the third hides the footer and reports NO_MORE. With exactly 40, a third
                    // request returns 0 rows and ends the list.
                    if (listBean.size() < 20) {
                        footerListView.getFooterView().setVisibility(View.GONE);
                        footerListView.setResult(FooterListView.ActionResult.NO_MORE);
                        isLoadAll = true;
                    }
                    break;
            }

        }
    };


    private LinearLayout ll_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playdeatal_cover_list);
        // The mode is fixed here: a "list_id" extra means a remote playlist, otherwise a local
        // one.
        if (getIntent().getStringExtra("list_id") != null) {
            type = getIntent().getStringExtra("type");
            // An empty type makes every TextUtils.equals check below take its default branch, so
            // logging uses the unprefixed event names.
            if (type == null) {
                type = "";
            }
            this.ISBODAN = false;
            initView();
            initData();
        } else {
            ISBODAN = true;
            // The local list is read whole, so manage mode never needs loadAll.
            isLoadAll = true;
            initView();
            // The "local" extra must be present in this mode, since the next line reads its name.
            mPlaylistData = (DBFloatPlaylist) getIntent().getSerializableExtra("local");
            tv_header_title.setText(mPlaylistData.getList_name());
            // Entries are looked up by the playlist id in string form.
            mAudios = DBFloatPlayListDetailDaoHelp.queryBuilder(getThis(), "" + mPlaylistData.getId());
            // type was set only in the remote branch, so it is still null when handed to the
            // adapter here.
            datas = changeData(mAudios);
            if (adapter == null) {
                adapter = new PlayDetalAdapter(getThis(), datas, getSupportFragmentManager(), true,type);
                footerListView.setAdapter(adapter);
            }
            // The cover image is the first entry's picture, or the failure icon when the playlist
            // is empty.
            if (datas.size() > 0) {
                Glide.with(this)
                        .load(datas.get(0).getPic()).transform(new GlideCornerTransform(this, 8)).dontAnimate().into(iv_playimg);
            } else {
                Glide.with(this)
                        .load(R.drawable.icon_iv_fail).transform(new GlideCornerTransform(this, 8)).dontAnimate().into(iv_playimg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, back opens SplashActivity instead of
        // leaving the task empty.
        if (isTaskRoot()) {//isTaskRoot 判断当前activity是否处于任务栈的根位置
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 本地数据
     */
    private DBFloatPlaylist mPlaylistData;
    private List<DBFloatPlayListDetail> mAudios;

    /**
     * Maps each database entry to a ListBean in the same order, copying audio id, cover id, title
     * and URL, and using audio_ps as the picture. All other fields keep their defaults, and an
     * empty input gives an empty list.
     */
    private List<PlaydeatalData.DataBean.ListBean> changeData(List<DBFloatPlayListDetail> localData) {
        List<PlaydeatalData.DataBean.ListBean> listBeans = new ArrayList<PlaydeatalData.DataBean.ListBean>();
        for (int i = 0; i < localData.size(); i++) {
            PlaydeatalData.DataBean.ListBean bean = new PlaydeatalData.DataBean.ListBean();
            bean.setId(localData.get(i).getAudio_id());
            bean.setCover_id(localData.get(i).getAudio_cover_id());
            bean.setTitle(localData.get(i).getAudio_title());
            bean.setUrl(localData.get(i).getAudio_url());
            bean.setPic(localData.get(i).getAudio_ps());
            listBeans.add(bean);
        }
        return listBeans;
    }

    /**
     * Requests one page. The response arrives on an OkHttp worker thread; the rows are appended to
     * datas and the UI is refreshed through mHandler, on the main thread. A failed page is told
     * and steps page back, so the next stop at the end of the list asks for it again.
     */
    private void initData() {
        // Request parameters are the playlist id from the Intent, the current page and a fixed
        // page size of 20.
        TreeMap<String, String> list = new TreeMap();
        list.put("cover_id", getIntent().getStringExtra("list_id"));
        list.put("page", String.valueOf(page));
        list.put("pagesize", "20");
        HttpClient.post(HttpConfig.SERVER + "/cover/detail", list, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page--;
                        showToast("加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // An error status or a reply without data fails as a lost connection does.
                PlaydeatalData parsed = HttpClient.parse(response, PlaydeatalData.class);
                if (parsed == null || parsed.getData() == null) {
                    // onFailure is called here on the worker thread; it moves its own work to the
                    // UI thread, so page is still lowered on the main thread.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                playdeatalData = parsed;
                listBean = playdeatalData.getData().getList();
                // Each row is given the cover's picture, name and category id, so the adapter and
                // Add2ListActivity get them from the row alone.
                for (int j = 0; j < listBean.size(); j++) {
                    listBean.get(j).setPic(playdeatalData.getData().getCover_info().getPic());
                    listBean.get(j).setCover_name(playdeatalData.getData().getCover_info().getName());
                    listBean.get(j).setCategory_id(playdeatalData.getData().getCover_info().getCategory_id());
                    // Rows that arrive while manage mode is on get the same selection state as the
                    // rows already shown.
                    if (isManager) {
                        if (isSelectAll) {
                            listBean.get(j).setIsSelect(2);
                        } else {
                            listBean.get(j).setIsSelect(1);
                        }
                    }
                }
                sharedata = playdeatalData.getData().getShare();
                // The page is handed to mHandler instead of updating datas here, because the
                // adapter and views may only be changed on the main thread.
                Message msg = new Message();
                msg.what = UPDATE;
                msg.obj = listBean;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Playback finished: every row loses its playing and paused flags, so no row stays marked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioCompleted data) {
        if (datas != null && adapter != null) {
            for (int j = 0; j < datas.size(); j++) {
                datas.get(j).setCheak(false);
                datas.get(j).setPause(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // Registering happens once per activity instance and is matched by the unregister in
        // onDestroy; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        footerListView = (FooterListView) findViewById(R.id.flv_play);
        // Only ll_header from this inflated layout becomes the list header, which shifts every row
        // position by one.
        vHead = View.inflate(this, R.layout.header_playdetal, null);
        ll_header = (LinearLayout) vHead.findViewById(R.id.ll_header);
        ll_share = (LinearLayout) vHead.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        tv_desc = (TextView) vHead.findViewById(R.id.tv_desc);
        iv_playimg = (ImageView) vHead.findViewById(R.id.iv_playimg);
        tv_header_title = (TextView) vHead.findViewById(R.id.tv_header_title);
        ll_start_manager = (LinearLayout) vHead.findViewById(R.id.ll_start_manager);
        ll_start_manager.setOnClickListener(this);
        tv_header_titlename = (TextView) findViewById(R.id.tv_header_titlename);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        // The select-all button and the manage bar stay hidden until manage mode starts.
        tv_select_all.setVisibility(View.GONE);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_select_all.setOnClickListener(this);
        ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
        ll_manager.setVisibility(View.GONE);
        rl_cover_add = (RelativeLayout) findViewById(R.id.rl_cover_add);
        rl_cover_add.setOnClickListener(this);
        // Local playlists have no description or share data, so those header parts are hidden.
        if (ISBODAN) {
            tv_header_titlename.setText("我的播单");
            tv_desc.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
        } else {
            tv_header_titlename.setText("播单");
        }
        footerListView.addHeaderView(ll_header);
        footerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the header and datas.size()+1 is the footer, and i-1 gives the
                // datas index. With 3 rows, positions 1 to 3 are rows and 4 is the footer.
                if (i != 0 && i != datas.size() + 1) {
                    if (isManager) {
                        selectItem(i - 1);
                    } else {
                        // Tapping the playing row marks it paused. Any other tap clears every
                        // row's flags and marks the tapped row as playing.
                        if (datas.get(i - 1).isCheak()) {
                            datas.get(i - 1).setCheak(false);
                            datas.get(i - 1).setPause(true);
                        } else {
                            // The click is logged only when the row was not paused, so resuming a
                            // paused row is not logged; the event prefix is "p_" for push, "s_"
                            // for search and none otherwise.
                            if (!datas.get(i - 1).isPause()) {
                                 if(TextUtils.equals("push",type)){
                                    ClickLog.clickLog("p_bag_feed_play", datas.get(i - 1).getCover_id(), datas.get(i - 1).getId());
                                }else if(TextUtils.equals("search",type)){
                                    ClickLog.clickLog("s_bag_feed_play", datas.get(i - 1).getCover_id(), datas.get(i - 1).getId());
                                } else {
                                    ClickLog.clickLog("bag_feed_play", datas.get(i - 1).getCover_id(), datas.get(i - 1).getId());
                                }
                            }
                            for (int j = 0; j < datas.size(); j++) {
                                datas.get(j).setCheak(false);
                                datas.get(j).setPause(false);
                            }
                            datas.get(i - 1).setCheak(true);
                        }

                        adapter.notifyDataSetChanged();
                        // The same PLAY event with the row's URL is posted whether the tap paused
                        // the row or started it.
                        EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PLAY, datas.get(i - 1).getUrl()));

                        // Analytics event names follow the same type rule as the click log, with
                        // the row title as the value.
                        if(TextUtils.equals("push",type)){
                            MobclickAgent.onEvent(getThis().getApplicationContext(), "p_bag_feed_play", datas.get(i - 1).getTitle());
                            HashMap<String, Object> temp = new HashMap<>();
                            temp.put("网络播单", datas.get(i - 1).getTitle().toString());
                            ZhugeSDK.getInstance().track(getThis().getApplicationContext(), "p_bag_feed_play", temp);
                        }else if(TextUtils.equals("search",type)){
                            MobclickAgent.onEvent(getThis().getApplicationContext(), "s_bag_feed_play", datas.get(i - 1).getTitle());
                            HashMap<String, Object> temp = new HashMap<>();
                            temp.put("网络播单", datas.get(i - 1).getTitle().toString());
                            ZhugeSDK.getInstance().track(getThis().getApplicationContext(), "s_bag_feed_play", temp);
                        }else {
                            MobclickAgent.onEvent(getThis().getApplicationContext(), "bag_feed_play", datas.get(i - 1).getTitle());
                            HashMap<String, Object> temp = new HashMap<>();
                            temp.put("网络播单", datas.get(i - 1).getTitle().toString());
                            ZhugeSDK.getInstance().track(getThis().getApplicationContext(), "bag_feed_play", temp);
                        }
                    }
                }
            }
        });


        // Only remote playlists page; reaching the last row asks for the next page.
        if (!ISBODAN) {
            footerListView.setOnLastItemVisiableListener(new FooterListView.LastItemVisiableListener() {
                @Override
                public void onLastItemVisiable() {
                    // page is raised before the request, so initData asks for the next page; a
                    // failure lowers it back.
                    page++;
                    initData();
                }
            });
        } else {
            footerListView.getFooterView().setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the stored playlist without the queued ids. It splits the comma-separated
     * list_audio, drops every queued id, joins the rest with commas, lowers list_count by the
     * queue size and saves. With "a,b,c", count "3" and queue [b], the result is "a,c" with count
     * "2". Nothing happens if no playlist row matches.
     */
    private void delAudio4List(String playlistID, List<String> audioDelList) {
        DBFloatPlaylist data = DBFloatPlayListDaoHelp.queryBuilderById(getThis(), playlistID);
        if (data != null) {
            ArrayList<String> listAudioIds = new ArrayList<>();

            String[] audios = data.getList_audio().split(",");
            for (String audioId : audios) {
                // Empty pieces, for example from an empty list_audio, are skipped.
                if (!TextUtils.isEmpty(audioId)) {
                    listAudioIds.add(audioId);
                }
            }

            for (String delId : audioDelList) {
                // Each pass drops every copy of the id and builds a new list.
                listAudioIds = removeId(listAudioIds, delId);
            }

            StringBuffer result = new StringBuffer();
            for (String resultId : listAudioIds) {
                result.append(resultId);
                result.append(",");
            }

            String newAudios = "";
            // The trailing comma is removed; when nothing is left, list_audio becomes the empty
            // string.
            if (result != null && result.length() > 0) {
                newAudios = result.substring(0, result.length() - 1);
            }

            data.setList_audio(newAudios);
            // list_count must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            data.setList_count(String.valueOf(Integer.parseInt(data.getList_count()) - audioDelList.size()));
            DBFloatPlayListDaoHelp.update(getThis(), data);
            // Tells listeners of NotifyMyPlaylist that the stored playlist changed.
            EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
        }
    }

    /**
     * 待删除的audio id
     */
    private ArrayList<String> delAudioIds = new ArrayList<>();

    /**
     * Returns a new list of every entry not equal to id and leaves the input list untouched.
     */
    private ArrayList<String> removeId(ArrayList<String> list, String id) {
        ArrayList<String> result = new ArrayList<>();
        for (String temp : list) {
            if (!temp.equals(id)) {
                result.add(temp);
            }
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyPlayDetal messageEvent) {
        // The message chooses the action. "share" opens the copy dialog, "remove" drops the row,
        // and any other message opens Add2ListActivity for the matching row.
        if (messageEvent.getMessage() == "share") {
            CopyShareFragment copyShareFragment = new CopyShareFragment();
            copyShareFragment.show(getSupportFragmentManager(), "Dialog");
        } else if (messageEvent.getMessage() == "remove") {
            // Removal changes only the in-memory list. The id is queued in delAudioIds and written
            // to the database by delAudio4List when the screen is left by back key or back arrow.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getId().equals(messageEvent.getListBean().getId())) {
                    datas.remove(i);
                    adapter.notifyDataSetChanged();
                    // 存储队列
                    delAudioIds.add(messageEvent.getListBean().getId());
                    Toast.makeText(getThis(), "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // The matching row is converted to a RecommendFeed bean: its cover id goes into
            // category_id and its picture into cover_pic. Only the first match is sent, and the
            // method then returns.
            RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
            for (int i = 0; i < datas.size(); i++) {
                if (messageEvent.getListBean().getId().equals(datas.get(i).getId())) {
                    PlaydeatalData.DataBean.ListBean mbean = datas.get(i);
                    bean.setDuration(mbean.getDuration());
                    bean.setCategory_id(mbean.getCover_id());
                    bean.setId(mbean.getId());
                    bean.setCollect(mbean.getCollect());
                    bean.setShare(mbean.getShare());
                    bean.setStar(mbean.getStar());
                    bean.setTitle(mbean.getTitle());
                    bean.setUrl(mbean.getUrl());
                    bean.setCover_pic(mbean.getPic());
                    Intent addIntent = new Intent(getThis(), Add2ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_id", bean);
                    addIntent.putExtras(bundle);
                    getThis().startActivity(addIntent);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In manage mode the back arrow only leaves manage mode and clears the adapter's
            // manage state; otherwise it saves queued deletions for a local playlist and closes
            // the screen.
            case R.id.ll_back:
                if (isManager) {
                    isManager = false;
                    ll_start_manager.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.GONE);
                    tv_select_all.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.GONE);
                    tv_select_all.setText("全选");
                    cancelManager();
                } else {
                    if (ISBODAN) {
                        delAudio4List("" + mPlaylistData.getId(), delAudioIds);
                    }
                    finish();
                }
                break;
            case R.id.ll_share:
                // sharedata comes from the latest server response; the share button is hidden for
                // local playlists.
                CustomBottomSheetDialogFragment sheetDialogFragment = new CustomBottomSheetDialogFragment(sharedata);
                sheetDialogFragment.show(getSupportFragmentManager(),
                        "Dialog");
                break;
            case R.id.ll_start_manager:
                // Manage mode needs at least one row. If paging has not reached the end, loadAll
                // fetches the full list and calls startManager once it arrives; otherwise manage
                // mode starts at once.
                if (datas.size() != 0) {
                    isManager = true;
                    ll_start_manager.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_select_all.setVisibility(View.VISIBLE);
                    ll_manager.setVisibility(View.VISIBLE);
                    if (!isLoadAll) {
                        loadAll();
                    } else {
                        startManager();
                    }
                }
                break;
            case R.id.rl_cover_add:
                addCover();
                break;
            case R.id.tv_select_all:
                // The button text holds the toggle state: "全选" means select-all is off, and the
                // two-line text means it is on.
                if ("全选".equals(tv_select_all.getText())) {
                    isSelectAll = true;
                    selectAll();
                    tv_select_all.setText("取消\n全选");
                } else {
                    isSelectAll = false;
                    cancelSelectAll();
                    tv_select_all.setText("全选");
                }
                break;
        }
    }

    /**
     * Sends the adapter's selected rows to Add2ListActivity as the Serializable extra "net_cover";
     * with no selection it shows a toast instead.
     */
    private void addCover() {
        if (adapter != null) {
            ArrayList<PlaydeatalData.DataBean.ListBean> select = adapter.getSelect();
            if (select.size() > 0) {
                Intent addIntent = new Intent(getThis(), Add2ListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("net_cover", select);
                addIntent.putExtras(bundle);
                getThis().startActivity(addIntent);
            } else {
                showToast("请选择要收藏的音频");
            }
        }
    }


    private void selectItem(int position) {
        if (adapter != null) {
            adapter.selectItem(position);
        }
    }

    private void cancelSelectAll() {
        if (adapter != null) {
            adapter.cancelSelectAll();
        }
    }


    private void cancelManager() {
        if (adapter != null) {
            adapter.cancelManager();
        }
    }

    private void startManager() {
        if (adapter != null) {
            adapter.startManager();
        }
    }

    private void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    /**
     * Toggles a bottom sheet between hidden and collapsed; any state other than hidden counts as
     * shown and is hidden.
     */
    private void showBottomSheet(BottomSheetBehavior sheetBehavior) {
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The hardware back key is consumed in manage mode. Otherwise, in local mode, queued deletions
     * are saved before the default handling, as the on-screen back button does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isManager) {
                return true;
            } else {
                if (ISBODAN) {
                    delAudio4List("" + mPlaylistData.getId(), delAudioIds);
                }
            }
        }
        // The back key otherwise goes on to the default handling, which ends in onBackPressed
        // above.
        return super.onKeyDown(keyCode, event);
    }

    private void loadAll() {

        TreeMap<String, String> list = new TreeMap<>();
        list.put("cover_id", getIntent().getStringExtra("list_id"));
        // A page size of -1 asks for every row in one reply; the reply is taken as the whole list,
        // replacing datas and setting isLoadAll.
        list.put("pagesize", "-1");
        HttpClient.post(HttpConfig.SERVER + "/cover/detail", list, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Manage mode is left again, as its back button leaves it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("加载失败");
                        if (isManager) {
                            // Goes through the same back-arrow path, so the manage views and
                            // adapter state are reset together.
                            onClick(ll_back);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // An error status or a reply without data fails as a lost connection does.
                PlaydeatalData parsed = HttpClient.parse(response, PlaydeatalData.class);
                if (parsed == null || parsed.getData() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                playdeatalData = parsed;
                listBean = playdeatalData.getData().getList();
                for (int j = 0; j < listBean.size(); j++) {
                    listBean.get(j).setPic(playdeatalData.getData().getCover_info().getPic());
                    listBean.get(j).setCover_name(playdeatalData.getData().getCover_info().getName());
                    listBean.get(j).setCategory_id(playdeatalData.getData().getCover_info().getCategory_id());

                    if (isManager) {
                        if (isSelectAll) {
                            listBean.get(j).setIsSelect(2);
                        } else {
                            listBean.get(j).setIsSelect(1);
                        }
                    }
                }
                final List<PlaydeatalData.DataBean.ListBean> all = listBean;
                // Set on the worker thread before the UI update, so a later manage start skips
                // loadAll.
                isLoadAll = true;
                sharedata = playdeatalData.getData().getShare();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // datas is cleared and refilled, not appended to, because the full reply
                        // also holds the rows already loaded page by page.
                        datas.clear();
                        datas.addAll(all);
                        adapter.notifyDataSetChanged();
                        footerListView.setResult(FooterListView.ActionResult.NO_MORE);
                        // Manage mode starts only after the full list is in place, so the adapter
                        // applies it to every row.
                        startManager();
                    }
                });
            }
        });
    }
}
