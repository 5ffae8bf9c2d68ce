/*
 * Fragment base whose findViewById searches the root view stored in mView, returning null while
 * mView is unset.
 */
package com.brisatix.voicepacket.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    public View mView;

    public View findViewById(int id) {
        return mView == null ? null : mView.findViewById(id);
    }
}
