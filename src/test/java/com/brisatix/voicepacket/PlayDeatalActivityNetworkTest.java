/*
 * Tests PlayDeatalActivity opened with list_id "101" against the TestSupport server. setUp waits
 * for the first page of 20 rows. The first test covers header text, the play and pause toggle on a
 * row and the PlayerServiceData it posts, and paging through a failed request and a retry to 25
 * rows. The second covers manage mode: loading every row, select all, and handing the selection to
 * Add2ListActivity. Adapter positions are shifted by one for the header, and rows and reachEnd
 * come from AllPlayerAcitivityTest.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.brisatix.voicepacket.AllPlayerAcitivityTest.reachEnd;
import static com.brisatix.voicepacket.AllPlayerAcitivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayDeatalActivityNetworkTest {

    private PlayDeatalActivity mActivity;
    private ListView mList;
    /**
     * Collects every PlayerServiceData posted after the test registers this object.
     */
    public final List<PlayerServiceData> mPosted = new ArrayList<>();

    @Subscribe
    public void onEvent(PlayerServiceData data) {
        mPosted.add(data);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDeatalActivity.class).putExtra("list_id", "101");
        mActivity = Robolectric.buildActivity(PlayDeatalActivity.class, intent).setup().get();
        mList = mActivity.findViewById(R.id.flv_play);
        TestSupport.waitUntil(() -> rows(mList) == 20);
    }

    private PlaydeatalData.DataBean.ListBean row(int index) {
        // Adding 1 skips the header at adapter position 0, so index 0 is the first audio.
        return (PlaydeatalData.DataBean.ListBean) mList.getAdapter().getItem(index + 1);
    }

    private void tap(int index) {
        // Passes a freshly built row view for handlers that read the clicked view rather than only
        // the position.
        mList.performItemClick(mList.getAdapter().getView(index + 1, null, mList), index + 1, index + 1);
    }

    @Test
    public void pagesTheCoverAndPlaysRows() throws Exception {
        assertEquals("王者开黑", ((TextView) mActivity.findViewById(R.id.tv_header_title)).getText());
        assertEquals("开黑：快上线", row(0).getTitle());
        EventBus.getDefault().register(this);
        // The first tap marks the row as playing, and the second leaves it paused and unchecked.
        // Each tap posts one event with code 1 and the row's URL, which makes two in all.
        tap(1);
        assertTrue(row(1).isCheak());
        tap(1);
        assertFalse(row(1).isCheak());
        assertTrue(row(1).isPause());
        assertEquals(2, mPosted.size());
        for (PlayerServiceData posted : mPosted) {
            assertEquals(1, posted.getCode());
            assertEquals(row(1).getUrl(), posted.getAudioPath());
        }

        // A failed page is told, and the next stop at the end asks for it again.
        TestSupport.whileRequestsFail(() -> reachEnd(mList));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        reachEnd(mList);
        // The retried page takes the list to 25 rows, and the footer then reports that everything
        // is shown.
        TestSupport.waitUntil(() -> rows(mList) == 25);
        assertEquals("已显示全部", ((TextView) mList.findViewById(R.id.tv_footer_hint)).getText().toString());
    }

    @Test
    public void manageModeSelectsTheWholeCoverForAdding() throws Exception {
        mActivity.findViewById(R.id.ll_start_manager).performClick();
        // Manage mode first loads the remaining rows, so the test waits for all 25 with the last
        // one selectable. In these assertions 1 marks a shown but unchecked row, 2 a checked one,
        // and 0 a row after manage mode ends.
        TestSupport.waitUntil(() -> rows(mList) == 25 && row(24).getIsSelect() == 1);
        TextView selectAll = mActivity.findViewById(R.id.tv_select_all);
        selectAll.performClick();
        assertEquals(2, row(24).getIsSelect());
        // A second tap on select all clears every row and restores the button's original label.
        selectAll.performClick();
        assertEquals("全选", selectAll.getText().toString());
        assertEquals(1, row(0).getIsSelect());

        mActivity.findViewById(R.id.rl_cover_add).performClick();
        // Adding with nothing checked only shows a toast and starts no activity.
        assertEquals("请选择要收藏的音频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        // In manage mode a tap checks row 3, and only that bean travels in the "net_cover" extra.
        tap(3);
        mActivity.findViewById(R.id.rl_cover_add).performClick();
        Intent add = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Add2ListActivity.class.getName(), add.getComponent().getClassName());
        List<?> selected = (List<?>) add.getSerializableExtra("net_cover");
        assertEquals(1, selected.size());
        assertEquals(row(3).getId(), ((PlaydeatalData.DataBean.ListBean) selected.get(0)).getId());

        // Back first leaves manage mode and clears the checks, instead of finishing the activity.
        mActivity.findViewById(R.id.ll_back).performClick();
        assertEquals(0, row(3).getIsSelect());
        assertFalse(mActivity.isFinishing());
    }
}
