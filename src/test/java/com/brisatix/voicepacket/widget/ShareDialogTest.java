/*
 * Shows a ShareDialog on a Robolectric activity with a share bean, taps its QQ button and checks
 * that the params last shared on the QQ platform carry the bean's title and H5 URL.
 */
package com.brisatix.voicepacket.widget;

import android.support.v7.app.AppCompatActivity;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.PlaydeatalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void tappedButtonSharesTheGivenShareInfo() {
        PlaydeatalData.DataBean.ShareBean bean = new PlaydeatalData.DataBean.ShareBean();
        bean.setTitle("王者开黑");
        bean.setH5_url("http://127.0.0.1/h5/101");
        ShareDialog dialog = new ShareDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.setShareBean(bean);
        dialog.show();
        dialog.findViewById(R.id.ll_shareqq).performClick();
        // ShareSDK.getPlatform gives one Platform per name, so this is the instance the dialog
        // shared through.
        Platform.ShareParams shared = ShareSDK.getPlatform(QQ.NAME).getLastShared();
        assertEquals("王者开黑", shared.get("title"));
        assertEquals("http://127.0.0.1/h5/101", shared.get("url"));
    }
}
