/*
 * Turns a tap on one of the sheet's options into a NotifyPlayDetal event carrying the item passed
 * in "mypaly". The sheet closes after any tap.
 */
package com.brisatix.voicepacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.eventbus.NotifyPlayDetal;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地播单中单条音频的操作：分享、添加到其他播单、从播单中移除。
 * 选择以NotifyPlayDetal发给PlayDeatalActivity，它用==比较消息，所以只发字面量。
 */
public class MypalyModalCancel extends BaseActivity implements View.OnClickListener {

    private PlaydeatalData.DataBean.ListBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypaly_modal_cancel);
        // The item is passed on unchanged in each event.
        mBean = (PlaydeatalData.DataBean.ListBean) getIntent().getSerializableExtra("mypaly");
        findViewById(R.id.v_modal_grey).setOnClickListener(this);
        findViewById(R.id.tv_modal_cancel).setOnClickListener(this);
        findViewById(R.id.tv_modal_share).setOnClickListener(this);
        findViewById(R.id.tv_modal_add).setOnClickListener(this);
        findViewById(R.id.tv_modal_remove).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The grey backdrop and cancel match no case, so they only close the sheet.
        switch (view.getId()) {
            case R.id.tv_modal_share:
                EventBus.getDefault().post(new NotifyPlayDetal("share", mBean));
                break;
            case R.id.tv_modal_add:
                EventBus.getDefault().post(new NotifyPlayDetal("add", mBean));
                break;
            case R.id.tv_modal_remove:
                EventBus.getDefault().post(new NotifyPlayDetal("remove", mBean));
                break;
        }
        // Runs for every tap, after any event has been posted.
        finish();
    }
}
