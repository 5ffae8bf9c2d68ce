/*
 * Sets up app-wide state at start. It creates the default playlist once, forwards AudioPlayer's
 * completion as an AudioCompleted event, and registers for PlayerServiceData events, which it
 * turns into AudioPlayer calls on the main thread. A delayed play is held in mDelayedPlay, so a
 * later PLAY or STOP can cancel it.
 */
package com.brisatix.voicepacket;

import android.app.Application;
import android.os.Handler;

import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.AudioPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The application. It also receives every screen's PlayerServiceData and drives AudioPlayer.
 */
public class MApplication extends Application {

    private static MApplication mInstance;
    private Handler mHandler;
    /**
     * The one pending delayed play, if any.
     */
    private Runnable mDelayedPlay;

    public static MApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mHandler = new Handler();
        // The SPUtils flag stops the default playlist from being inserted again on later starts.
        // It is set only after the insert.
        if (!SPUtils.isPlaylistCreated()) {
            DBFloatPlayListDaoHelp.insert(this, new DBFloatPlaylist(null, null, "我的最爱", null, "0", "", null));
            SPUtils.setPlaylistCreated(true);
        }
        AudioPlayer.getInstance().setOnAudioCompletedListener(new AudioPlayer.AudioCompletedListener() {
            @Override
            public void AudioCompleted() {
                EventBus.getDefault().post(new AudioCompleted());
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PlayerServiceData data) {
        switch (data.getCode()) {
            case PlayerServiceData.PLAY:
                // Cancels any pending delayed play, so of two quick PLAY events only the newer one
                // sounds.
                mHandler.removeCallbacks(mDelayedPlay);
                // Only whether a delay is present matters. Its length comes from SPUtils: the
                // float setting when the request came from the float window, the main setting
                // otherwise.
                if (data.getDelay() == null) {
                    AudioPlayer.getInstance().play(data.getAudioPath());
                } else {
                    mDelayedPlay = new Runnable() {
                        @Override
                        public void run() {
                            AudioPlayer.getInstance().play(data.getAudioPath());
                        }
                    };
                    mHandler.postDelayed(mDelayedPlay, data.isFloat() ? SPUtils.getFloatVoiceDelayTime() : SPUtils.getVoiceDelayTime());
                }
                break;
            case PlayerServiceData.PAUSE:
                AudioPlayer.getInstance().pause();
                break;
            case PlayerServiceData.RESUME:
                AudioPlayer.getInstance().resume();
                break;
            case PlayerServiceData.STOP:
                // Also cancels any pending delayed play, so a clip does not start after STOP.
                mHandler.removeCallbacks(mDelayedPlay);
                AudioPlayer.getInstance().stop();
                break;
        }
    }
}
