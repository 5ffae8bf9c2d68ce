/*
 * Binds each floating-playlist record to a list row, reusing recycled row views through a holder
 * kept in the view's tag, then loads the cover image with Glide and fills in the title and count
 * text.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import java.util.List;

public class FloatPlayListAdapter extends MBaseAdapter {
    public FloatPlayListAdapter(Context context, List<DBFloatPlaylist> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the three findViewById lookups
        // run only when a fresh row is inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_float_playlist, null);
            holder = new ViewHolder();
            holder.iv_float_playlist_image = (ImageView) convertView.findViewById(R.id.iv_float_playlist_image);
            holder.tv_float_playlist_title = (TextView) convertView.findViewById(R.id.tv_float_playlist_title);
            holder.tv_float_playlist_count = (TextView) convertView.findViewById(R.id.tv_float_playlist_count);
            convertView.setTag(holder);
        }

        // dontAnimate turns off Glide's fade-in, so a recycled row switches straight to the new
        // cover.
        Glide.with(mContext).load(((DBFloatPlaylist) mList.get(position)).getList_img_path()).dontAnimate().into(holder.iv_float_playlist_image);
        holder.tv_float_playlist_title.setText(((DBFloatPlaylist) mList.get(position)).getList_name());
        holder.tv_float_playlist_count.setText(((DBFloatPlaylist) mList.get(position)).getList_count());

        return convertView;
    }

    /**
     * Caches the row's child views so that binding a recycled row needs no further lookups.
     */
    private class ViewHolder {
        ImageView iv_float_playlist_image;
        TextView tv_float_playlist_title;
        TextView tv_float_playlist_count;
    }
}
