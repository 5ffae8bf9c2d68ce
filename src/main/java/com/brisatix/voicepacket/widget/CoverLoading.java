/*
 * Overlays loading, empty and failure messages on a content area, showing at most one of them at a
 * time. init inflates the layout into this view with the loading message visible. setResult
 * switches among the three messages or hides them all, and a tap on the failure message calls the
 * reload listener.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisatix.voicepacket.R;

public class CoverLoading extends RelativeLayout {

    private Context mContext;
    private TextView cover_loading, cover_null, cover_fail;
    private RelativeLayout mContainer;
    private ReloadListener mListener;
    public CoverLoading(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CoverLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CoverLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CoverLoading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    public enum LoadingResult {
        SUCCESS, NULL, LOADING, FAIL
    }

    private void init() {
        // Inflating with this view as root returns this view, so mContainer refers to the cover
        // itself.
        mContainer = (RelativeLayout) View.inflate(mContext, R.layout.cover_loading, this);
        cover_loading = mContainer.findViewById(R.id.cover_loading);
        cover_loading.setVisibility(VISIBLE);
        cover_null = mContainer.findViewById(R.id.cover_null);
        cover_null.setVisibility(GONE);
        cover_fail = mContainer.findViewById(R.id.cover_fail);
        cover_fail.setVisibility(GONE);

        // Only the failure message reacts to taps, and with no listener set a tap does nothing.
        cover_fail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onReloadClicked();
                }
            }
        });
    }

    public void setResult(LoadingResult result) {


        // SUCCESS hides all three messages so the content underneath shows. A null result throws
        // NullPointerException from the switch.
        switch (result) {
            case SUCCESS:
                cover_loading.setVisibility(GONE);
                cover_null.setVisibility(GONE);
                cover_fail.setVisibility(GONE);
                break;
            case LOADING:
                cover_loading.setVisibility(VISIBLE);
                cover_null.setVisibility(GONE);
                cover_fail.setVisibility(GONE);
                break;
            case FAIL:
                cover_loading.setVisibility(GONE);
                cover_null.setVisibility(GONE);
                cover_fail.setVisibility(VISIBLE);
                break;
            case NULL:
                cover_loading.setVisibility(GONE);
                cover_null.setVisibility(VISIBLE);
                cover_fail.setVisibility(GONE);
                break;
        }
    }

    public interface ReloadListener {
        void onReloadClicked();
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnReloadClickListener(ReloadListener listener) {
        mListener = listener;
    }
}
