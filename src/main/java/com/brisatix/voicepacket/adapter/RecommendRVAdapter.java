/*
 * Shows playlist cover entries as cards: each row gets a cover loaded through Glide with rounded
 * corners, a title, an item count, a share-to-unlock badge and a new badge. A click takes one of
 * three paths. A locked share item opens a share bottom sheet, and if sharing succeeds,
 * shareResult posts to the server and raises a ShareUnlock event. The last position opens the
 * all-playlists screen with the category id set through setCategoryId. Other rows open the
 * playlist detail screen. The list is held by reference: addList swaps it and rebinds every row,
 * and getList hands back the same list.
 */
package com.brisatix.voicepacket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.AllPlayerAcitivity;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.ClickLog;
import com.brisatix.voicepacket.utils.GlideCornerTransform;
import com.brisatix.voicepacket.utils.JSONUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecommendRVAdapter extends RecyclerView.Adapter<RecommendRVAdapter.ViewHolder> {
    private       Context                                 mContext;
    private       List<RecommendData.DataBean.PlayCoversBean> mList;
    /**
     * Used only as the extra passed to AllPlayerAcitivity; stays null until setCategoryId is
     * called.
     */
    private       String                                 category_id;

    public RecommendRVAdapter(Context context, List<RecommendData.DataBean.PlayCoversBean> list) {
        this.mContext = context;
        // The caller's list is kept, not copied, so later edits to it only show after a notify
        // call.
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, and the child views are looked up
        // once here so binding does no findViewById.
        View view       = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_header, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_header_bg = (ImageView) view.findViewById(R.id.iv_header_bg);
        viewHolder.tv_header_name = (TextView) view.findViewById(R.id.tv_header_name);
        viewHolder.tv_num_name = (TextView) view.findViewById(R.id.tv_num_name);
        viewHolder.iv_share_use = (ImageView) view.findViewById(R.id.iv_share_use);
        viewHolder.iv_name_new = (ImageView) view.findViewById(R.id.iv_name_new);
        viewHolder.iv_lock_cover = (ImageView) view.findViewById(R.id.iv_lock_cover);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String pic = mList.get(position).getPic();
        // The "全部" entry in the last slot always shows the bundled icon_all. Other rows load their
        // pic URL, fall back to icon_all when pic is empty, and show icon_iv_fail while loading.
        if (mList != null && position == mList.size() - 1 && "全部".equals(mList.get(position).getName())) {
            Glide.with(mContext)
                 .load(Integer.valueOf(R.drawable.icon_all))
                 .transform(new BitmapTransformation[]{new GlideCornerTransform(mContext, 8)})
                 .dontAnimate()
                 .into(holder.iv_header_bg);
        } else {
            Glide.with(mContext)
                 .load(TextUtils.isEmpty(pic) ? Integer.valueOf(R.drawable.icon_all) : pic)
                 .transform(new BitmapTransformation[]{new GlideCornerTransform(mContext, 8)})
                 .placeholder(R.drawable.icon_iv_fail)
                 .dontAnimate()
                 .into(holder.iv_header_bg);
        }

        // Both branches set the text, colour and count background because holders are recycled;
        // setting only one would leave a reused card styled like its previous row. A "全部" entry in
        // any slot is relabelled "更多播单".
        if ("全部".equals(mList.get(position).getName())) {
            holder.tv_header_name.setText("更多播单");
            holder.tv_header_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_2ba7ff));
            holder.tv_num_name.setBackgroundResource(R.color.color_00000000);
        } else {
            holder.tv_header_name.setText(mList.get(position).getName());
            holder.tv_header_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_333));
            holder.tv_num_name.setBackgroundResource(R.drawable.item_recommend_header_name);
        }
        String audio_num = mList.get(position).getAudio_num();
        if (TextUtils.isEmpty(audio_num)) {
            holder.tv_num_name.setText("");
        } else{
            // An audio_num of "12" shows "12条内容"; an empty or null value clears the label.
            holder.tv_num_name.setText(audio_num + "条内容");
        }
        // These values are captured when the row is bound, and the click listener uses the
        // captured copies. After a row's unlock state changes, it must be rebound before its click
        // follows the new state.
        final String isShare   = mList.get(position).getIs_share();
        String tagId = mList.get(position).getTag_id();
        final String isUnlocked = mList.get(position).getIs_unlocked();
        //分享后解锁
        if ("1".equals(isShare) && "0".equals(isUnlocked)) {
            holder.iv_share_use.setVisibility(View.VISIBLE);
        } else {
            holder.iv_share_use.setVisibility(View.GONE);
        }

        // Only a tag_id of exactly "1" shows the new badge.
        if ("1".equals(tagId)) {
            holder.iv_name_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_name_new.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The locked check runs first, so a locked item in the last slot opens the
                    // share sheet, not the all-playlists screen. The last-slot test below uses
                    // position only, not the "全部" name.
                    if ("1".equals(isShare) && "0".equals(isUnlocked)) {
                        RecommendData.DataBean.PlayCoversBean.ShareBean share = mList.get(position).getShare();
                        // Copies the four share fields into the share bean type that the bottom
                        // sheet dialog accepts.
                        PlaydeatalData.DataBean.ShareBean shareBeanNew = new PlaydeatalData.DataBean.ShareBean();
                        shareBeanNew.setDesc(share.getDesc());
                        shareBeanNew.setH5_url(share.getH5_url());
                        shareBeanNew.setPic_url(share.getPic_url());
                        shareBeanNew.setTitle(share.getTitle());

                        // The cast needs mContext to be a FragmentActivity; otherwise the
                        // ClassCastException is caught below and the click does nothing more. The
                        // callback reuses the position captured at bind time.
                        new CustomBottomSheetDialogFragment(shareBeanNew, new CustomBottomSheetDialogFragment.ShareCallBack() {
                            @Override
                            public void shareSuccess(boolean isSuccess) {
                                shareResult(isSuccess, mList.get(position).getId(), position);
                            }
                        }, true).show(((FragmentActivity)mContext).getSupportFragmentManager(), "abc");

                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_bag_lock", mList.get(position).getName());
                        HashMap<String, Object> eventParamMap_one = new HashMap<String, Object>();
                        eventParamMap_one.put("分享后解锁的播单", mList.get(position).getName().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_bag_lock", eventParamMap_one);

                        ClickLog.clickLog("dis_bag_lock", mList.get(position).getId(), mList.get(position).getId());
                    } else if (position == mList.size() - 1) {
                        Intent intentList = new Intent(mContext, AllPlayerAcitivity.class);
                        // A null or empty category id is stored back as "" so the extra is never
                        // null.
                        if (TextUtils.isEmpty(category_id)) {
                            category_id = "";
                        }
                        intentList.putExtra("category_id", category_id);
                        // The new-task flag lets startActivity work even when mContext is not an
                        // Activity.
                        intentList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //点击“更多播单”次数
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_bag_all");
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_bag_all");
                        mContext.startActivity(intentList);

                        ClickLog.clickLog("dis_bag_all", "0", "0");
                    } else {
                        // A row with an empty id opens nothing and only reaches the shared dis_tab
                        // tracking below.
                        if (!TextUtils.isEmpty(mList.get(position).getId())) {
                            Intent intentDetail = new Intent(mContext, PlayDeatalActivity.class);
                            intentDetail.putExtra("list_id", mList.get(position).getId());
                            intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Shared-and-unlocked playlists are logged as dis_bag_open, and every
                            // other opened playlist as dis_bag.
                            if ("1".equals(isShare) && "1".equals(isUnlocked)) {
                                MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_bag_open",
                                                      mList.get(position).getName());
                                HashMap<String, Object> eventParamMap_one = new HashMap<String, Object>();
                                eventParamMap_one.put("已经分享解锁的播单", mList.get(position).getName().toString());
                                ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_bag_open", eventParamMap_one);
                                ClickLog.clickLog("dis_bag_open", mList.get(position).getId(), mList.get(position).getId());
                            } else {
                                MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_bag",
                                                      mList.get(position).getName());
                                HashMap<String, Object> eventParamMap_one = new HashMap<String, Object>();
                                eventParamMap_one.put("非分享后解锁的播单", mList.get(position).getName().toString());
                                ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_bag", eventParamMap_one);
                                ClickLog.clickLog("dis_bag", mList.get(position).getId(), mList.get(position).getId());
                            }

                            mContext.startActivity(intentDetail);
                        }
                    }
                    //点击了播单的次数
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_tab", mList.get(position).getName());
                    // This runs after whichever branch was taken, unless an exception was thrown
                    // earlier in the block.
                    HashMap<String, Object> eventParamMap_one = new HashMap<String, Object>();
                    eventParamMap_one.put("点击播单", mList.get(position).getName().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_tab", eventParamMap_one);
                } catch (Exception e) {
                    // Any failure inside the click, such as a null name reaching toString or the
                    // activity cast failing, stops the remaining steps and is only logged.
                    Log.e("RecommendRVAdapter", "onClick", e);
                }
            }
        });
    }

    /**
     * audioId 是指播单ID
     * @param isSuccess
     * @param audioId
     */
    private void shareResult(boolean isSuccess, final String audioId, final int index) {
        // A failed or cancelled share sends no request and shows nothing.
        if (isSuccess) {
            // TreeMap keeps the request parameters in sorted key order.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("audio_id", audioId);
            map.put("type", "2");
            HttpClient.post(HttpConfig.SERVER + "/audio/share", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only the first parsed entry's code is checked. An empty parse result, or any
                    // code other than "200", ends silently with no message. The event is posted
                    // from this background thread.
                    String body = response.body().string();
                    ArrayList<Map<String, String>> listMap = JSONUtils.getListMapByJson(body);
                    if (listMap.size() > 0) {
                        String code   = listMap.get(0).get("code");
                        if ("200".equals(code)) {
                            // Only a code of "200" posts the unlock event. Subscribers get the row
                            // index and playlist id so they can update that row.
                            EventBus.getDefault().post(new ShareUnlock(false, index, audioId));
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound until addList supplies data.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Call this before the last row is clicked; otherwise the all-playlists screen gets "" as its
     * category.
     */
    public void setCategoryId(String category_id) {
        this.category_id = category_id;
    }

    public void addList(List<RecommendData.DataBean.PlayCoversBean> list) {
        // A full refresh rebinds every visible row, which also refreshes the unlock state captured
        // by each click listener.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; callers that change it must notify the adapter themselves.
     */
    public List<RecommendData.DataBean.PlayCoversBean> getList() {
        return mList;
    }

    /**
     * The fields are filled in onCreateViewHolder rather than in this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_header_bg;
        TextView  tv_header_name;
        TextView  tv_num_name;
        ImageView iv_share_use;
        ImageView iv_name_new;
        ImageView iv_lock_cover;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
