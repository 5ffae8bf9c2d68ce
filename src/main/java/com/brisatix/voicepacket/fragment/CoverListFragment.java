package com.brisatix.voicepacket.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.adapter.AllPlayerAdapter;
import com.brisatix.voicepacket.data.AllplayerData;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.widget.FooterListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Pages through covers of one category and appends each page to datas. page starts at 1, again
 * whenever the view is made anew, and advances whenever the last row becomes visible.
 */
public class CoverListFragment extends Fragment {
    private FooterListView footerListView;
    private AllPlayerAdapter adapter = null;
    private List<AllplayerData.DataBean.ListBean> listBean;
    private List<AllplayerData.DataBean.ListBean> datas;
    public static final int UPDATE = 1;
    private boolean ISBODAN = true;
    private int page = 1;
    private String category_id;
    private AllplayerData allplayerData;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cover_list, container, false);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, category_id and type stay null and are still sent in the request
            // and passed to the adapter.
            category_id = bundle.getString("category_id");
            type = bundle.getString("type");
        }
        initView(view);
        initData();
    }

    private void initView(View view) {

        footerListView = (FooterListView) view.findViewById(R.id.flv_play);
        footerListView.setOnLastItemVisiableListener(new FooterListView.LastItemVisiableListener() {
            @Override
            public void onLastItemVisiable() {
                // The page advances before the request. onFailure steps it back, so the next stop
                // at the end asks for a failed page again.
                page++;
                initData();
            }
        });

        datas = new ArrayList<>();
        page = 1;
        adapter = new AllPlayerAdapter(getActivity(), datas, getActivity().getSupportFragmentManager(), ISBODAN, type);
        footerListView.setAdapter(adapter);
    }

    public void refresh(String cover_id) {
        if (adapter != null) {
            adapter.refresh(cover_id);
        }
    }

    private void initData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("category_id", category_id);
        params.put("page", String.valueOf(page));
        // Page size. handleMessage compares the result count with the same 20, so change both
        // together.
        params.put("pagesize", "20");

        HttpClient.post(HttpConfig.SERVER + "/cover", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            page--;
                            Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp background thread, so UI updates go through
                // mHandler. An error status or a body without data fails like a network error.
                allplayerData = HttpClient.parse(response, AllplayerData.class);
                if (allplayerData == null || allplayerData.getData() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                listBean = allplayerData.getData().getList();

                // An empty page is sent too, so a last page that comes back empty switches the
                // footer to NO_MORE. The page is appended on the main thread, as the ListView
                // requires.
                if (listBean != null) {
                    Message msg = new Message();
                    msg.what = UPDATE;
                    msg.obj = listBean;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created without a Looper, so it binds to the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    datas.addAll((List<AllplayerData.DataBean.ListBean>) msg.obj);
                    // 不足一页时表示没有更多数据
                    if (listBean.size() < 20) {
                        footerListView.getFooterView().setVisibility(View.GONE);
                        footerListView.setResult(FooterListView.ActionResult.NO_MORE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
