package com.warkiz.widget;

/**
 * Stand-in for com.warkiz.widget.SeekParams (IndicatorSeekBar library, which no registry serves):
 * what an IndicatorSeekBar hands to onSeeking.
 */
public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
