/*
 * Bottom sheet with three share targets and a seek bar that sets the voice delay. The seek bar
 * covers 0 to 10 seconds and is saved through SPUtils in milliseconds. A click on any target first
 * restarts the current audio in delay mode over EventBus and reports the share, when there is
 * current audio. It then opens the chosen app by package name and closes the sheet.
 */
package com.brisatix.voicepacket.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.utils.ShareCollectCallBackUtils;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class CopyShareFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    @SuppressLint("ValidFragment")
    public CopyShareFragment() {
        super();

    }

    /**
     * Bound in initView; the seek bar listener updates the label as the bar moves.
     */
    private TextView tv_audio_delay_time;
    private SeekBar sb_delay_time;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_copyshare, container, false);

        initView(v);
        return v;
    }

    private void initView(View v) {
        View ll_sharewx = v.findViewById(R.id.ll_sharewx);
        View ll_shareqq = v.findViewById(R.id.ll_shareqq);
        View ll_sharewb = v.findViewById(R.id.ll_sharewb);
        tv_audio_delay_time = (TextView) v.findViewById(R.id.tv_audio_delay_time);
        sb_delay_time = (SeekBar) v.findViewById(R.id.sb_delay_time);

        // Limits the delay to whole seconds from 0 to 10.
        sb_delay_time.setMax(10);
        // The cast applies to the stored value before the integer division, so 3500 ms shows as 3.
        // A stored 15000 would pin the bar at 10 while the label reads 15s.
        sb_delay_time.setProgress((int) SPUtils.getVoiceDelayTime() / 1000);
        tv_audio_delay_time.setText((int) SPUtils.getVoiceDelayTime() / 1000 + "s");
        // The listener is attached after setProgress, so filling the initial value does not write
        // it back to SPUtils.
        sb_delay_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_audio_delay_time.setText(seekBar.getProgress() + "s");
                // Saves on every change, user or programmatic; progress 4 becomes 4000 ms.
                SPUtils.setVoiceDelayTime(seekBar.getProgress() * 1000L);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        ll_sharewx.setOnClickListener(this);
        ll_shareqq.setOnClickListener(this);
        ll_sharewb.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        //停止当前播放，再以延时模式重新播放当前音频
        if (TempData.AudioData != null) {
            // STOP is posted before PLAY, so the running playback ends before the same url
            // restarts in "delay" mode.
            EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.STOP, "stop"));
            EventBus.getDefault().post(new PlayerServiceData(PlayerServiceData.PLAY,
                    TempData.AudioData.getUrl(), "delay", false));
            // Reported before the target app is looked up, so a share counts even when that app is
            // not installed.
            ShareCollectCallBackUtils.shareCallBack(TempData.AudioData.getId(), "1");
        }

        // Every ll_share* id opens its app and then dismisses; other ids only get the restart
        // above.
        switch (v.getId()) {
            case R.id.ll_shareqq:
                share("com.tencent.mobileqq");
                dismiss();
                break;

            case R.id.ll_sharewb:
                share("com.sina.weibo");
                dismiss();
                break;

            case R.id.ll_sharewx:
                share("com.tencent.mm");
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Opens the app for packageName through its launch intent; getContext() must be non-null, so
     * this only works while the fragment is attached.
     */
    private void share(String packageName) {
        // step1：获取要启动应用程序的意图
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is not installed or has no launcher activity;
        // a toast then suggests installing it.
        if (intent != null) {
            // step2：向意图传递数据
            intent.putExtra("name", "Liu xiang");
            intent.putExtra("birthday", "1983-7-13");
            // step3：调用另外一个应用程序
            startActivity(intent);
        } else {
            Toast.makeText(getContext().getApplicationContext(), "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
