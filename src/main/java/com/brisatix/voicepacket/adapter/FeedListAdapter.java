/*
 * Binds recommended-feed items to rows of a list view, showing the cover, title, duration, counts
 * and a name label. A row is treated as locked when its is_share value is "1" and its is_unlocked
 * value is "0". On a locked row, every click handler opens the share bottom sheet, and a
 * successful share runs shareResult, which reports to the server and posts a ShareUnlock event. On
 * other rows, a tap on the row toggles playback by posting PlayerServiceData events on EventBus,
 * and the static TempData fields keep at most one row marked as playing; the buttons open the
 * detail page, the copy-share dialog or Add2ListActivity. Each click is also recorded with
 * MobclickAgent, ZhugeSDK and ClickLog.
 */
package com.brisatix.voicepacket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brisatix.voicepacket.Add2ListActivity;
import com.brisatix.voicepacket.PlayDeatalActivity;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.data.eventbus.ShareUnlock;
import com.brisatix.voicepacket.fragment.CopyShareFragment;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;
import com.brisatix.voicepacket.utils.ClickLog;
import com.brisatix.voicepacket.utils.GlideRoundTransform;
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

/**
 * Every cast here assumes that mList holds RecommendFeed.DataBean.ListBean items and that mContext
 * is a FragmentActivity, which also satisfies the Activity cast in shareResult.
 */
public class FeedListAdapter extends MBaseAdapter {

    /**
     * Optional listener that receives the position of a row whose playback was just started; while
     * it is null, showSBTips does nothing.
     */
    private PositionCallBack pos;

