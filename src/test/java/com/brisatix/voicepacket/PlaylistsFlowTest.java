/*
 * Covers the playlist flows: PlaylistFragment's list, creating, renaming and deleting playlists,
 * adding audio through Add2ListActivity, and removing audio in PlayDeatalActivity. Each test
 * drives real activities and fragments through Robolectric, follows started intents with
 * getNextStartedActivity, and checks both the database, through the DAO helpers, and what the list
 * shows. showPlaylists sets mList, which shownNames and tap read. A favourites playlist appears on
 * first start, and every test assumes it is at row 1. The assertions show audio ids in a playlist
 * as a comma list, newest first, with duplicates skipped.
 */
package com.brisatix.voicepacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.dao.DBFloatPlayListDetailDao;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.dbdata.DBFloatPlayListDetail;
import com.brisatix.voicepacket.dbdata.DBFloatPlaylist;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDaoHelp;
import com.brisatix.voicepacket.dbmanager.DBFloatPlayListDetailDaoHelp;
import com.brisatix.voicepacket.fragment.PlaylistFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsFlowTest {

    /**
     * Set by showPlaylists, and set again after the fragment's view is rebuilt, because the old
     * ListView is then no longer shown.
     */
    private ListView mList;

    /** Shows PlaylistFragment as the "我的" page does and returns its host. */
    private FragmentActivity showPlaylists() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view and list exist as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlaylistFragment()).commitNow();
        mList = host.findViewById(R.id.lv_my_playlist);
        return host;
    }

    /** Row names as the list shows them, header left out. */
    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Starts at 1 because adapter position 0 is the header.
        for (int i = 1; i < mList.getAdapter().getCount(); i++) {
            names.add(((DBFloatPlaylist) mList.getAdapter().getItem(i)).getList_name());
        }
        return names;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from) {
        // Each call consumes the oldest started intent not yet read, so it must run once per
        // started activity, in order.
        return shadowOf(from).getNextStartedActivity();
    }

    private static DBFloatPlaylist stored(String name) {
        // Finds a playlist by name with a linear scan. It returns null when none matches, which
        // the rename and delete checks rely on.
        for (DBFloatPlaylist playlist : DBFloatPlayListDaoHelp.loadAll(RuntimeEnvironment.getApplication())) {
            if (name.equals(playlist.getList_name())) {
                return playlist;
            }
        }
        return null;
    }

    private static DBFloatPlayListDetail detail(String audioId) {
        List<DBFloatPlayListDetail> rows = DBFloatPlayListDetailDaoHelp.queryBuilder(RuntimeEnvironment.getApplication(),
                DBFloatPlayListDetailDao.Properties.Audio_id.eq(audioId));
        // Requires exactly one detail row for the audio id, even after the same audio has been
        // added to several playlists.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static RecommendFeed.DataBean.ListBean feed(String id) {
        RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
        bean.setId(id);
        bean.setTitle("标题" + id);
        // Every field is derived from the id, so an assertion such as "pic7" can tie a stored row
        // back to its bean.
        bean.setUrl("http://127.0.0.1:18931/" + id + ".mp3");
        bean.setCover_pic("pic" + id);
        return bean;
    }

    private static Intent with(Class<?> type, String key, Serializable value) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
    }

    /** Types the name into the new-playlist screen that from started, and confirms. */
    private static CreatePlaylistActivity createFrom(Activity from, String name) {
        // Fails unless the step just before this started CreatePlaylistActivity.
        Intent intent = next(from);
        assertEquals(CreatePlaylistActivity.class.getName(), intent.getComponent().getClassName());
        CreatePlaylistActivity create = start(CreatePlaylistActivity.class, intent);
        ((EditText) create.findViewById(R.id.et_playlist_name)).setText(name);
        create.findViewById(R.id.tv_create_confirm).performClick();
        return create;
    }

    @Test
    public void firstStartShowsFavouritesAndCreatingReloadsTheList() {
        FragmentActivity host = showPlaylists();
        // On first start the only playlist is favourites, and its stored count is "0".
        assertEquals(Arrays.asList("我的最爱"), shownNames());
        assertEquals("0", stored("我的最爱").getList_count());

        host.findViewById(R.id.iv_create_list).performClick();
        // A name made only of spaces is refused: a toast appears, the screen stays open and no
        // playlist is added.
        CreatePlaylistActivity create = createFrom(host, "  ");
        assertEquals("请输入播单名称", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(1, DBFloatPlayListDaoHelp.loadAll(host).size());

        ((EditText) create.findViewById(R.id.et_playlist_name)).setText("通勤");
        create.findViewById(R.id.tv_create_confirm).performClick();
        assertTrue(create.isFinishing());
        assertEquals("0", stored("通勤").getList_count());
        // Confirming finishes the screen, and the list already shows the new playlist without any
        // manual refresh.
        assertEquals(Arrays.asList("我的最爱", "通勤"), shownNames());
    }

    @Test
    public void aViewMadeAgainStillReloadsTheList() {
        FragmentActivity host = showPlaylists();
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching destroys and rebuilds the fragment's view. Creating a playlist
        // must still reload the new list, not the old one.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        mList = host.findViewById(R.id.lv_my_playlist);
        host.findViewById(R.id.iv_create_list).performClick();
        createFrom(host, "通勤");
        assertEquals(Arrays.asList("我的最爱", "通勤"), shownNames());
    }

    /** A finger down and up at x, y of view, and the time a tap takes. */
    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time lets the click that was posted after the touch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void headerTapOutsideItsEntriesOpensNothing() {
        FragmentActivity host = showPlaylists();
        // Runs pending layout work, so the rows have positions before the touches are aimed at
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // A touch at (2, 2) lands in the header outside its entries and opens nothing. A touch 2
        // px inside child 1, the favourites row, opens PlayDeatalActivity.
        tap(mList, 2, 2);
        assertNull(next(host));
        tap(mList, 2, mList.getChildAt(1).getTop() + 2);
        assertEquals(PlayDeatalActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void feedAudioGoesIntoAPlaylistOnceAndIntoANewOne() {
        Add2ListActivity add = start(Add2ListActivity.class, with(Add2ListActivity.class, "audio_id", feed("7")));
        ListView lists = add.findViewById(R.id.lv_local_list);
        // Item 0 of the picker is favourites. The bean's id becomes the list of audio, the count
        // goes to "1" and cover_pic ends up in the detail row.
        lists.performItemClick(null, 0, 0);
        assertEquals("插入成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7", stored("我的最爱").getList_audio());
        assertEquals("1", stored("我的最爱").getList_count());
        assertEquals("pic7", detail("7").getAudio_ps());

        add = start(Add2ListActivity.class, with(Add2ListActivity.class, "audio_id", feed("7")));
        ((ListView) add.findViewById(R.id.lv_local_list)).performItemClick(null, 0, 0);
        // The same audio offered again to the same playlist is refused, and the count stays at
        // "1".
        assertEquals("该音频存在于此播单中", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("我的最爱").getList_count());

        add = start(Add2ListActivity.class, with(Add2ListActivity.class, "audio_id", feed("7")));
        add.findViewById(R.id.tv_add_list).performClick();
        // Creating a playlist from the picker puts the audio in it directly. detail("7") still
        // finds a single row, so the detail row is shared and not copied.
        createFrom(add, "睡前");
        assertEquals("7", stored("睡前").getList_audio());
        assertEquals("1", stored("睡前").getList_count());
        detail("7");
    }

    @Test
    public void idListsAndNetBeansFillNewPlaylists() {
        Add2ListActivity add = start(Add2ListActivity.class,
                with(Add2ListActivity.class, "my_cover", new ArrayList<>(Arrays.asList("1", "2", "1"))));
        add.findViewById(R.id.tv_add_list).performClick();
        createFrom(add, "收藏");
        // The ids "1", "2", "1" give "2,1": "1" is stored, "2" goes in front of it, and the second
        // "1" is skipped as already present, for a count of 2.
        assertEquals("2,1", stored("收藏").getList_audio());
        assertEquals("2", stored("收藏").getList_count());

        PlaydeatalData.DataBean.ListBean net = new PlaydeatalData.DataBean.ListBean();
        net.setId("9");
        net.setTitle("网络");
        // A network bean's pic becomes the detail's audio_ps and its cover_name becomes
        // audio_cover_name.
        net.setPic("cover9");
        net.setCover_name("专辑");
        add = start(Add2ListActivity.class,
                with(Add2ListActivity.class, "net_cover", new ArrayList<>(Arrays.asList(net))));
        add.findViewById(R.id.tv_add_list).performClick();
        createFrom(add, "网络播单");
        assertEquals("9", stored("网络播单").getList_audio());
        assertEquals("1", stored("网络播单").getList_count());
        assertEquals("cover9", detail("9").getAudio_ps());
        assertEquals("专辑", detail("9").getAudio_cover_name());
    }

    @Test
    public void renameAndDeleteAPlaylist() {
        // Stored with null ids, this playlist appears at adapter position 2, after the header and
        // favourites.
        DBFloatPlayListDaoHelp.insert(RuntimeEnvironment.getApplication(), new DBFloatPlaylist(null, null, "旧名", null, "0", "", null));
        showPlaylists();

        mList.getAdapter().getView(2, null, mList).findViewById(R.id.iv_myplaylist_edit).performClick();
        // The edit screen's intent is read from the application shadow rather than from the host
        // activity's shadow.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyPlaylistEditActivity editor = start(MyPlaylistEditActivity.class, edit);
        EditText name = editor.findViewById(R.id.et_edit_name);
        assertEquals("旧名", name.getText().toString());
        name.setText("");
        editor.findViewById(R.id.tv_edit_save).performClick();
        assertEquals("请输入播单名称", ShadowToast.getTextOfLatestToast());
        name.setText("新名");
        editor.findViewById(R.id.tv_edit_save).performClick();
        assertTrue(editor.isFinishing());
        assertNull(stored("旧名"));
        assertEquals(Arrays.asList("我的最爱", "新名"), shownNames());

        // The same intent is used again after the rename, so delete acts on the row now named
        // "新名".
        editor = start(MyPlaylistEditActivity.class, edit);
        editor.findViewById(R.id.tv_edit_delete).performClick();
        assertNull(stored("新名"));
        assertEquals(Arrays.asList("我的最爱"), shownNames());
    }

    @Test
    public void localPlaylistManagesAtOnceAndStoresRemovalsOnLeaving() {
        RecommendFeed.DataBean.ListBean a = feed("a"), b = feed("b");
        for (RecommendFeed.DataBean.ListBean bean : Arrays.asList(a, b)) {
            Add2ListActivity add = start(Add2ListActivity.class, with(Add2ListActivity.class, "audio_id", bean));
            ((ListView) add.findViewById(R.id.lv_local_list)).performItemClick(null, 0, 0);
        }
        FragmentActivity host = showPlaylists();
        // Position 1 is favourites, which now holds a and b.
        mList.performItemClick(null, 1, 0);
        Intent open = next(host);
        assertEquals(PlayDeatalActivity.class.getName(), open.getComponent().getClassName());
        PlayDeatalActivity detail = start(PlayDeatalActivity.class, open);
        ListView audios = detail.findViewById(R.id.flv_play);

        // The local list is whole, so 批量管理 shows check boxes at once, with no request.
        detail.findViewById(R.id.ll_start_manager).performClick();
        for (int i = 1; i <= 2; i++) {
            assertEquals(View.VISIBLE, audios.getAdapter().getView(i, null, audios).findViewById(R.id.iv_ischeck).getVisibility());
        }
        // While manage mode is on, the first back only leaves it.
        detail.findViewById(R.id.ll_back).performClick();
        assertFalse(detail.isFinishing());

        // Rows are "b", "a" (newest first); remove "a", then leave by the on-screen arrow.
        removeRow(detail, audios, 2, "a");
        // A removal is kept in memory only while the screen is open, so the stored list is still
        // "b,a". Leaving by the arrow stores "b", and the list row then shows a count of one.
        assertEquals("b,a", stored("我的最爱").getList_audio());
        detail.findViewById(R.id.ll_back).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("b", stored("我的最爱").getList_audio());
        assertEquals("1个", ((TextView) mList.getAdapter().getView(1, null, mList).findViewById(R.id.tv_myplaylist_count)).getText().toString());

        detail = start(PlayDeatalActivity.class, open);
        audios = detail.findViewById(R.id.flv_play);
        removeRow(detail, audios, 1, "b");
        // The hardware back key stores removals too. Emptying the playlist leaves an empty list of
        // audio and a count of "0".
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", stored("我的最爱").getList_audio());
        assertEquals("0", stored("我的最爱").getList_count());
    }

    /** Removes the row at position through its menu (从播单中移除). */
    private static void removeRow(PlayDeatalActivity detail, ListView audios, int position, String id) {
        // Checks the id at the position first, so a change in row order fails here rather than
        // removing the wrong audio.
        assertEquals(id, ((PlaydeatalData.DataBean.ListBean) audios.getAdapter().getItem(position)).getId());
        audios.getAdapter().getView(position, null, audios).findViewById(R.id.iv_rightshoucang).performClick();
        MypalyModalCancel choices = start(MypalyModalCancel.class, next(detail));
        choices.findViewById(R.id.tv_modal_remove).performClick();
        assertTrue(choices.isFinishing());
        // The menu screen finishes itself after the removal and shows a success toast.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
