/*
 * Robolectric tests for the all-covers screen, run against a stub API server. They cover category
 * tabs over a pager whose pages list covers two per row, paging when the list's end is reached, a
 * locked cover that opens only after a share, failure toasts and retries, and a share sheet kept
 * across activity recreation. Helpers fake the end-of-list scroll, count data rows without header
 * and footer views, and find the first page's list by the pager's fragment tag.
 * TestSupport.waitUntil polls for work done on the network threads.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.adapter.AllPlayerAdapter;
import com.brisatix.voicepacket.data.AllplayerData;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import apistub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllPlayerAcitivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so each test begins with the stub server started.
        TestSupport.startServer();
    }

    /** Reports what a ListView reports when the user's scroll stops at the end of the list. */
    public static void reachEnd(ListView list) {
        // The listener is private to AbsListView, so it is read by reflection and called directly
        // as if the list had scrolled.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // A first visible position of 0 with a visible count equal to the total means the last
        // item is on screen.
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static int rows(ListView list) {
        // Counts data rows only; for example, a count of 12 with one header and one footer gives
        // 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The cover list of the pager's first page. */
    private static ListView coverList(AllPlayerAcitivity activity, ViewPager pager) throws Exception {
        // FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<position>,
        // so position 0 finds the first page.
        String tag = "android:switcher:" + pager.getId() + ":0";
        // The fragment and its view appear asynchronously, so both are awaited before the lookup.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.flv_play);
    }

    @Test
    public void tabsOfCategoriesOverPagedCovers() throws Exception {
        // With category_id 2 the activity opens on the middle of three tabs, index 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllPlayerAcitivity.class).putExtra("category_id", "2");
        AllPlayerAcitivity activity = Robolectric.buildActivity(AllPlayerAcitivity.class, intent).setup().get();
        SlidingTabLayout tabs = activity.findViewById(R.id.tab_cover);
        ViewPager pager = activity.findViewById(R.id.vp_cover);
        TestSupport.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("游戏", tabs.getTabAt(0).getText());
        assertEquals("情感", tabs.getTabAt(2).getText());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());

        // Page 0 has its first covers before it is paged away, so no reply lands after its view is
        // made again.
        TestSupport.waitUntil(() -> rows(coverList(activity, pager)) == 10);
        pager.setCurrentItem(2);
        TestSupport.waitUntil(() -> tabs.getSelectedTabPosition() == 2);
        tabs.getTabAt(0).select();
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 0);

        ListView list = coverList(activity, pager);
        TestSupport.waitUntil(() -> rows(list) == 10);
        reachEnd(list);
        // A second page of 3 brings the list to 13 rows, and the footer then reports that
        // everything is shown.
        TestSupport.waitUntil(() -> rows(list) == 13);
        TextView hint = list.findViewById(R.id.tv_footer_hint);
        assertEquals("已显示全部", hint.getText().toString());
        assertEquals("守望先锋语音", ((TextView) list.getAdapter().getView(12, null, list).findViewById(R.id.tv_header_name_left)).getText());

        // Back on 游戏 after 情感 (reached at once: Robolectric never ends a smooth jump of two
        // pages, which keeps 游戏's view), that view is made anew from the first page.
        pager.setCurrentItem(2, false);
        tabs.getTabAt(0).select();
        ListView again = coverList(activity, pager);
        TestSupport.waitUntil(() -> rows(again) == 10);
        // The rebuilt list again pages from 10 to 13 rows, so the paging state restarts with the
        // view.
        reachEnd(again);
        TestSupport.waitUntil(() -> rows(again) == 13);
    }

    @Test
    public void lockedCoverSharesThenOpens() throws Exception {
        AllPlayerAcitivity activity = Robolectric.buildActivity(AllPlayerAcitivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_cover);
        ListView list = coverList(activity, pager);
        TestSupport.waitUntil(() -> rows(list) == 10);

        // Row 1 holds covers 103 (open) and 104 (locked until shared).
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_lock_right).getVisibility());
        // Tapping the right half of row 1 targets cover 104.
        row.findViewById(R.id.rl_item_right).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("listshare") != null);
        // A locked cover shows the share sheet instead of starting an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        CustomBottomSheetDialogFragment sheet = (CustomBottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("listshare");
        sheet.getView().findViewById(R.id.ll_sharewx).performClick();
        // Each row holds two covers, so row 1's right-hand cover is item 3 of the wrapped adapter.
        AllplayerData.DataBean.ListBean cover = (AllplayerData.DataBean.ListBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(3);
        // Sharing from the sheet sets the cover's is_unlocked to "1" once the reply arrives, which
        // is awaited here.
        TestSupport.waitUntil(() -> "1".equals(cover.getIs_unlocked()));

        row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.iv_lock_right).getVisibility());
        row.findViewById(R.id.rl_item_right).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDeatalActivity.class.getName(), opened.getComponent().getClassName());
        // list_id carries the cover id of the tapped half.
        assertEquals("104", opened.getStringExtra("list_id"));
        row.findViewById(R.id.rl_item_left).performClick();
        assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("list_id"));
    }

    @Test
    public void failedLoadOfTheCategoriesSaysSo() throws Exception {
        // The first activity meets failing requests and the second a broken /cover path; each
        // shows one toast, hence two.
        TestSupport.whileRequestsFail(() -> Robolectric.buildActivity(AllPlayerAcitivity.class).setup());
        ApiServer.breakPath("/cover");
        AllPlayerAcitivity activity = Robolectric.buildActivity(AllPlayerAcitivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // With no categories loaded, no tabs are made.
        assertEquals(0, ((SlidingTabLayout) activity.findViewById(R.id.tab_cover)).getTabCount());
    }

    @Test
    public void aFailedPageIsAskedAgain() throws Exception {
        AllPlayerAcitivity activity = Robolectric.buildActivity(AllPlayerAcitivity.class).setup().get();
        ListView list = coverList(activity, activity.findViewById(R.id.vp_cover));
        TestSupport.waitUntil(() -> rows(list) == 10);
        // A failed second page shows a failure toast; with /cover then broken, a second
        // end-of-list asks again and fails again.
        TestSupport.whileRequestsFail(() -> reachEnd(list));
        TestSupport.waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        ApiServer.breakPath("/cover");
        reachEnd(list);
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);

        // Once the server works again, reaching the end still loads the page, so a failed page is
        // not treated as loaded.
        TestSupport.startServer();
        reachEnd(list);
        TestSupport.waitUntil(() -> rows(list) == 13);
    }

    @Test
    public void refreshUnlocksACoverInTheSecondHalf() {
        // Gson's String parsing is lenient, so the unquoted names and single quotes here are
        // accepted; only cover 4 is locked.
        List<AllplayerData.DataBean.ListBean> covers = new Gson().fromJson(
                "[{id:'1'},{id:'2'},{id:'3'},{id:'4',is_share:'1',is_unlocked:'0'}]",
                new TypeToken<List<AllplayerData.DataBean.ListBean>>() {}.getType());
        // Cover 4 is the last of four, in the list's second half; refresh must find it there and
        // unlock it.
        new AllPlayerAdapter(RuntimeEnvironment.getApplication(), covers, null, true, "").refresh("4");
        assertEquals("1", covers.get(3).getIs_unlocked());
    }

    @Test
    public void lockedCoverSheetOutlivesRecreation() throws Exception {
        ActivityController<AllPlayerAcitivity> controller = Robolectric.buildActivity(AllPlayerAcitivity.class).setup();
        ListView list = coverList(controller.get(), controller.get().findViewById(R.id.vp_cover));
        TestSupport.waitUntil(() -> rows(list) == 10);
        AllplayerData.DataBean.ListBean cover = (AllplayerData.DataBean.ListBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(3);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_item_right).performClick();
        TestSupport.waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("listshare") != null);

        // Recreation rebuilds the activity, and the sheet comes back from the fragment manager
        // under the same tag, with its text.
        controller.recreate();
        CustomBottomSheetDialogFragment sheet = (CustomBottomSheetDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("listshare");
        assertEquals("分享后才能解锁哦", ((TextView) sheet.getView().findViewById(R.id.bottomsheet_text)).getText().toString());
        sheet.getView().findViewById(R.id.ll_sharewx).performClick();
        // Sharing from the restored sheet still uses the locked cover's share title, read from the
        // list before recreation.
        assertEquals(cover.getShare().getTitle(), ShareSDK.getPlatform("Wechat").getLastShared().get("title"));
    }
}
