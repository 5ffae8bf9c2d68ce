/*
 * Robolectric tests for the floating overlay that FloatService creates, and for
 * FloatPlayListDetail on its own. setUp grants overlay permission and stores one playlist and one
 * audio row, and the tests read these back through the window's list adapters. startWindow creates
 * the service and takes the single window it added from the shadow window manager. The tests then
 * drive that window with clicks, raw touch events, a SeekBar and EventBus posts. They check its
 * visibility, its layout params, the values kept in SPUtils and the PlayerServiceData it posts.
 */
package com.brisatix.voicepacket;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisatix.voicepacket.data.eventbus.NotifyMyPlaylist;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBManager;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.FloatPlayListDetail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {

    private Application mApp;
    private ServiceController<FloatService> mController;
    private PlayerServiceData mPosted;
    /**
     * It carries the same "a1" as the detail row inserted in setUp, and the tests expect that row
     * to be the playlist's only audio.
     */
    private DBFloatPlaylist mPlaylist = new DBFloatPlaylist(null, "7", "开黑", null, "1", "a1", null);

    @Subscribe
    public void onEvent(PlayerServiceData data) {
        // Keeps only the latest event. The first test registers this object just before the audio
        // tap, so earlier posts are not recorded.
        mPosted = data;
    }

    @Before
    public void setUp() {
        // Makes Settings.canDrawOverlays report true while the service builds its window.
        ShadowSettings.setCanDrawOverlays(true);
        mApp = RuntimeEnvironment.getApplication();
        DBManager.getDaoSession(mApp).getDBFloatPlaylistDao().insert(mPlaylist);
        DBManager.getDaoSession(mApp).getDBFloatPlayListDetailDao().insert(new DBFloatPlayListDetail(null, "a1", "集合", "http://127.0.0.1/a1.mp3", "c1", null, null, null, null));
    }

    private View startWindow() {
        // create() runs only onCreate, so the window must already be added when onCreate returns.
        // The size check fails if no window was added or if more than one was.
        mController = Robolectric.buildService(FloatService.class).create();
        List<View> views = windows();
        assertEquals(1, views.size());
        return views.get(0);
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) mApp.getSystemService(Application.WINDOW_SERVICE);
        // The shadow lists the views that were added and not yet removed. The switch test relies
        // on this list becoming empty once the window is gone.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static String rowText(ListView list, int position, int textId) {
        // Builds a fresh row from the adapter with no convertView, so the text can be read even
        // though the ListView was never laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void unfoldsToStoredPlaylistsAndAudioTapPostsDelayedFloatPlay() {
        // The position is stored before the service starts, and the window is expected to open at
        // exactly these x and y values.
        SPUtils.setParamX(30);
        SPUtils.setParamY(200);
        View window = startWindow();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(200, params.y);
        View panel = window.findViewById(R.id.ll_float_panel);
        assertEquals(View.GONE, panel.getVisibility());
        // The handle toggles the panel: this click shows it, and the second click further down
        // hides it again.
        window.findViewById(R.id.tv_float_handle).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        ListView playlists = (ListView) window.findViewById(R.id.lv_playlist);
        // The list shows one row more than setUp stored, and the stored playlist sits at position
        // 1.
        assertEquals(2, playlists.getAdapter().getCount());
        assertEquals("开黑", rowText(playlists, 1, R.id.tv_float_playlist_title));
        DBManager.getDaoSession(mApp).getDBFloatPlaylistDao().insert(new DBFloatPlaylist(null, "8", "新建", null, "0", "", null));
        // Posting NotifyMyPlaylist makes the open list read the database again, so one more stored
        // playlist takes the count from 2 to 3.
        EventBus.getDefault().post(new NotifyMyPlaylist("notify"));
        assertEquals(3, playlists.getAdapter().getCount());

        // Opening row 1 swaps in its audio list and shows the playlist's name as the title.
        playlists.performItemClick(null, 1, 1);
        assertEquals("开黑", ((TextView) window.findViewById(R.id.tv_float_title)).getText().toString());
        ListView audios = (ListView) window.findViewById(R.id.lv_playlist_detail);
        assertEquals(1, audios.getAdapter().getCount());
        assertEquals("集合", rowText(audios, 0, R.id.tv_float_audio_title));
        EventBus.getDefault().register(this);
        // A tap on an audio posts PLAY with that audio's path, the "delay" marker and the float
        // flag set. MApplicationPlaybackTest shows that this combination waits for the float delay
        // setting.
        audios.performItemClick(null, 0, 0);
        assertEquals(PlayerServiceData.PLAY, mPosted.getCode());
        assertEquals("http://127.0.0.1/a1.mp3", mPosted.getAudioPath());
        assertEquals("delay", mPosted.getDelay());
        assertTrue(mPosted.isFloat());

        // Back returns from the audio list to the playlist list and its heading.
        window.findViewById(R.id.tv_float_back).performClick();
        assertEquals("我的播单", ((TextView) window.findViewById(R.id.tv_float_title)).getText().toString());
        window.findViewById(R.id.tv_float_handle).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void detailMadeWithoutAPlaylistShowsTheOneGivenLater() {
        // Built from a context alone, the view starts with an empty adapter. notifyList fills it
        // from the playlist it is given.
        FloatPlayListDetail detail = new FloatPlayListDetail(mApp);
        ListView audios = (ListView) detail.findViewById(R.id.lv_playlist_detail);
        assertEquals(0, audios.getAdapter().getCount());
        detail.notifyList(mPlaylist);
        assertEquals("集合", rowText(audios, 0, R.id.tv_float_audio_title));
    }

    @Test
    public void settingStoresDelayAndSwitchStopsService() {
        View window = startWindow();
        window.findViewById(R.id.tv_float_handle).performClick();
        window.findViewById(R.id.tv_float_setting).performClick();
        ((SeekBar) window.findViewById(R.id.sb_delay_time)).setProgress(4);
        assertEquals(4000, SPUtils.getFloatVoiceDelayTime());
        assertEquals("4s", ((TextView) window.findViewById(R.id.tv_audio_delay_time)).getText().toString());

        // The switch must both remove the overlay window and stop the service through stopSelf.
        window.findViewById(R.id.iv_float_swich).performClick();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(mController.get()).isStoppedBySelf());
    }

    @Test
    public void dragMovesWindowAndStoresPosition() {
        View window = startWindow();
        View handle = window.findViewById(R.id.tv_float_handle);
        long now = SystemClock.uptimeMillis();
        // The finger moves 100 px right and 50 px down. Afterwards the test expects x 100 and y
        // 950 in SPUtils and x 100 on the window. The panel must stay hidden, so a drag does not
        // count as a tap on the handle.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 110, 60, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 110, 60, 0));
        assertEquals(100, SPUtils.getParamX());
        assertEquals(950, SPUtils.getParamY());
        assertEquals(100, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        assertEquals(View.GONE, window.findViewById(R.id.ll_float_panel).getVisibility());
    }
}
