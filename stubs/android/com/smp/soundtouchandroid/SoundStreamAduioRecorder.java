/*
 * Records and plays back through two worker threads that each run until their field stops pointing
 * at them. startRecord skips the 44 header bytes and streams microphone samples to the file.
 * stopRecord clears mRecordThread and joins the thread so the header, written last with the true
 * data length, is in place before it returns the name that startPlay takes. startPlay reads that
 * whole file, drops its header, resamples the samples through SoundTouch.process and saves them
 * under a new header. It then writes them to the AudioTrack in chunks of bufferSize until stopPlay
 * clears mPlayThread.
 */
package com.smp.soundtouchandroid;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for com.smp.soundtouchandroid.SoundStreamAduioRecorder (the SoundTouch Android
 * library, which no registry serves). It records the microphone (AudioRecord, 16-bit at 8000 Hz,
 * the SoundTouch's channel count) on a thread into a WAV file in the app's files directory, and
 * plays a "tuned" copy of a recording, run through the SoundTouch's current settings, on an
 * AudioTrack. Calls in the wrong state do nothing.
 */
public class SoundStreamAduioRecorder {
    private static final int SAMPLE_RATE = 8000;
    private static final int HEADER_SIZE = 44;

    private final Context mContext;
    private final SoundTouch mSoundTouch;
    private volatile Thread mRecordThread;
    private volatile Thread mPlayThread;
    private String mRecordName;

    public SoundStreamAduioRecorder(Context context, SoundTouch soundTouch) {
        mContext = context;
        mSoundTouch = soundTouch;
    }

    public void startRecord() {
        if (mRecordThread != null) {
            return;
        }
        int channelConfig = mSoundTouch.channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final File file = mContext.getFileStreamPath("record" + System.currentTimeMillis() + ".wav");
        mRecordName = file.getName();
        record.startRecording();
        mRecordThread = new Thread() {
            @Override
            public void run() {
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.seek(HEADER_SIZE);
                    byte[] buffer = new byte[bufferSize];
                    while (mRecordThread == this) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    out.seek(0);
                    out.write(header((int) out.length() - HEADER_SIZE));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    record.stop();
                    record.release();
                }
            }
        };
        mRecordThread.start();
    }

    /** Ends the recording, waits for its file to be complete and returns the file's name. */
    public String stopRecord() {
        Thread thread = mRecordThread;
        if (thread == null) {
            return null;
        }
        mRecordThread = null;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mRecordName;
    }

    /** Writes "tuned" + name, the recording name changed by the SoundTouch, and plays it. */
    public void startPlay(String name) {
        if (name == null || mPlayThread != null) {
            return;
        }
        final byte[] pcm;
        try (FileInputStream in = mContext.openFileInput(name);
             FileOutputStream out = mContext.openFileOutput("tuned" + name, Context.MODE_PRIVATE)) {
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                wav.write(buffer, 0, read);
            }
            byte[] recorded = wav.toByteArray();
            pcm = mSoundTouch.process(Arrays.copyOfRange(recorded, HEADER_SIZE, recorded.length));
            out.write(header(pcm.length));
            out.write(pcm);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int channelConfig = mSoundTouch.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        final int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        mPlayThread = new Thread() {
            @Override
            public void run() {
                track.play();
                for (int offset = 0; offset < pcm.length && mPlayThread == this; offset += bufferSize) {
                    track.write(pcm, offset, Math.min(bufferSize, pcm.length - offset));
                }
                track.stop();
                track.release();
                if (mPlayThread == this) {
                    mPlayThread = null;
                }
            }
        };
        mPlayThread.start();
    }

    public void stopPlay() {
        stopPlay(true);
    }

    /** Stops playing; with wait, returns only once the player has let go of the AudioTrack. */
    public void stopPlay(boolean wait) {
        Thread thread = mPlayThread;
        mPlayThread = null;
        if (wait && thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The 44-byte WAV header of dataLength bytes of 16-bit PCM in this recorder's format. */
    private byte[] header(int dataLength) {
        int blockAlign = 2 * mSoundTouch.channels;
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes()).putInt(dataLength + 36).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) mSoundTouch.channels).putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE * blockAlign).putShort((short) blockAlign).putShort((short) 16)
                .put("data".getBytes()).putInt(dataLength);
        return buffer.array();
    }
}
