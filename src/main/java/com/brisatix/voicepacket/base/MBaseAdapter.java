/*
 * Holds a context and a list for ListView adapters and answers the count, item and id callbacks
 * from that list, so subclasses only have to build rows. setList and addList change the data and
 * ask the view to redraw.
 */
package com.brisatix.voicepacket.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    public Context mContext;
    public List<T> mList;

    public MBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the view shows no rows until setList supplies data.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        // Appends into the held list itself, so mList must be non-null and mutable here, and the
        // list the caller passed to the constructor or to setList grows too.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
