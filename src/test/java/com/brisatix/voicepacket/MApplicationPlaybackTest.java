/*
 * Tests the playback that follows PlayerServiceData events posted on the default EventBus, reading
 * the result from the AudioPlayer singleton. The shadow media player is told that both test URLs
 * last 3000 ms and prepare at once. post() then runs the main looper so that each event's effects
 * are visible, and waitMs moves the looper clock forward for delayed starts and for completion.
 * The last test goes through SplashActivity and the TestSupport server to check that a feed row's
 * icon follows the playback state.
 */
package com.brisatix.voicepacket;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.data.eventbus.AudioCompleted;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.AudioPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MApplicationPlaybackTest {

    private static final String A = "http://127.0.0.1/a.wav";
    private static final String B = "http://127.0.0.1/b.wav";
    private int completed;

    @Before
    public void setUp() {
        // MediaInfo(3000, 0) means a duration of 3000 ms and no preparation delay, so completion
        // comes 3000 ms of looper time after playback starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(A), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(B), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static void post(PlayerServiceData data) {
        EventBus.getDefault().post(data);
        // Runs every main-looper task that is already due, so the handler work started by the
        // event finishes before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitMs(long ms) {
        // Advances the looper's fake clock, which runs delayed tasks that fall due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean playing() {
        return AudioPlayer.getInstance().isPlayer();
    }

    @Test
    public void playTogglesPauseAndResumeThenStops() {
        // A repeated PLAY of the same path toggles between playing and paused, while STOP leaves
        // the STOP status.
        post(new PlayerServiceData(PlayerServiceData.PLAY, A));
        assertTrue(playing());
        post(new PlayerServiceData(PlayerServiceData.PLAY, A));
        assertFalse(playing());
        assertEquals(AudioPlayer.Status.PAUSE.ordinal(), AudioPlayer.getInstance().getStatus());
        post(new PlayerServiceData(PlayerServiceData.PLAY, A));
        assertTrue(playing());
        post(new PlayerServiceData(PlayerServiceData.STOP, "stop"));
        assertFalse(playing());
        assertEquals(AudioPlayer.Status.STOP.ordinal(), AudioPlayer.getInstance().getStatus());
    }

    @Test
    public void delayedPlayWaitsForItsOwnSetting() {
        // Non-float delayed plays wait 3000 ms and float ones wait 1000 ms. So A is still silent
        // at 2900 ms and playing at 3100 ms, and B is silent at 900 ms and playing at 1100 ms.
        SPUtils.setVoiceDelayTime(3000);
        SPUtils.setFloatVoiceDelayTime(1000);
        post(new PlayerServiceData(PlayerServiceData.PLAY, A, "delay", false));
        waitMs(2900);
        assertFalse(playing());
        waitMs(200);
        assertTrue(playing());

        post(new PlayerServiceData(PlayerServiceData.STOP, "stop"));
        post(new PlayerServiceData(PlayerServiceData.PLAY, B, "delay", true));
        waitMs(900);
        assertFalse(playing());
        waitMs(200);
        assertTrue(playing());
    }

    @Test
    public void stopDropsAWaitingDelayedPlay() {
        post(new PlayerServiceData(PlayerServiceData.PLAY, A, "delay", false));
        // A STOP posted before the delay runs out cancels the pending start, so even 10 s later
        // nothing plays.
        post(new PlayerServiceData(PlayerServiceData.STOP, "stop"));
        waitMs(10000);
        assertFalse(playing());
    }

    @Subscribe
    public void onEvent(AudioCompleted data) {
        completed++;
    }

    @Test
    public void completionPostsAudioCompleted() {
        EventBus.getDefault().register(this);
        post(new PlayerServiceData(PlayerServiceData.PLAY, A));
        // 3500 ms is past the 3000 ms duration, so exactly one AudioCompleted is expected and
        // playback has ended.
        waitMs(3500);
        assertFalse(playing());
        assertEquals(1, completed);
    }

    private static int shownIcon(ImageView view) {
        // Gives the resource id the drawable was loaded from, which lets the test compare it with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void completionResetsThePlayingFeedRow() throws Exception {
        TestSupport.startServer();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ViewPager topics = activity.findViewById(R.id.vp_topic);
        // Waits until the first topic page exists and its feed holds more than two adapter
        // entries, header included.
        TestSupport.waitUntil(() -> topics.getChildCount() > 0
                && ((android.widget.ListView) topics.getChildAt(0)).getAdapter().getCount() > 2);
        android.widget.ListView feed = (android.widget.ListView) topics.getChildAt(0);
        // The feed's adapter is wrapped by HeaderViewListAdapter because of the header, so item 0
        // of the wrapped adapter is the first feed entry.
        RecommendFeed.DataBean.ListBean first = (RecommendFeed.DataBean.ListBean)
                ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getItem(0);
        // This URL gets a 1000 ms duration, so the 1500 ms wait below passes its completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The first data row comes right after the header views.
        View row = feed.getChildAt(feed.getHeaderViewsCount());
        ImageView state = row.findViewById(R.id.iv_play_state);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing());
        assertEquals(R.drawable.icon_audio_pause, shownIcon(state));
        waitMs(1500);
        assertFalse(playing());
        // Completion must switch the row's icon from pause back to play, and not only stop the
        // player.
        assertEquals(R.drawable.icon_audio_play, shownIcon(state));
    }
}
