/*
 * Plays a raw PCM file, 16-bit mono at 8000 Hz, by streaming it into an AudioTrack from a worker
 * thread. One shared instance holds the track, the read buffer and the playingstart flag.
 * startPlay builds a fresh track, sets the flag and starts a PlayThread, which copies file chunks
 * into the track while the flag stays set. At end of file the thread stops and releases the track
 * itself, then calls the completion listener on that worker thread.
 */
package com.brisatix.voicepacket.widget;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioPCMPlayer {


    private final static String TAG = AudioPCMPlayer.class.getSimpleName();



    //AudioTrack播放音乐的缓冲大小i
    private int minPlayBufferSize = 0;

    private static AudioPCMPlayer mInstance;
    //播放
    private AudioTrack mAudioTrack;
    private byte[] playerBuffer;
    //是否正在播放
    private boolean playingstart = false;
    //播放线程
    private PlayThread playThread = null;
    /**
     * Path from the last startPlay call, compared on the next call to tell a repeat from a new
     * file.
     */
    private String PCMPath = "";

    private AudioPCMPlayer() {
        initPCMPlayer();
    }

    public static AudioPCMPlayer getInstance() {

        if (mInstance == null) {
            synchronized (AudioPCMPlayer.class) {
                if (mInstance == null) {
                    mInstance = new AudioPCMPlayer();
                }
            }
        }

        return mInstance;
    }

    private void initPCMPlayer() {
        //获取播放缓存大小
        minPlayBufferSize = AudioTrack.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // The track holds three minimum buffers, and playerBuffer is the same size. If the minimum
        // were 640 bytes, each chunk would be 1920 bytes, which is 960 samples or 120 ms at 8000
        // Hz. This first track is replaced on every startPlay.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minPlayBufferSize * 3, AudioTrack.MODE_STREAM);//创建AudioTrack

        playerBuffer = new byte[minPlayBufferSize * 3];

    }

    public boolean isPlaying() {
        return playingstart;
    }


    public interface AudioCompletedListener {
        void AudioCompleted();
    }

    public void setOnAudioCompletedListener(AudioCompletedListener listener) {
        mAudioCompletedListener = listener;
    }
    private AudioCompletedListener mAudioCompletedListener;

    //开始播放
    public void startPlay(String filename) {

        // With the same path while playing, clearing the flag ends the play thread's loop, so a
        // second call acts as a stop. The track is not released here; the next startPlay or
        // stopPlay does that.
        if (PCMPath.equals(filename)) {
            if (playingstart) {
                playingstart = false;
                return;
            }
        } else {
            if (playingstart) {
                stopPlay();
            }
        }
        // Recorded before the buffer-size check, so PCMPath names the requested file even when
        // nothing starts.
        PCMPath = filename;

        if (minPlayBufferSize == 0) {
            return;
        }
        // A new AudioTrack is built on every start. stopPlay first waits for the last play thread
        // and releases the old track, unless that thread already did when its file ended.
        stopPlay();
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minPlayBufferSize * 3, AudioTrack.MODE_STREAM);//创建AudioTrack
        mAudioTrack.play();//开始播放
        // Set before the thread starts, since its loop exits at once if it sees the flag false.
        playingstart = true;
        playThread = new PlayThread(filename);
        playThread.start();
    }

    //停止播放
    public void stopPlay(boolean wait) {
        playingstart = false;

        if (mAudioTrack != null) {
            // A released track no longer reports STATE_INITIALIZED. So a second stopPlay, or one
            // after the play thread released the track, skips stop and release.
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
                mAudioTrack.release();//释放
            }
        }
        if (playThread != null && playThread.isAlive() == true) {
            playThread.interrupt();
        }
        // A listener on the play thread cannot wait for that thread to end.
        if (wait && playThread != null && playThread != Thread.currentThread()) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        playThread = null;
    }

    public void stopPlay() {
        stopPlay(true);
    }

    class PlayThread extends Thread {
        private String fileName;
        private FileInputStream playInputStream = null;

        /**
         * Opens the file on the caller's thread; a null name or a missing file leaves the stream
         * null for run to retry.
         */
        PlayThread(String filename) {
            fileName = filename;

            try {
                if (filename != null)
                    playInputStream = new FileInputStream(filename);
            } catch (FileNotFoundException e) {
            }
        }

        public void run() {

            try {
                // Opened here only if the constructor could not, so no second stream is left open.
                if (playInputStream == null)
                    playInputStream = new FileInputStream(this.fileName);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }

            int i = 0;

            while (playingstart && playInputStream != null) {

                //从文件流中读取数据
                i = 0;
                try {
                    // Gives the number of bytes read, or -1 at end of file. On an IO error i stays
                    // 0, nothing is written and the loop reads again.
                    i = playInputStream.read(playerBuffer, 0, playerBuffer.length);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (i != -1) {
                    if (i != 0) {
                        //将数据写入AudioTrack中,开启线程播放
                        if (playingstart) {
                            // The flag is checked again after the read, since stopPlay may have
                            // cleared it from another thread in the meantime.
                            mAudioTrack.write(playerBuffer, 0, i);
                        } else {
                            playingstart = false;
                            try {
                                mAudioTrack.stop();//停止播放
                                mAudioTrack.release();//释放
                                playingstart = false;
                                this.interrupt();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    //读取完毕
                    Log.d(TAG, "file read finish!");

                    try {
                        playInputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        playingstart = false;
                        try {
                            mAudioTrack.stop();//停止播放
                            mAudioTrack.release();//释放
                            playingstart = false;
                            this.interrupt();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The flag is already cleared at this point, so isPlaying returns false
                        // inside the listener.
                        if (mAudioCompletedListener != null) {
                            mAudioCompletedListener.AudioCompleted();
                        }

                    }
                }
            }

            //播放线程结束前关闭流
            if (playInputStream != null) {
                try {
                    // On the end-of-file path the stream was already closed; closing a
                    // FileInputStream a second time has no effect.
                    playInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
