/*
 * Shows a tabbed pager of cover categories loaded from the server, with a header share button.
 * onCreate builds the views, requests page 1 with a page size of 20 from the /cover endpoint and
 * registers with EventBus. The response builds the tab adapter on the UI thread and keeps the
 * share data. ShareUnlock events are passed on to the adapter until onDestroy unregisters.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.brisatix.voicepacket.adapter.AllPlayerCoverAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.AllplayerData;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllPlayerAcitivity extends BaseActivity implements View.OnClickListener {


    private SlidingTabLayout tab_cover;
    private ViewPager vp_cover;
    private AllPlayerCoverAdapter allPlayerCoverAdapter;
    private AllplayerData allplayerData;
    /**
     * Sent as the request's page number; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Stays null until a response arrives, so the share button does nothing before then.
     */
    private AllplayerData.DataBean.ShareBean sharedata;
    private TextView tv_header_titlename;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playdeatal);
        initView();
        initData();
        // Events can arrive before the network reply has built the adapter, which is why onEvent
        // checks the adapter for null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, back opens SplashActivity instead of leaving
        // the app.
        if (isTaskRoot()) {
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareUnlock messageEvent) {
        if (allPlayerCoverAdapter != null)
            allPlayerCoverAdapter.refresh(vp_cover, messageEvent);
    }

    private void initData() {
        // A TreeMap keeps the request parameters sorted by key.
        TreeMap<String, String> list = new TreeMap<>();
        list.put("page", String.valueOf(page));
        list.put("pagesize", "20");
        HttpClient.post("" + HttpConfig.SERVER + "/cover", list, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so tab setup is posted to the UI thread. An
                // error status or a reply without data fails as a lost connection does.
                allplayerData = HttpClient.parse(response, AllplayerData.class);
                if (allplayerData == null || allplayerData.getData() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                final List<AllplayerData.DataBean.CategoryBean> category = allplayerData.getData().getCategory();
                // Tabs are built only when there is at least one category; an empty list leaves
                // the pager without an adapter.
                if (category.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initTab(category);
                        }
                    });
                }
                // Written on OkHttp's thread and read on the UI thread in onClick.
                sharedata = allplayerData.getData().getShare();
            }
        });
    }

    private void initTab(List<AllplayerData.DataBean.CategoryBean> category) {
        // The optional type extra is handed to the adapter and defaults to the empty string.
        Bundle bundle = getIntent().getExtras();
        String type = "";
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
        }
        allPlayerCoverAdapter = new AllPlayerCoverAdapter(getSupportFragmentManager(), category, type);
        vp_cover.setAdapter(allPlayerCoverAdapter);
        tab_cover.setViewPager(vp_cover);
        if (bundle != null) {
            // Picks the first tab whose id equals the category_id extra. Example: ids ["3","7"]
            // with extra "7" selects item 1 without animation; if no id matches, the first tab
            // stays selected.
            String category_id = bundle.getString("category_id");
            if (!TextUtils.isEmpty(category_id)) {
                for (int i = 0; i < category.size(); i++) {
                    AllplayerData.DataBean.CategoryBean categoryBean = category.get(i);
                    if (categoryBean.getId().equals(category_id)) {
                        vp_cover.setCurrentItem(i, false);
                        break;
                    }
                }
            }
        }
    }

    private void initView() {
        tab_cover = findViewById(R.id.tab_cover);
        vp_cover = findViewById(R.id.vp_cover);
        tv_header_titlename = findViewById(R.id.tv_header_titlename);
        ll_back = findViewById(R.id.ll_back);
        ImageView iv_header_right = findViewById(R.id.iv_header_right);
        iv_header_right.setOnClickListener(this);
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_all_cover));
        ll_back.setOnClickListener(this);
        tv_header_titlename.setText("播单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_header_right:
                // The four share fields are copied into a PlaydeatalData ShareBean because that is
                // the type the bottom sheet dialog takes.
                if (sharedata != null) {
                    PlaydeatalData.DataBean.ShareBean shareBean2 = new PlaydeatalData.DataBean.ShareBean();
                    shareBean2.setDesc(sharedata.getDesc());
                    shareBean2.setH5_url(sharedata.getH5_url());
                    shareBean2.setPic_url(sharedata.getPic_url());
                    shareBean2.setTitle(sharedata.getTitle());
                    CustomBottomSheetDialogFragment sheetDialogFragment = new CustomBottomSheetDialogFragment(shareBean2);
                    sheetDialogFragment.show(getSupportFragmentManager(), "Dialog");
                }
                break;
        }
    }
}
