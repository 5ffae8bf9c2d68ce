package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stand-in for com.warkiz.widget.IndicatorSeekBar (IndicatorSeekBar library, which no registry
 * serves): a SeekBar with its value shown in a line of text above it. Its range comes from
 * android:min and android:max in the layout.
 */
public class IndicatorSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final TextView mIndicator;
    private final SeekBar mSeekBar;
    private final int mMin;
    private String mFormat = "${PROGRESS}";
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The range comes from android:min and android:max, unlike the IndicatorSeekBar library,
        // which reads its own isb_min and isb_max attributes; a layout that sets only those gets 0
        // to 100 here.
        mMin = attrs.getAttributeIntValue(ANDROID, "min", 0);
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(attrs.getAttributeIntValue(ANDROID, "max", 100) - mMin);
        addView(mIndicator);
        addView(mSeekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        setProgress(0);
        showProgress();
    }

    /** format: the indicator's text, in which ${PROGRESS} stands for the value. */
    public void setIndicatorTextFormat(String format) {
        mFormat = format;
        showProgress();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public float getProgressFloat() {
        return mSeekBar.getProgress() + mMin;
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress - mMin);
    }

    private void showProgress() {
        mIndicator.setText(mFormat.replace("${PROGRESS}", String.valueOf(mSeekBar.getProgress() + mMin)));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showProgress();
        if (mListener != null) {
            mListener.onSeeking(new SeekParams(this, progress + mMin, fromUser));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
    }
}
