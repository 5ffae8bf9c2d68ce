/*
 * Shows a flat list of ListBean items as a two-column grid, where adapter row p draws item 2p on
 * the left and item 2p+1 on the right. An item whose is_share is "1" and is_unlocked is "0" counts
 * as locked: it shows a lock icon, and tapping it opens a share bottom sheet instead of
 * PlayDeatalActivity. A successful share posts to /audio/share, and a 200 reply marks the item
 * unlocked, redraws the grid and posts a ShareUnlock event. refresh lets outside code unlock an
 * item by id. The type string picks the click-log key and is forwarded to the detail screen.
 */
package com.brisatix.voicepacket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.AllplayerData;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.ClickLog;
import com.brisatix.voicepacket.utils.GlideCornerTransform;
import com.brisatix.voicepacket.utils.JSONUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AllPlayerAdapter extends MBaseAdapter {

    /**
     * Compared with "push" to choose the click-log key, and passed on as the "type" extra of the
     * detail screen.
     */
    private String type = "";

    public AllPlayerAdapter(Context context, List<AllplayerData.DataBean.ListBean> list, FragmentManager fragmentManager, Boolean isbodan, String type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public int getCount() {
        // Two items per row, rounding up so an odd last item still gets a row: 5 items give
        // (5+1)/2 = 3 rows, 4 items give 2 rows, and an empty or null list gives 0.
        return mList == null ? 0 : (mList.size() + 1) / 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_allplayer, null);
            holder = new ViewHolder();
            holder.rl_item_right = (RelativeLayout) convertView.findViewById(R.id.rl_item_right);
            holder.tv_header_name_right = (TextView) convertView.findViewById(R.id.tv_header_name_right);
            holder.iv_header_bg_right = (ImageView) convertView.findViewById(R.id.iv_header_bg_right);

            holder.rl_item_left = (RelativeLayout) convertView.findViewById(R.id.rl_item_left);
            holder.tv_header_name_left = (TextView) convertView.findViewById(R.id.tv_header_name_left);
            holder.iv_header_bg_left = (ImageView) convertView.findViewById(R.id.iv_header_bg_left);

            holder.iv_lock_left = (ImageView) convertView.findViewById(R.id.iv_lock_left);
            holder.iv_lock_right = (ImageView) convertView.findViewById(R.id.iv_lock_right);

            convertView.setTag(holder);
        }

        //右边数据
        String isShareRight;
        String isUnlockedRight;
        // The right slot is empty only on the last row of an odd-sized list. For example, with 5
        // items, row 2 gives index 5, which equals the size. Empty strings make every lock test
        // below fail for that slot.
        if (position * 2 + 1 == mList.size() && mList.size()%2 == 1){
            isShareRight = "";
            isUnlockedRight = "";
        }else {
            isShareRight = ((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getIs_share();
            isUnlockedRight = ((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getIs_unlocked();
        }
        //左边数据
        String isShareLeft = ((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getIs_share();
        String isUnlockedLeft = ((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getIs_unlocked();

        // Listeners are set again on every bind, so the captured position and flags belong to the
        // row being shown rather than to the row a recycled view first held.
        holder.rl_item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳列表页/分享页
                if ("1".equals(isShareLeft) && "0".equals(isUnlockedLeft)){
                    AllplayerData.DataBean.ListBean.ShareBean share = ((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getShare();
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    new CustomBottomSheetDialogFragment(shareBean
                            , new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            // Passes the item's flat list index 2p, not the row position, so
                            // shareResult updates the tapped entry.
                            shareResult(isSuccess, ((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getId(), position * 2);
                        }
                    }, true)
                            .show(((FragmentActivity) mContext).getSupportFragmentManager()
                                    , "listshare");
                }else {
                    Intent intent = new Intent(mContext, PlayDeatalActivity.class);
                    intent.putExtra("list_id", ((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getId());
                    intent.putExtra("type", type);
                    mContext.startActivity(intent);
                }

                // Runs after either branch, so every tap is logged whether it opened the share
                // sheet or the detail screen.
                String id = ((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getId();
                if ("push".equals(type)){
                    ClickLog.clickLog("p_bag_all_rec",id, "0");

                }else {
                    ClickLog.clickLog("bag_all_rec",id, "0");

                }
            }
        });

        holder.rl_item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳列表页/分享页
                if ("1".equals(isShareRight) && "0".equals(isUnlockedRight)){
                    AllplayerData.DataBean.ListBean.ShareBean share = ((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getShare();
                    PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
                    shareBean.setDesc(share.getDesc());
                    shareBean.setH5_url(share.getH5_url());
                    shareBean.setPic_url(share.getPic_url());
                    shareBean.setTitle(share.getTitle());
                    new CustomBottomSheetDialogFragment(shareBean
                            , new CustomBottomSheetDialogFragment.ShareCallBack() {
                        @Override
                        public void shareSuccess(boolean isSuccess) {
                            // Flat index 2p+1 identifies the right-hand item in the backing list.
                            shareResult(isSuccess, ((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getId(), position * 2 + 1);
                        }
                    }, true)
                            .show(((FragmentActivity) mContext).getSupportFragmentManager(), "listshare");
                }else {
                    Intent intent = new Intent(mContext, PlayDeatalActivity.class);
                    intent.putExtra("list_id", ((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getId());
                    intent.putExtra("type", type);
                    mContext.startActivity(intent);
                }

                String id = ((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getId();
                if ("push".equals(type)){
                    ClickLog.clickLog("p_bag_all_rec",id, "0");

                }else {
                    ClickLog.clickLog("bag_all_rec",id, "0");

                }
            }
        });
        // INVISIBLE keeps the empty cell's space in the layout. The VISIBLE branch is needed
        // because a recycled view may come from a short last row where the cell was hidden.
        if(position * 2 + 1 == mList.size() && mList.size()%2 != 0){
            holder.rl_item_right.setVisibility(View.INVISIBLE);
        }else {
            holder.rl_item_right.setVisibility(View.VISIBLE);
        }
        // The right cell's name, image and lock are bound only when a right item exists; on the
        // short last row the cell keeps stale content but is invisible.
        if (position * 2 + 1 == mList.size() && mList.size()%2 == 1){

        }else {
            holder.tv_header_name_right.setText(((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getName());
            Glide.with(mContext).load(((AllplayerData.DataBean.ListBean) mList.get(position * 2 + 1)).getPic())
                    .transform(new GlideCornerTransform(mContext, 5))
                    .dontAnimate()
                    .into(holder.iv_header_bg_right);

            // The lock icon is set in both branches, so a recycled row never keeps the icon from
            // an item it showed earlier.
            if ("1".equals(isShareRight) && "0".equals(isUnlockedRight)){
                holder.iv_lock_right.setVisibility(View.VISIBLE);
            }else {
                holder.iv_lock_right.setVisibility(View.GONE);
            }
        }

        holder.tv_header_name_left.setText(((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getName());
        Glide.with(mContext).load(((AllplayerData.DataBean.ListBean) mList.get(position * 2)).getPic())
                .transform(new GlideCornerTransform(mContext, 5))
                .dontAnimate()
                .into(holder.iv_header_bg_left);

        if ("1".equals(isShareLeft) && "0".equals(isUnlockedLeft)){
            holder.iv_lock_left.setVisibility(View.VISIBLE);
        }else {
            holder.iv_lock_left.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 分享页返回 更新数据
     */
    public void refresh(String cover_id) {
        // Every entry with a matching id is unlocked, so duplicates are all updated. Only
        // is_unlocked changes, which is enough, because the lock test needs both flags.
        for (int i = 0; i < mList.size(); i++) {
            AllplayerData.DataBean.ListBean listBean = (AllplayerData.DataBean.ListBean) getItem(i);
            if (cover_id.equals(listBean.getId())) {
                listBean.setIs_unlocked("1");
            }
        }
        // Rebinds the visible rows, so lock icons and click behaviour pick up the new flags.
        notifyDataSetChanged();
    }

    /**
     * A failed share (isSuccess false) does nothing; the position is the flat list index of the
     * shared item.
     */
    private void shareResult(final boolean isSuccess, final String id, final int position) {
        if (isSuccess) {
            TreeMap<String, String> map = new TreeMap<>();
            map.put("audio_id", id);
            map.put("type", "2");

            // OkHttp delivers these callbacks off the main thread, so toasts, redraws and event
            // posts are sent through runOnUiThread, which requires mContext to be an Activity.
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
                    // The body can be read only once, so it is read here into a string and parsed
                    // from that copy.
                    String result = response.body().string();
                    ArrayList<Map<String, String>> listMapByJson = JSONUtils.getListMapByJson(result);
                    // Success needs a non-empty parsed list whose first map has code "200". Any
                    // other reply is dropped silently, with no toast and no flag change.
                    if (listMapByJson.size() > 0 && "200".equals(listMapByJson.get(0).get("code"))) {
                        ((AllplayerData.DataBean.ListBean) mList.get(position)).setIs_share("0");
                        ((AllplayerData.DataBean.ListBean) mList.get(position)).setIs_unlocked("1");
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                                // The event carries the flat index and the item id, so other
                                // screens can unlock the same item.
                                EventBus.getDefault().post(new ShareUnlock(false, position, id));
                            }
                        });
                    }
                }
            });
        }
    }

    /*根据手机的分辨率从 dp 的单位 转成为 px(像素)*/
    public int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
        // nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Holds the views of both cells of a row, so one inflated row serves two items.
     */
    private class ViewHolder {
        RelativeLayout rl_item_right;
        TextView tv_header_name_right;
        ImageView iv_header_bg_right;
        RelativeLayout rl_item_left;
        TextView tv_header_name_left;
        ImageView iv_header_bg_left;
        ImageView iv_lock_left;
        ImageView iv_lock_right;
    }
}
