/*
 * Shows a bottom sheet with three share rows; tapping one builds a webpage share from the share
 * bean, passes it to ShareSDK for the platform that row names, and dismisses the sheet. The
 * constructors store the bean and the lock flag in the arguments. onCreateView reads them back
 * before initView uses isLock to pick the hint and title, and share later reads shareBean, so
 * onCreateView must run before any click. The optional callback gets true when the platform
 * reports completion and false on an error or a cancel.
 */
package com.brisatix.voicepacket.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.PlaydeatalData;

import java.util.HashMap;

/**
 * The constructors put the share data and lock flag in the arguments, so the framework can make
 * the sheet again through the no-argument constructor, e.g. after a rotation; the lint check on
 * fragment constructors is suppressed. The callback is held in a field only, so a sheet made
 * again reports its share to none.
 */
@SuppressLint("ValidFragment")
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Null until onCreateView copies it out of the arguments; share dereferences it without a
     * check.
     */
    private PlaydeatalData.DataBean.ShareBean shareBean;
    private boolean isLock;
    private ShareCallBack shareCallBack;


    public CustomBottomSheetDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CustomBottomSheetDialogFragment(PlaydeatalData.DataBean.ShareBean shareBean) {
        // No callback and not locked, so the sheet shows the plain share title and the share
        // result goes nowhere.
        this(shareBean, null, false);
    }

    /**
     * isLock only changes the hint visibility and the title text; the share itself is built the
     * same way in both cases.
     */
    public CustomBottomSheetDialogFragment(PlaydeatalData.DataBean.ShareBean shareBean, ShareCallBack shareCallBack, boolean isLock) {
        this.shareCallBack = shareCallBack;
        Bundle args = new Bundle();
        args.putSerializable("shareBean", shareBean);
        args.putBoolean("isLock", isLock);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An instance made with the no-argument constructor needs arguments set before it is
        // shown, because getArguments is read here without a null check.
        shareBean = (PlaydeatalData.DataBean.ShareBean) getArguments().getSerializable("shareBean");
        isLock = getArguments().getBoolean("isLock");
        View v = inflater.inflate(R.layout.layout_shareplay, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        View ll_sharewx = v.findViewById(R.id.ll_sharewx);
        View ll_shareqq = v.findViewById(R.id.ll_shareqq);
        View ll_sharewb = v.findViewById(R.id.ll_sharewb);
        TextView tv_lock_hint = (TextView) v.findViewById(R.id.tv_lock_hint);
        TextView bottomsheet_text = (TextView) v.findViewById(R.id.bottomsheet_text);

        // Locked: the hint is shown and the title asks the user to share in order to unlock.
        // Otherwise the hint is removed from layout and a plain share title is shown.
        if (isLock) {
            tv_lock_hint.setVisibility(View.VISIBLE);
            bottomsheet_text.setText("分享后才能解锁哦");
        } else {
            tv_lock_hint.setVisibility(View.GONE);
            bottomsheet_text.setText("分享好友");
        }
        ll_sharewx.setOnClickListener(this);
        ll_shareqq.setOnClickListener(this);
        ll_sharewb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sharewx:
                // The sheet is dismissed right after the share starts. The anonymous listener
                // keeps a reference to this fragment, so the result still reaches shareCallBack
                // after dismissal.
                share("Wechat");
                dismiss();
                break;
            case R.id.ll_shareqq:
                share(QQ.NAME);
                dismiss();
                break;
            case R.id.ll_sharewb:
                share(WechatMoments.NAME);
                dismiss();
                break;
        }
    }

    /**
     * The same H5 URL is used as the title link, the site link and the page link, and the share
     * type is a webpage.
     */
    private void share(String platName) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareBean.getTitle());
        shareParams.setTitleUrl(shareBean.getH5_url());
        shareParams.setText(shareBean.getDesc());
        shareParams.setSite("示例工作室");
        shareParams.setSiteUrl(shareBean.getH5_url());
        shareParams.setUrl(shareBean.getH5_url());
        if (shareBean.getPic_url().contains("http")) {
            shareParams.setImageUrl(shareBean.getPic_url());
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(platName);
        // Completion maps to true, while error and cancel both map to false. Each handler checks
        // for null because the one-argument constructor passes no callback.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (shareCallBack != null) {
                    shareCallBack.shareSuccess(true);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (shareCallBack != null) {
                    shareCallBack.shareSuccess(false);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (shareCallBack != null) {
                    shareCallBack.shareSuccess(false);
                }
            }
        });
        platform.share(shareParams);
    }

    /**
     * Called once per share attempt with its outcome.
     */
    public interface ShareCallBack {
        void shareSuccess(boolean isSuccess);
    }
}
