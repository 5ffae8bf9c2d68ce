/*
 * Runs a keyword search screen that switches from a hot-words and history panel to a result panel.
 * A search from the text box, a hot tag or a history tag resets paging, sends a request and stores
 * the word in local history. A reply is applied on the UI thread only if it still matches the
 * current key and page: page one fills a header list of covers and replaces the audio list, while
 * later pages only append audio. The footer list drives paging by asking for the next page when
 * its last row shows and for the same page again when its footer is clicked. EventBus events,
 * received between onCreate and onDestroy, update playback and unlock state in both adapters.
 */
package com.brisatix.voicepacket.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.SearchAdapter;
import com.brisatix.voicepacket.adapter.SearchHeaderAdapter;
import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.SearchResult;
import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.dbdata.DBSearchHistory;
import com.brisatix.voicepacket.dbmanager.DBSearchHistoryDaoHelp;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.JSONUtils;
import com.brisatix.voicepacket.widget.FooterListView;
import com.brisatix.voicepacket.widget.ScrollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.gujun.android.taggroup.TagGroup;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_search_cancel, tv_look_more,tv_media_search,tv_cover_like;
    private EditText et_search;
    private TagGroup tg_hot, tg_history;
    private ImageView iv_search_clear;
    private FooterListView list_search;
    private LinearLayout ll_hot_history;
    private RelativeLayout rl_search_result;
    private SearchAdapter searchAdapter;
    private SearchHeaderAdapter searchHeaderAdapter;
    private LinearLayout linearLayout;
    /**
     * mSearchKey is the word of the running search and is sent with every page request; searchKey
     * only holds the launching intent's extra, which is shown as the text box hint.
     */
    private String mSearchKey, searchKey;
    /**
     * Number of the last page asked for; searchResult raises it before sending, so after search()
     * sets it to 0 the first request asks for page 1.
     */
    private int mPage;
    /**
     * Both lists are replaced wholesale rather than edited: initSearch builds them from the server
     * reply, and loadHistory rebuilds loglist from the local database.
     */
    private ArrayList<String> hotkey;
    private ArrayList<String> loglist;
    private RelativeLayout rl_no_data;
    private View view_line;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchKey = bundle.getString("searchKey");
        }
        // initView has to run first because the listener setup and initData dereference the views
        // it looks up; initData also creates the list adapter and starts the initial hot/history
        // request.
        initView();
        initListener();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery, so a finished activity no longer touches its
        // adapters.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioCompleted data) {
        if (searchAdapter != null) {
            // When audio finishes, the list adapter clears its playing state; the null check
            // covers events that arrive before initData has created the adapter.
            searchAdapter.clearPlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareUnlock messageEvent) {
        if (searchAdapter != null) {
            // The same islist, item and cover id go to both adapters, so each list can update
            // whatever entry it is currently showing.
            searchAdapter.updata(messageEvent.islist, messageEvent.item, messageEvent.getCover_id());
        }
        if (searchHeaderAdapter != null) {
            searchHeaderAdapter.updata(messageEvent.islist, messageEvent.item, messageEvent.getCover_id());
        }
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(searchKey);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        tg_hot = (TagGroup) findViewById(R.id.tg_hot);
        iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        tg_history = (TagGroup) findViewById(R.id.tg_history);
        list_search = (FooterListView) findViewById(R.id.list_search);
        ll_hot_history = (LinearLayout) findViewById(R.id.ll_hot_history);
        ll_hot_history.setVisibility(View.VISIBLE);
        rl_search_result = (RelativeLayout) findViewById(R.id.rl_search_result);
        rl_search_result.setVisibility(View.GONE);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        rl_no_data.setVisibility(View.GONE);
        // The wrapping LinearLayout is added as the list header in this method, before initData
        // sets the adapter; the inflated header content is attached inside it.
        linearLayout = new LinearLayout(getContext());
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(param);
        //加载头部
        list_search.addHeaderView(linearLayout);
        initHead(linearLayout);
    }

    /**
     * Either value of isResult hides the hot/history panel and shows the result panel.
     */
    private void showSearch(boolean isResult) {
        if (isResult) {
            ll_hot_history.setVisibility(View.GONE);
            rl_search_result.setVisibility(View.VISIBLE);
        } else {
            ll_hot_history.setVisibility(View.GONE);
            rl_search_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化头部
     */
    private void initHead(LinearLayout linearLayout) {
        // With a non-null root, inflate attaches the layout to linearLayout and returns that root,
        // so the lookups below search the header's own views.
        View headview = LayoutInflater.from(this).inflate(R.layout.header_search, linearLayout);

        ScrollListView listview_header_search = (ScrollListView) headview.findViewById(R.id.listview_header_search);
        tv_look_more = (TextView) headview.findViewById(R.id.tv_look_more);
        tv_media_search = (TextView) headview.findViewById(R.id.tv_media_search);
        tv_cover_like = (TextView) headview.findViewById(R.id.tv_cover_like);
        view_line = headview.findViewById(R.id.view_line);
        // The header adapter starts empty and is filled only by initHeadData when page one
        // arrives.
        List<SearchResult.DataBean.CoverListBean> cover_list = new ArrayList<>();
        searchHeaderAdapter = new SearchHeaderAdapter(this, cover_list);
        listview_header_search.setAdapter(searchHeaderAdapter);
    }

    /**
     * With more than three covers, only the first three show and the "look more" button swaps in
     * the full list; for example, 5 covers show 3 until a click shows all 5 and hides the button.
     * With no covers, the title and divider are hidden as well. The click listener is set again on
     * each call, so it always expands the latest list.
     */
    private void initHeadData(final List<SearchResult.DataBean.CoverListBean> cover_list) {
        if (cover_list.size() > 3) {
            tv_look_more.setVisibility(View.VISIBLE);
            tv_cover_like.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            searchHeaderAdapter.setList(cover_list.subList(0, 3));
        } else {
            tv_look_more.setVisibility(View.GONE);
            searchHeaderAdapter.setList(cover_list);
            if (cover_list.size() == 0) {
                tv_cover_like.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else {
                tv_cover_like.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
            }
        }
        searchHeaderAdapter.notifyDataSetChanged();
        tv_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_look_more.setVisibility(View.GONE);
                searchHeaderAdapter.setList(cover_list);
                searchHeaderAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initListener() {
        tv_search_cancel.setOnClickListener(this);
        iv_search_clear.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return false;
            }
        });
        //热门
        tg_hot.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Putting the cursor after the tag keeps the text box in step with the word that
                // search() reads back.
                et_search.setText(tag);
                et_search.setSelection(tag.length());
                search();
            }
        });
        //历史
        tg_history.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                et_search.setText(tag);
                et_search.setSelection(tag.length());
                search();
            }
        });
        list_search.setOnLastItemVisiableListener(new FooterListView.LastItemVisiableListener() {
            @Override
            public void onLastItemVisiable() {
                // searchResult raises mPage, so reaching the last row asks for the page after the
                // last one requested.
                list_search.setResult(FooterListView.ActionResult.LOADING);
                searchResult();
            }
        });
        list_search.setOnFooterClickListener(new FooterListView.FooterClickListener() {
            @Override
            public void onFooterClicked() {
                list_search.setResult(FooterListView.ActionResult.LOADING);
                // Lowering mPage first makes searchResult ask for the same page again: if page 3
                // failed, mPage goes from 3 to 2 and then back to 3 inside searchResult.
                mPage--;
                searchResult();
            }
        });
    }

    private void search() {
        // This local variable shadows the field; the trimmed text must not be empty, so whitespace
        // alone only shows the toast.
        String searchKey = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            showToast("请输入搜索词");
        } else {
            mSearchKey = searchKey;
            // Resetting to 0 makes the next request page 1, which setSearchResult treats as a
            // fresh result that replaces both lists.
            mPage = 0;
            if (searchAdapter != null) {
                searchAdapter.setSearchKey(mSearchKey);
            }
            if (searchHeaderAdapter != null) {
                searchHeaderAdapter.setSearchKey(mSearchKey);
            }
            searchResult();
            // History is stored only for non-empty words and right after the request is sent,
            // without waiting for its reply.
            refreshHistory();
        }
    }

    private void searchResult() {
        rl_no_data.setVisibility(View.GONE);
        String url = HttpConfig.SEARCH_RUSULT;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("keyword", mSearchKey);
        mPage++;
        params.put("page", mPage + "");
        params.put("pagesize", "20");
        // Capturing page and key lets the reply be compared with the activity's state at the
        // moment it arrives.
        final int page = mPage;
        final String key = mSearchKey;
        HttpClient.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list_search.setResult(FooterListView.ActionResult.ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsed on the background thread; only the finished object crosses to the UI
                // thread. An error status or a body that is no search result, e.g. a gateway's
                // error page, fails as a lost connection does.
                final SearchResult searchResult = HttpClient.parse(response, SearchResult.class);
                if (searchResult == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for an earlier search or page, overtaken by a new search, is
                        // dropped.
                        if (page == mPage && key.equals(mSearchKey)) {
                            setSearchResult(searchResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only runs for the reply that matches the current page and key, so mPage here equals the page
     * that was requested.
     */
    private void setSearchResult(SearchResult searchResult) {
        // Any code other than 200 changes nothing on screen but the footer, which offers a retry.
        if (searchResult.getCode() == 200) {
            showSearch(true);
            SearchResult.DataBean data = searchResult.getData();
            // has_more sets the footer mode, which decides whether reaching the end asks for more.
            if (data.isHas_more()) {
                list_search.setResult(FooterListView.ActionResult.HAS_MORE);
            } else {
                list_search.setResult(FooterListView.ActionResult.NO_MORE);
            }
            List<SearchResult.DataBean.CoverListBean> cover_list = data.getCover_list();
            List<SearchResult.DataBean.AudioListBean> audio_list = data.getAudio_list();
            // Page one replaces the header covers and the audio list; later pages only append
            // audio, and their cover_list is ignored.
            if (mPage == 1) {
                initHeadData(cover_list);
                searchAdapter.setList(audio_list);
            } else {
                searchAdapter.addList(audio_list);
            }
            // With no audio rows, the audio title and footer are hidden, and the no-data view
            // appears only if there are no covers either; for example, 0 audio rows and 2 covers
            // show just the header.
            if (searchAdapter.getCount() == 0) {
                tv_media_search.setVisibility(View.GONE);
                list_search.getFooterView().setVisibility(View.GONE);
                if(cover_list.size()==0){
                    rl_no_data.setVisibility(View.VISIBLE);
                }else {
                    rl_no_data.setVisibility(View.GONE);
                }
            } else {
                tv_media_search.setVisibility(View.VISIBLE);
                list_search.getFooterView().setVisibility(View.VISIBLE);
            }
            searchAdapter.notifyDataSetChanged();
        } else {
            list_search.setResult(FooterListView.ActionResult.ERROR);
        }
    }

    /**
     * The list adapter starts empty, so searchAdapter exists before any search or event can use
     * it.
     */
    private void initData() {
        List<SearchResult.DataBean.AudioListBean> audio_list = new ArrayList<>();
        searchAdapter = new SearchAdapter(this, audio_list);
        list_search.setAdapter(searchAdapter);
        initSearch();
    }

    /**
     * 刷新历史数据
     */
    private void refreshHistory() {
        // The word is inserted, then the tags are rebuilt from the whole stored table rather than
        // adding one tag.
        DBSearchHistoryDaoHelp.insert(this, mSearchKey);
        loadHistory();
    }

    /**
     * 加载历史数据
     */
    private void loadHistory() {
        // The tags come from the local database alone, replacing any history that came from the
        // server.
        List<DBSearchHistory> tempList = DBSearchHistoryDaoHelp.queryBuildAll(this);
        loglist = new ArrayList<>();
        for (DBSearchHistory search : tempList) {
            loglist.add(search.getSearch());
        }
        tg_history.setTags(loglist);
    }

    /**
     * Stored words are appended to the list passed in, which is the server's log_list, so both
     * sources show together and no duplicates are removed.
     */
    private void initSearchHotHistory(ArrayList<String> hotkey, ArrayList<String> loglist) {
        List<DBSearchHistory> tempList = DBSearchHistoryDaoHelp.queryBuildAll(this);
        if (tempList.size() > 0) {
            for (DBSearchHistory search : tempList) {
                loglist.add(search.getSearch());
            }
        }
        tg_hot.setTags(hotkey);
        tg_history.setTags(loglist);
    }

    /**
     * 清空历史
     */
    private void clearHistory() {
        // The tags are emptied at once, then the stored history is deleted and reloaded.
        loglist.clear();
        tg_history.setTags(loglist);
        DBSearchHistoryDaoHelp.deleteAll(this);
        loadHistory();
        // The server keeps its own history (log_list); it is asked to forget it too. The reply is
        // not read, and a failed request is ignored.
        HttpClient.post(HttpConfig.SEARCH_CLEAR, new TreeMap<String, String>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initSearch() {
        String url = HttpConfig.SEARCH_INIT;
        TreeMap<String, String> params = new TreeMap<>();
        // On a failed request the hot tags stay empty and the history shows the stored words.
        HttpClient.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadHistory();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string on the network thread; a reply whose first entry
                // lacks code "200" is handled like a failed connection.
                String string = response.body().string();
                ArrayList<Map<String, String>> get = JSONUtils.getListMapByJson(string);
                if (get.size() == 0 || !"200".equals(get.get(0).get("code"))) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (get.size() > 0) {
                    Map<String, String> stringStringMap = get.get(0);
                    if ("200".equals(stringStringMap.get("code"))) {
                       String data = stringStringMap.get("data");
                        ArrayList<Map<String, String>> datas = JSONUtils.getListMapByJson(data);
                        Map<String, String> datamap = datas.get(0);
                        String hot_key = datamap.get("hot_key");
                        String log_list = datamap.get("log_list");
                        ArrayList<Map<String, String>> hotKeys = JSONUtils.getListMapByJson(hot_key);
                        // Both fields are built on the network thread and then handed to the UI
                        // thread to be shown as tags.
                        hotkey = new ArrayList<>();
                        for (int i = 0; i <hotKeys.size(); i++) {
                            hotkey.add(hotKeys.get(i).get(""));
                        }
                        ArrayList<Map<String, String>> logList= JSONUtils.getListMapByJson(log_list);
                        loglist = new ArrayList<>();
                        for (int i = 0; i <logList.size(); i++) {
                            loglist.add(logList.get(i).get(""));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initSearchHotHistory(hotkey,loglist);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 清空历史数据
     */
    private void clearSearchHistory() {
        clearHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.iv_search_clear:
                // Clearing runs only when history tags are showing; otherwise the user gets a
                // toast saying there is no search history.
                if (tg_history != null && tg_history.getTags().length>0) {
                    clearSearchHistory();
                }else {
                    showToast("暂无搜索历史记录");
                }
                break;
        }
    }
}
