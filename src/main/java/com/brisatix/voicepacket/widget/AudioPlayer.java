/*
 * Wraps one shared MediaPlayer that plays audio by path, tracks its state in the static STATUS and
 * reports through three listener types. play works as a toggle: a new path is reset into the
 * player and prepared asynchronously, and onPrepared starts playback. A repeat call on the playing
 * path pauses it, and one on the paused path resumes it. While playing, mHandler polls the
 * position every mFreshTime milliseconds and passes it to the action listener. Completion resets
 * the player to FREE, while release drops it so that the next play builds a new one.
 */
package com.brisatix.voicepacket.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {

    private static final int CHECK_POSITION = 0;

    private MediaPlayer mediaPlayer;
    /**
     * Holds a Status ordinal rather than the enum and is compared against ordinals. Because it is
     * static, every reader sees the one player's state.
     */
    public static int STATUS = Status.FREE.ordinal();
    private String mAudioPath;
    private static AudioPlayer mInstance;
    private AudioActionListener mAudioActionListener;
    private AudioExceptionListener mAudioExceptionListener;
    private AudioCompletedListener mAudioCompletedListener;
    /**
     * Polling interval in milliseconds, shared by all instances. setOnAudioActionListener replaces
     * it and never sets it below 20.
     */
    private static long mFreshTime = 1000;
    /**
     * Passed to AudioPlayerError for an empty path; the next code marks a failed setDataSource.
     */
    public final static int AUDIO_PATH_ERROR = 253;
    public final static int AUDIOPLAYER_INIT_ERROR = 254;
    public final static int AUDIO_FORMAT_ERROR = 255;

    public boolean isPlayer(){
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public enum Status {
        FREE, PLAYING, PAUSE, STOP, PREPARING
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance. Each
     * CHECK_POSITION message reports the position and schedules the next one, and the chain ends
     * once the player stops playing.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_POSITION:
                    if (mAudioActionListener != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mAudioActionListener.position(mediaPlayer.getCurrentPosition());
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
                        }
                    }
                    break;
            }
        }
    };

    private AudioPlayer() {
        initPlayer();
    }

    public static AudioPlayer getInstance() {

        if (mInstance == null) {
            synchronized (AudioPlayer.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayer();
                }
            }
        }

        return mInstance;
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Reports the duration before starting playback, then restarts the polling chain. Removing
        // pending messages first keeps only one chain running.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (mAudioActionListener != null) {
                    mAudioActionListener.prepared(mediaPlayer.getDuration());
                }
                mediaPlayer.start();
                STATUS = Status.PLAYING.ordinal();
                if (mHandler != null) {
                    mHandler.removeMessages(CHECK_POSITION);
                    mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
                }
                if (mAudioActionListener != null) {
                    mAudioActionListener.play();
                }
            }
        });

        // complete resets the player and fires completed before AudioCompleted is called.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                complete();
                if (mAudioCompletedListener != null) {
                    mAudioCompletedListener.AudioCompleted();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int i) {
                if (mAudioExceptionListener != null) {
                    mAudioExceptionListener.AudioPlayerError(what);
                }
                // Returning false makes MediaPlayer also call the completion listener, so an error
                // still ends in complete.
                return false;
            }
        });
    }

    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            if (mAudioExceptionListener != null) {
                mAudioExceptionListener.AudioPlayerError(AUDIO_PATH_ERROR);
            }
            return;
        }

        // The same path while playing pauses it, so play acts as a toggle; a different path stops
        // the current one first.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (path.equals(mAudioPath)) {
                pause();
                return;
            }
            stop();
        }

        // A call while preparation is pending cancels it: the player is stopped, reset and set to
        // FREE, and this call does not load the new path.
        if (STATUS == Status.PREPARING.ordinal()) {
            STATUS = Status.FREE.ordinal();
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else {
            // Only a paused player on the same path resumes instead of reloading.
            if (mediaPlayer != null && path.equals(mAudioPath) && STATUS == Status.PAUSE.ordinal()) {
                resume();
                return;
            } else {
                if (mediaPlayer == null) {
                    initPlayer();
                }

                // reset returns the player to its idle state, where setDataSource is allowed.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(path);
                } catch (IOException e) {
                    if (mAudioExceptionListener != null) {
                        mAudioExceptionListener.AudioPlayerError(AUDIOPLAYER_INIT_ERROR);
                    }
                    e.printStackTrace();
                    return;
                }

                // The path and PREPARING are set only after setDataSource succeeds, so a failed
                // path does not count as current.
                mAudioPath = path;
                STATUS = Status.PREPARING.ordinal();
                mediaPlayer.prepareAsync();
            }
        }
    }

    public interface AudioCompletedListener {
        void AudioCompleted();
    }

    public void setOnAudioCompletedListener(AudioCompletedListener listener) {
        mAudioCompletedListener = listener;
    }

    public boolean seekTo(long pos) {
        boolean isSeek = false;
        if (mediaPlayer != null) {
            // The position is cast to int milliseconds. true is returned whenever a player exists,
            // without checking the seek itself.
            mediaPlayer.seekTo((int) pos);
            isSeek = true;
        }
        return isSeek;
    }

    public void loopUI(boolean isLoop) {
        // Acts only while playing: false stops the polling chain, and true restarts it after one
        // interval.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && mHandler != null) {
            mHandler.removeMessages(CHECK_POSITION);
            if (isLoop) {
                mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
            }
        }
    }

    public boolean resume() {
        boolean isPlaying = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            STATUS = Status.PLAYING.ordinal();

            if (mHandler != null) {
                mHandler.removeMessages(CHECK_POSITION);
                mHandler.sendEmptyMessageDelayed(CHECK_POSITION, mFreshTime);
            }
            if (mAudioActionListener != null) {
                mAudioActionListener.resume();
            }

            isPlaying = true;
        }

        return isPlaying;
    }

    public boolean stop() {
        boolean isStop = false;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            STATUS = Status.STOP.ordinal();
            if (mAudioActionListener != null) {
                mAudioActionListener.stop();
            }
            isStop = true;
        }

        return isStop;
    }

    public boolean pause() {
        boolean isPause = false;

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                STATUS = Status.PAUSE.ordinal();
            } else {
                // On a player that is not playing, pause stops and resets it to STOP instead. Both
                // cases fire pause on the listener.
                mediaPlayer.stop();
                mediaPlayer.reset();
                STATUS = Status.STOP.ordinal();
            }
            if (mAudioActionListener != null) {
                mAudioActionListener.pause();
            }
            isPause = true;
        }

        return isPause;
    }

    public boolean complete() {
        boolean isComplete = false;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            STATUS = Status.FREE.ordinal();
            if (mAudioActionListener != null) {
                mAudioActionListener.completed();
            }
            isComplete = true;
        }

        return isComplete;
    }

    public boolean release() {
        boolean isRelease = false;

        // After release the player is null; play builds a new one, and getCurrent and getDuration
        // return -1.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            STATUS = Status.FREE.ordinal();
            isRelease = true;
        }

        return isRelease;
    }

    public interface AudioActionListener {
        void prepared(long duration);

        void play();

        void pause();

        void stop();

        void resume();

        void completed();

        void position(long position);
    }

    public void setOnAudioActionListener(long freshTime, AudioActionListener listener) {
        mAudioActionListener = listener;
        // For example, 5 becomes 20, while 500 stays 500.
        mFreshTime = freshTime <= 20 ? 20 : freshTime;
    }

    public interface AudioExceptionListener {
        void AudioPlayerError(int errorType);
    }

    public void setOnAudioExceptionListener(AudioExceptionListener listener) {
        mAudioExceptionListener = listener;
    }

    public long getCurrent() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    public int getStatus() {
        return STATUS;
    }
}
