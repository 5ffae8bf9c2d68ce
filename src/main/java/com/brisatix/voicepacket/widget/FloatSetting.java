/*
 * Builds the floating window's settings panel. A seek bar chooses a voice delay in whole seconds,
 * and the value is stored in milliseconds through SPUtils. Two buttons stop the float service and
 * open the app. init inflates the layout, reads the stored delay to set the bar and its label,
 * then attaches the listeners.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.SplashActivity;
import com.brisatix.voicepacket.data.eventbus.StopFloatService;
import com.brisatix.voicepacket.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮窗设置界面
 */
public class FloatSetting extends RelativeLayout {

    private Context mContext;
    private RelativeLayout mContainer;
    private TextView tv_audio_delay_time;
    private SeekBar sb_delay_time;

    public FloatSetting(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FloatSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FloatSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatSetting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        mContainer = (RelativeLayout) View.inflate(mContext, R.layout.float_setting_content, this);
        tv_audio_delay_time = (TextView) mContainer.findViewById(R.id.tv_audio_delay_time);
        sb_delay_time = (SeekBar) mContainer.findViewById(R.id.sb_delay_time);
        // The delay range is 0 to 10 seconds.
        sb_delay_time.setMax(10);
        // The cast applies before the division, so stored milliseconds become an int and are
        // integer-divided. For example, 3500 ms shows as 3. A stored value above 10000 is clamped
        // by the SeekBar to 10, while the label below still shows the full seconds.
        sb_delay_time.setProgress((int) SPUtils.getFloatVoiceDelayTime() / 1000);
        tv_audio_delay_time.setText((int) SPUtils.getFloatVoiceDelayTime() / 1000 + "s");
        // The listener is attached after the initial setProgress, so loading the stored value does
        // not immediately write back a rounded one (3500 would otherwise become 3000).
        sb_delay_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_audio_delay_time.setText(seekBar.getProgress() + "s");
                // Converts seconds back to milliseconds, e.g. 7 becomes 7000. It widens to long
                // before multiplying.
                SPUtils.setFloatVoiceDelayTime(((long) seekBar.getProgress() * 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mContainer.findViewById(R.id.iv_float_swich).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts an event; stopping the float service is left to whichever subscriber
                // handles StopFloatService.
                EventBus.getDefault().post(new StopFloatService("stopFloatSelf"));
            }
        });
        mContainer.findViewById(R.id.tv_enter_app).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SplashActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that
                // is not an Activity, such as a floating window's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
