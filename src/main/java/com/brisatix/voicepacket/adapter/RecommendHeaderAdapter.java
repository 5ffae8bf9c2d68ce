/*
 * Binds play-cover items to grid or list rows that show each cover's picture and name. getView
 * loads the picture with Glide, and addBefore prepends a batch of covers and refreshes the view.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.data.RecommendData;

import java.util.ArrayList;
import java.util.List;

public class RecommendHeaderAdapter extends MBaseAdapter<RecommendData.DataBean.PlayCoversBean> {
    public RecommendHeaderAdapter(Context context, List<RecommendData.DataBean.PlayCoversBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_recommend_header, null);
            holder = new ViewHolder();
            holder.iv_header_bg = (ImageView) convertView.findViewById(R.id.iv_header_bg);
            holder.tv_header_name = (TextView) convertView.findViewById(R.id.tv_header_name);
            convertView.setTag(holder);
        }
        String pic = mList.get(position).getPic();
        // An empty or null pic loads the launcher drawable instead, and dontAnimate turns off
        // Glide's transition, so recycled rows don't replay it.
        Glide.with(mContext).load(TextUtils.isEmpty(pic) ? R.drawable.ic_launcher_foreground : pic).dontAnimate().into(holder.iv_header_bg);
        holder.tv_header_name.setText(mList.get(position).getName());
        return convertView;
    }

    /**
     * Creates the list if it is still null so that prepending works before any data has been set.
     */
    public void addBefore(List<RecommendData.DataBean.PlayCoversBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Inserting at index 0 keeps the batch's own order ahead of the existing items, e.g. [C]
        // plus [A, B] becomes [A, B, C].
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView iv_header_bg;
        TextView tv_header_name;
    }
}
