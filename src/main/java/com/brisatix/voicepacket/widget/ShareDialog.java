/*
 * Bottom-anchored dialog spanning the full width, with three buttons that share the current
 * audio's page through ShareSDK. The caller supplies a ShareBean with setShareBean before a button
 * is tapped. onCreate sets up the window and wires the buttons. share builds webpage ShareParams
 * from the bean and sends them to the platform picked by the tapped button. All three result
 * callbacks are empty, so success, error and cancel have no effect here.
 */
package com.brisatix.voicepacket.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.PlaydeatalData;

import java.util.HashMap;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the title, description, page URL and picture URL that share reads on every tap.
     */
    private PlaydeatalData.DataBean.ShareBean shareBean;

    public ShareDialog(Context context) {
        // Only this constructor applies the share_dialog style; the others use the theme they are
        // given or the default.
        super(context, R.style.share_dialog);
        mContext = context;
    }

    protected ShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setShareBean(PlaydeatalData.DataBean.ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_shareplay);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // MATCH_PARENT, so the dialog window takes the full width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        // The dialog can be dismissed with back or an outside tap as the style allows.
        setCancelable(true);
        initView();
    }

    private void initView() {
        View ll_sharewx = findViewById(R.id.ll_sharewx);
        View ll_shareqq = findViewById(R.id.ll_shareqq);
        View ll_sharewb = findViewById(R.id.ll_sharewb);
        ll_sharewx.setOnClickListener(this);
        ll_shareqq.setOnClickListener(this);
        ll_sharewb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sharewx:
                // ShareSDK looks platforms up by name, so this literal must match the registered
                // WeChat platform name.
                share("Wechat");
                break;
            case R.id.ll_shareqq:
                share(QQ.NAME);
                break;
            case R.id.ll_sharewb:
                share(WechatMoments.NAME);
                break;
        }
    }

    /**
     * 分享到指定平台
     */
    private void share(String platformName) {
        // Every field below is read from shareBean, so setShareBean has to be called before a
        // button is tapped.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareBean.getTitle());
        sp.setTitleUrl(shareBean.getH5_url()); // 标题的超链接
        sp.setText(shareBean.getDesc());
        sp.setSite("示例工作室");
        sp.setSiteUrl(shareBean.getPic_url());
        sp.setUrl(shareBean.getH5_url());
        sp.setImageUrl(shareBean.getPic_url());
        // The share is sent as a webpage link to the H5 URL, with the title, text and picture URL
        // set above.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // The outcome is reported only to the listener set above, whose methods do nothing.
        platform.share(sp);
    }
}
