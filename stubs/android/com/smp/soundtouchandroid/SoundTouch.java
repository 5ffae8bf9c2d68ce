package com.smp.soundtouchandroid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for com.smp.soundtouchandroid.SoundTouch (the SoundTouch Android library, which no
 * registry serves). It holds a tempo and a pitch and changes interleaved 16-bit little-endian PCM
 * by plain resampling, so speed and pitch move together.
 */
public class SoundTouch {
    final int channels;
    private float tempo;
    private float pitchSemi;

    /**
     * tempo is a rate (1 = unchanged), pitchSemi a shift in semitones; track, samplingRate and
     * bytesPerSample (16-bit samples are assumed) are not needed by the resampling.
     */
    public SoundTouch(int track, int channels, int samplingRate, int bytesPerSample, float tempo, float pitchSemi) {
        this.channels = channels;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
    }

    /** percent: change of speed, 0 unchanged, 50 half again as fast, -50 half as fast. */
    public synchronized void setTempoChange(float percent) {
        tempo = 1 + percent / 100f;
    }

    public synchronized void setPitchSemi(float semitones) {
        pitchSemi = semitones;
    }

    /** Reads the input frames at a step of tempo x 2^(pitch/12), interpolating between frames. */
    synchronized byte[] process(byte[] pcm) {
        double step = tempo * Math.pow(2, pitchSemi / 12.0);
        int inFrames = pcm.length / (2 * channels);
        int outFrames = (int) (inFrames / step);
        ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer out = ByteBuffer.allocate(outFrames * 2 * channels).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outFrames; i++) {
            double position = i * step;
            int frame = (int) position;
            int next = Math.min(frame + 1, inFrames - 1);
            for (int c = 0; c < channels; c++) {
                int a = in.getShort((frame * channels + c) * 2);
                int b = in.getShort((next * channels + c) * 2);
                out.putShort((short) Math.round(a + (b - a) * (position - frame)));
            }
        }
        return out.array();
    }
}
