/*
 * Binds each DBFloatPlaylist in the list to a row inflated from item_playlist_add, showing its
 * name and its count, and recycles rows through a ViewHolder kept in the row's tag so the view
 * lookups run only when a new row is inflated.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import java.util.List;

public class Add2ListAdapter extends MBaseAdapter {
    public Add2ListAdapter(Context context, List<DBFloatPlaylist> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries the holder stored below, so its child views are reused
        // without another findViewById.
        if (convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            convertView = View.inflate(mContext, R.layout.item_playlist_add, null);
            holder = new ViewHolder();
            holder.tv_add_title = (TextView) convertView.findViewById(R.id.tv_add_title);
            holder.tv_add_list_count = (TextView) convertView.findViewById(R.id.tv_add_list_count);
            convertView.setTag(holder);
        }

        // The base adapter's list is untyped here, so each entry is cast back to the playlist type
        // passed to the constructor.
        DBFloatPlaylist dbFloatPlaylist = (DBFloatPlaylist) mList.get(position);

        holder.tv_add_title.setText(dbFloatPlaylist.getList_name());
        holder.tv_add_list_count.setText(dbFloatPlaylist.getList_count());

        return convertView;
    }

    private class ViewHolder{
        TextView tv_add_title;
        TextView tv_add_list_count;
    }
}
