/*
 * Adapts a list of stored playlist detail rows for a list view, showing each row's audio title.
 */
package com.brisatix.voicepacket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.base.MBaseAdapter;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;

import java.util.List;

/**
 * 悬浮窗播单详情：每行显示一条音频的标题
 */
public class FloatPlayListDetailAdapter extends MBaseAdapter<DBFloatPlayListDetail> {
    public FloatPlayListDetailAdapter(Context context, List<DBFloatPlayListDetail> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, so the title view is not looked up
        // again. A new row is inflated and tagged once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_float_playlist_detail, null);
            holder = new ViewHolder();
            holder.tv_float_audio_title = (TextView) convertView.findViewById(R.id.tv_float_audio_title);
            convertView.setTag(holder);
        }
        // Only the text changes, so a reused row shows the title of the item at this position.
        holder.tv_float_audio_title.setText(mList.get(position).getAudio_title());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_float_audio_title;
    }
}