    /**
     * Package-private, so only classes in this package can implement it; it is called only from
     * the play branch, never when a row is paused.
     */
    interface PositionCallBack {
        void callBack(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setPostionCallBack(PositionCallBack pos) {
        this.pos = pos;
    }

    /**
     * The list is handed to MBaseAdapter unchanged and is read back through mList.
     */
    public FeedListAdapter(Context context, List<RecommendFeed.DataBean.ListBean> list) {
        super(context, list);
    }

    /**
     * Rows are recycled, so each call sets every visibility, background, icon and listener again;
     * any state skipped here would carry over from the item that last used the same view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent; the holder is built once per new view so later binds skip
            // the findViewById lookups.
            convertView = View.inflate(mContext, R.layout.item_recommend_feed, null);
            holder = new ViewHolder();
            holder.iv_feed = (ImageView) convertView.findViewById(R.id.iv_feed);
            holder.iv_play_state = (ImageView) convertView.findViewById(R.id.iv_play_state);
            holder.iv_feed_anime = (ImageView) convertView.findViewById(R.id.iv_feed_anime);
            holder.tv_feed_class = (TextView) convertView.findViewById(R.id.tv_feed_class);
            holder.tv_feed_content = (TextView) convertView.findViewById(R.id.tv_feed_content);
            holder.tv_feed_time = (TextView) convertView.findViewById(R.id.tv_feed_time);
            holder.tv_audio_name = (TextView) convertView.findViewById(R.id.tv_audio_name);
            holder.tv_feed_zan = (TextView) convertView.findViewById(R.id.tv_feed_zan);
            holder.tv_feed_share = (TextView) convertView.findViewById(R.id.tv_feed_share);
            holder.tv_feed_fav = (TextView) convertView.findViewById(R.id.tv_feed_fav);
            holder.iv_item_share_use = (ImageView) convertView.findViewById(R.id.iv_item_share_use);
            // The holder is stored as the tag so that a recycled convertView hands back its holder
            // at the top of this method.
            convertView.setTag(holder);
        }
        // Both data and position are final because the click listeners below capture them and act
        // on this bind's item.
        final RecommendFeed.DataBean.ListBean data = (RecommendFeed.DataBean.ListBean) mList.get(position);
        // The class label is hidden on every row of this list.
        holder.tv_feed_class.setVisibility(View.GONE);

        // Placeholder shows while loading and the error drawable on failure; dontAnimate turns off
        // Glide's transition so recycled rows switch images without a fade.
        Glide.with(mContext)
                .load(data.getCover_pic())
                .transform(new GlideRoundTransform(mContext))
                .placeholder(R.drawable.icon_roud_placeholder)
                .error(R.drawable.icon_roud_error)
                .dontAnimate()
                .into(holder.iv_feed);
        holder.tv_feed_content.setText(data.getTitle());
        // The duration is followed by a double-quote mark, so a duration of 12 shows as 12".
        holder.tv_feed_time.setText(data.getDuration() + "\"");
        holder.tv_audio_name.setText(data.getCover_name());
        // Name backgrounds cycle every three rows: positions 0, 3, 6 use bg_audio_name, 1, 4, 7
        // use bg_audio_name2, and 2, 5, 8 use bg_audio_name3; position 7 gives 7 % 3 = 1 and so
        // bg_audio_name2.
        if (position % 3 == 0) {
            holder.tv_audio_name.setBackgroundResource(R.drawable.bg_audio_name);
        } else if (position % 3 == 1) {
            holder.tv_audio_name.setBackgroundResource(R.drawable.bg_audio_name2);
        } else {
            holder.tv_audio_name.setBackgroundResource(R.drawable.bg_audio_name3);
        }
        // Both flags are read once per bind and captured by the listeners; comparing against
        // string literals means a null flag simply counts as not locked.
        final String isShare = data.getIs_share();
        final String isUnlock = data.getIs_unlocked();

        // The share badge shows only on locked rows.
        if ("1".equals(isShare) && "0".equals(isUnlock)) {
            holder.iv_item_share_use.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_share_use.setVisibility(View.GONE);
        }

        // A ShareBean is always created; when share_info is null, the bottom sheet still gets a
        // bean whose fields were never set.
        RecommendFeed.DataBean.ListBean.ShareInfoBean share_info = data.getShare_info();
        final PlaydeatalData.DataBean.ShareBean shareBean = new PlaydeatalData.DataBean.ShareBean();
        if (share_info != null) {
            shareBean.setTitle(share_info.getTitle());
            shareBean.setPic_url(share_info.getPic_url());
            shareBean.setH5_url(share_info.getH5_url());
            shareBean.setDesc(share_info.getDesc());
        }

        // Tapping the name label either opens the share sheet for a locked row or opens
        // PlayDeatalActivity for the item's cover.
        holder.tv_audio_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The early return below keeps a locked row from navigating to the detail page.
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    // The success callback passes the item id, its cover id and the bound position
                    // to shareResult.
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean,
                            new CustomBottomSheetDialogFragment.ShareCallBack() {
                                @Override
                                public void shareSuccess(boolean isSuccess) {
                                    shareResult(isSuccess, data.getId(), data.getCover_id(), position);
                                }
                            }, true);
                    // The cast requires mContext to be a FragmentActivity; "feedlist" is the
                    // fragment tag.
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    // All four locked handlers in this method use the same event name
                    // "dis_voice_lock", so the trackers cannot tell which part of the row was
                    // tapped.
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed被锁条目的整体点击", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                    ClickLog.clickLog("dis_voice_lock",data.getCover_id(),data.getCover_id());
                    return;
                }
                Intent intentDetail = new Intent(mContext, PlayDeatalActivity.class);
                // The detail screen receives the cover id under the key "list_id", not the item
                // id.
                intentDetail.putExtra("list_id", data.getCover_id());
                mContext.startActivity(intentDetail);

                // Shared-and-unlocked rows log "o"-prefixed event names (here "dis_voice_otag");
                // every other combination, including null flags, logs the plain name.
                if ("1".equals(isShare) && "1".equals(isUnlock)) {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_otag", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed被锁条目的整体点击", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_otag", temp);
                    ClickLog.clickLog("dis_voice_otag", data.getCover_id(), data.getCover_id());
                } else {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_tag", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed非分享播单标签", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_tag", temp);
                    ClickLog.clickLog("dis_voice_tag", data.getCover_id(), data.getCover_id());
                }

            }
        });

        holder.tv_feed_zan.setText(data.getStar());
        holder.tv_feed_share.setText(data.getShare());
        holder.tv_feed_fav.setText(data.getCollect());

        // The share button follows the same locked check before it opens the copy-share dialog.
        holder.tv_feed_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean,
                            new CustomBottomSheetDialogFragment.ShareCallBack() {
                                @Override
                                public void shareSuccess(boolean isSuccess) {
                                    shareResult(isSuccess, data.getId(), data.getCover_id(), position);
                                }
                            }, true);
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed被锁条目的整体点击", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                    ClickLog.clickLog("dis_voice_lock",data.getCover_id(),data.getCover_id());
                    return;
                }
                //点击分享
                TempData.AudioData = (RecommendFeed.DataBean.ListBean) mList.get(position);
                // The item is placed in the static TempData.AudioData just before this, and the
                // dialog is created with no arguments of its own.
                CopyShareFragment dialog = new CopyShareFragment();
                dialog.show(((FragmentActivity) FeedListAdapter.this.mContext).getSupportFragmentManager(), "Dialog");
                // A row that was unlocked by sharing logs "dis_voice_oshare"; all other unlocked
                // rows log "dis_voice_share".
                if ("1".equals(isShare) && "1".equals(isUnlock)) {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_oshare", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed分享后条目的分享按钮", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_oshare", temp);
                    ClickLog.clickLog("dis_voice_oshare", data.getCover_id(), data.getCover_id());
                } else {
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_share", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed非分享条目的分享按钮", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_share", temp);
                    ClickLog.clickLog("dis_voice_share", data.getCover_id(), data.getCover_id());
                }

            }
        });

        // A locked row shows the lock icon in place of play or pause, whatever its playing flag
        // says.
        if ("1".equals(isShare) && "0".equals(isUnlock)) {
            holder.iv_play_state.setImageResource(R.drawable.icon_audio_lock);
        } else {
            // The item's own isPlaying flag drives the icon, so a playing row scrolled away and
            // back shows pause again with a freshly started animation.
            if (data.isPlaying()) {
                holder.iv_play_state.setImageResource(R.drawable.icon_audio_pause);
                holder.iv_feed_anime.setImageResource(R.drawable.anime_playing);
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_feed_anime.getDrawable();
                animationDrawable.start();
            } else {
                holder.iv_play_state.setImageResource(R.drawable.icon_audio_play);
                // The drawable is checked first because the static frame3 image is not an
                // AnimationDrawable and the cast would fail; frame3 is then set as the resting
                // image.
                Drawable d = holder.iv_feed_anime.getDrawable();
                if (d instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_feed_anime.getDrawable();
                    animationDrawable.stop();
                }
                holder.iv_feed_anime.setImageResource(R.drawable.frame3);
            }
        }

        // The favourite button shows the share sheet on locked rows and otherwise opens
        // Add2ListActivity.
        holder.tv_feed_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean,
                            new CustomBottomSheetDialogFragment.ShareCallBack() {
                                @Override
                                public void shareSuccess(boolean isSuccess) {
                                    shareResult(isSuccess, data.getId(), data.getCover_id(), position);
                                }
                            }, true);
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed被锁条目的整体点击", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                    ClickLog.clickLog("dis_voice_lock",data.getCover_id(),data.getCover_id());
                } else {
                    Intent intent = new Intent(mContext, Add2ListActivity.class);
                    Bundle bundle = new Bundle();
                    //将需要传递的信息存入bundle中
                    bundle.putSerializable("audio_id", (RecommendFeed.DataBean.ListBean) mList.get(position));
                    intent.putExtras(bundle);

                    // Event names follow the same rule as the other buttons: "dis_voice_oclot"
                    // after an unlock by sharing, "dis_voice_clot" otherwise.
                    if ("1".equals(isShare) && "1".equals(isUnlock)) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_oclot", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        temp.put("推荐页feed分享后条目的收藏按钮", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_oclot", temp);
                        ClickLog.clickLog("dis_voice_oclot", data.getCover_id(), data.getCover_id());
                    } else {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_clot", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        temp.put("推荐页feed非分享条目的收藏按钮", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_clot", temp);
                        ClickLog.clickLog("dis_voice_clot", data.getCover_id(), data.getCover_id());
                    }

                    // The activity starts only after the events are logged; the locked branch
                    // never reaches this line.
                    mContext.startActivity(intent);
                }
            }
        });
        // A tap on the row itself toggles playback of the item's URL.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(isShare) && "0".equals(isUnlock)) {
                    CustomBottomSheetDialogFragment fragment = new CustomBottomSheetDialogFragment(shareBean,
                            new CustomBottomSheetDialogFragment.ShareCallBack() {
                                @Override
                                public void shareSuccess(boolean isSuccess) {
                                    shareResult(isSuccess, data.getId(), data.getCover_id(), position);


                                }
                            }, true);
                    fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "feedlist");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_lock", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("推荐页feed被锁条目的整体点击", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                    ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_lock", temp);
                    ClickLog.clickLog("dis_voice_lock", data.getCover_id(), data.getCover_id());
                    return;
                }
                // Pause path: the flag and icon are reset and the animation stops before the
                // service is told to pause.
                if (data.isPlaying()) {
                    holder.iv_play_state.setImageResource(R.drawable.icon_audio_play);
                    // TempData still points at this row after a pause, so the next play from
                    // another row resets it again, which has no visible effect.
                    data.setPlaying(false);
                    Drawable d = holder.iv_feed_anime.getDrawable();
                    if (d instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_feed_anime.getDrawable();
                        animationDrawable.stop();
                        holder.iv_feed_anime.setImageResource(R.drawable.frame3);
                    }
                    // The service receives the same URL for both PAUSE and PLAY.
                    EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PAUSE, data.getUrl()));
                } else {

                    // The previous item is reset only when all three references are set, which
                    // first happens after a play starts from any feed adapter (TempData is shared
                    // by all category pages). This keeps at most one row marked as playing at a
                    // time.
                    if (TempData.mLastData != null && TempData.mLastView != null && TempData.mLastAnime != null) {
                        TempData.mLastView.setImageResource(R.drawable.icon_audio_play);
                        TempData.mLastData.setPlaying(false);
                        Drawable d = TempData.mLastAnime.getDrawable();
                        if (d instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) TempData.mLastAnime.getDrawable();
                            animationDrawable.stop();
                            TempData.mLastAnime.setImageResource(R.drawable.frame3);
                        }
                    }
                    // The current row is marked only after the previous one is cleared, so the two
                    // resets cannot overwrite each other.
                    holder.iv_play_state.setImageResource(R.drawable.icon_audio_pause);
                    data.setPlaying(true);

                    // PLAY is posted before the animation starts, so a slow animation setup cannot
                    // delay the request.
                    EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PLAY, data.getUrl()));
                    holder.iv_feed_anime.setImageResource(R.drawable.anime_playing);
                    ((AnimationDrawable) holder.iv_feed_anime.getDrawable()).start();
                    // The started row's views and data are remembered in TempData so the next
                    // play, from any feed adapter, can reset them.
                    TempData.mLastAnime = holder.iv_feed_anime;
                    TempData.mLastData = data;
                    TempData.mLastView = holder.iv_play_state;
                    // Play events are "dis_voice_oplay" after an unlock by sharing and
                    // "dis_voice_play" otherwise, with the title as the value.
                    if ("1".equals(isShare) && "1".equals(isUnlock)) {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_oplay", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        temp.put("推荐页feed分享后播放", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_oplay", temp);
                        ClickLog.clickLog("dis_voice_oplay", data.getCover_id(), data.getCover_id());
                    } else {
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "dis_voice_play", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle());
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        temp.put("推荐页feed非分享播放", ((RecommendFeed.DataBean.ListBean) mList.get(position)).getTitle().toString());
                        ZhugeSDK.getInstance().track(mContext.getApplicationContext(), "dis_voice_play", temp);
                        ClickLog.clickLog("dis_voice_play", data.getCover_id(), data.getCover_id());
                    }
                    // The position listener fires only here, after a play has started.
                    showSBTips(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Forwards the position to the registered PositionCallBack, if there is one.
     */
    private void showSBTips(int position) {
        if (pos != null)
            pos.callBack(position);
    }

    /**
     * Reports a share result to the server. A failed share sends nothing, and a failed request
     * shows "分享失败".
     */
    private void shareResult(final boolean isSuccess, String id, final String cover_id, final int position) {
        //分享结果上报
        if (isSuccess) {
            // A TreeMap keeps the parameters in key order, audio_id then type; the id sent is the
            // item id, while cover_id and position travel only into the event.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("audio_id", id);
            map.put("type", "1");
            // OkHttp runs these callbacks on a worker thread, so the failure toast is moved to the
            // UI thread through runOnUiThread, which needs mContext to be an Activity.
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
                    // The response body can be read only once, so it is kept in a local before
                    // parsing.
                    String string = response.body().string();
                    // Only the first parsed map is checked, and its "code" must be exactly the
                    // string "200"; an empty list or any other code, such as "500", ends quietly
                    // with no event and no toast.
                    ArrayList<Map<String, String>> listMapByJson = JSONUtils.getListMapByJson(string);
                    if (listMapByJson.size() > 0) {
                        if ("200".equals(listMapByJson.get(0).get("code"))) {
                            // Subscribers get the bound position and the cover id of the row that
                            // was shared.
                            EventBus.getDefault().post(new ShareUnlock(true, position, cover_id));
                        }
                    }
                }
            });
        }

    }

    /**
     * Holds the row's views, created once per inflated row and reused through the view tag.
     */
    private class ViewHolder {
        ImageView iv_feed;
        ImageView iv_play_state;
        ImageView iv_feed_anime;
        TextView tv_audio_name;
        TextView tv_feed_class;
        TextView tv_feed_content;
        TextView tv_feed_time;
        TextView tv_feed_zan;
        TextView tv_feed_share;
        TextView tv_feed_fav;
        ImageView iv_item_share_use;
    }

    /**
     * Newer items are prepended, and every existing row moves down by list.size(); after adding 2
     * items, old row 0 sits at position 2 and its name background changes from bg_audio_name to
     * bg_audio_name3.
     */
    public void addBefore(List<RecommendFeed.DataBean.ListBean> list) {
        if (mList == null) {
            // An empty list is created first, so addBefore also works when the adapter was built
            // with a null list.
            mList = new ArrayList<>();
        }
        mList.addAll(0, list);
        // A full refresh rebinds each row, which updates the positions captured by the click
        // listeners.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object, so a caller that changes it must call
     * notifyDataSetChanged for the rows to update.
     */
    public List<RecommendFeed.DataBean.ListBean> getList() {
        return mList;
    }
}
