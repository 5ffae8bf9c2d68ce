/*
 * Drives SplashActivity under Robolectric against the test API server. It checks the two main
 * tabs, the topic tabs filled from the server's reply and the playlist list on the second page. It
 * also checks whether FloatService is started, depending on the overlay permission set through
 * ShadowSettings. Each test sets that flag before the activity is built, because the
 * started-service queue is read right after setup().
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsDiscoverAndMinePages() throws Exception {
        TestSupport.startServer();
        ShadowSettings.setCanDrawOverlays(false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TabLayout pages = activity.findViewById(R.id.tl_main);
        assertEquals("发现", pages.getTabAt(0).getText());
        assertEquals("我的", pages.getTabAt(1).getText());
        TabLayout topics = activity.findViewById(R.id.tl_topic);
        // The topic tabs arrive through an HTTP callback. waitUntil keeps running the main looper
        // until all three are there; without it the tab count would be read before the reply
        // lands.
        TestSupport.waitUntil(() -> topics.getTabCount() == 3);

        pages.getTabAt(1).select();
        TestSupport.waitUntil(() -> ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem() == 1);
        ListView playlists = activity.findViewById(R.id.lv_my_playlist);
        // The "我的最爱" playlist is expected at adapter position 1, not 0, so position 0 holds
        // another entry.
        assertEquals("我的最爱", ((DBFloatPlaylist) playlists.getAdapter().getItem(1)).getList_name());
        // With overlays refused, no service at all may have been started.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void startsTheFloatingWindowWhenOverlaysAreAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull(service);
        assertEquals(FloatService.class.getName(), service.getComponent().getClassName());
    }
}
