/*
 * Hosts RecommendFragment in a plain AppCompatActivity against the test API server and checks the
 * discover page. It covers the category tabs, each category's cover row and feed, the banner's
 * timed turning, feed paging with its footer, and the fail-and-reload paths. It also covers
 * playback across category pages, share-to-unlock for feed rows and covers, the app share sheet
 * and the copy sheet's delay. showDiscover runs before each test and waits for the tabs. page()
 * then selects a category and waits for its list to hold a first feed page. feed(), row() and
 * sheet() reach into the adapters and dialogs the tests inspect.
 */
package com.brisatix.voicepacket.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.TestSupport;
import com.brisatix.voicepacket.adapter.FeedListAdapter;
import com.brisatix.voicepacket.adapter.RecommendRVAdapter;
import com.brisatix.voicepacket.data.RecommendData;
import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.widget.FooterListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import apistub.ApiServer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover page hosted as SplashActivity's "发现" page is, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentDiscoverTest {

    private AppCompatActivity mHost;
    private ViewPager mPager;

    /**
     * Every test starts from fresh server data and waits until the category request has filled the
     * tab bar, since each test reads tabs or category pages.
     */
    @Before
    public void showDiscover() throws Exception {
        TestSupport.startServer();
        mHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when they are looked
        // up on the next lines.
        mHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecommendFragment()).commitNow();
        final TabLayout tabs = mHost.findViewById(R.id.tl_topic);
        TestSupport.waitUntil(() -> tabs.getTabCount() > 0);
        mPager = mHost.findViewById(R.id.vp_topic);
    }

    /** The category page shown for a tab, once its first feed page has come. */
    private FooterListView page(int index) throws Exception {
        // Switching without a smooth scroll puts the pager's scrollX at the selected page's left
        // edge at once. The loop below uses that to tell the shown child from the neighbouring
        // pages that ViewPager also keeps as children.
        mPager.setCurrentItem(index, false);
        // The one-slot array lets the lambda hand the found list back out, because a lambda may
        // only capture effectively final locals.
        final FooterListView[] shown = new FooterListView[1];
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < mPager.getChildCount(); i++) {
                FooterListView child = (FooterListView) mPager.getChildAt(i);
                // A child counts only if it sits at the current scroll position and its feed
                // already has rows, meaning its first page request has been answered.
                if (child.getLeft() == mPager.getScrollX() && feed(child).getCount() > 0) {
                    shown[0] = child;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    private static FeedListAdapter feed(FooterListView list) {
        // The list has a footer, so its adapter is a HeaderViewListAdapter. The feed rows come
        // from the wrapped FeedListAdapter, whose positions start at 0 with no header offset.
        return (FeedListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(FooterListView list, int position) {
        // Builds a new row view with no recycled view, so it reflects the bean's state at the time
        // of the call.
        return feed(list).getView(position, null, list);
    }

    private static boolean locked(String isShare, String isUnlocked) {
        // A row is locked only when it needs a share ("1") and is not yet unlocked ("0"). For
        // example, ("1", "1") is already unlocked, and ("0", anything) needs no share.
        return "1".equals(isShare) && "0".equals(isUnlocked);
    }

    /** The dialog fragment shown under tag, after the click that opens it. */
    private View sheet(String tag) {
        // Showing the dialog goes through a fragment transaction on the main looper, so the looper
        // is idled before the fragment is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((DialogFragment) mHost.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void scrollToEnd(FooterListView list) {
        // Calls the list's scroll listener directly rather than scrolling the view.
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int total = list.getAdapter().getCount();
        // Reports the first visible item as 0 and the visible count equal to the total, which
        // includes header and footer. This makes the last row look visible; the stopped scroll
        // state reported next is what the tests expect to request the next page.
        listener.onScroll(list, 0, total, total);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void showsCategoriesCoverRowFeedAndSearchHint() throws Exception {
        TabLayout tabs = mHost.findViewById(R.id.tl_topic);
        assertEquals(3, tabs.getTabCount());
        assertEquals("游戏", tabs.getTabAt(0).getText());
        assertEquals("情感", tabs.getTabAt(2).getText());
        assertEquals("搜索语音包，比如 开黑", text(mHost.findViewById(android.R.id.content), R.id.tv_search_key));
        assertEquals(View.GONE, mHost.findViewById(R.id.cover_loading).getVisibility());

        FooterListView list = page(0);
        RecyclerView covers = list.findViewById(R.id.rv_recommend);
        // The cover row is a RecyclerView inside the list's header; the first category's cover row
        // holds 6 covers.
        assertEquals(6, covers.getAdapter().getItemCount());
        assertEquals("王者开黑", text(covers.getChildAt(0), R.id.tv_header_name));
        assertEquals(20, feed(list).getCount());
        View first = row(list, 0);
        assertEquals("开黑：快上线", text(first, R.id.tv_feed_content));
        assertEquals("王者开黑", text(first, R.id.tv_audio_name));
        // The clip length is shown as a number followed by a double quote, here 2".
        assertEquals("2\"", text(first, R.id.tv_feed_time));
    }

    @Test
    public void bannerRestsWhileDetachedAndTurnsAgainOnceBack() throws Exception {
        View banner = page(0).findViewById(R.id.bn_recommend);
        ViewPager pages = banner.findViewById(R.id.vp_banner_topic);
        ViewGroup parent = (ViewGroup) banner.getParent();
        // With the banner off the window, nine seconds of main looper time must leave its page
        // unchanged.
        parent.removeView(banner);
        int item = pages.getCurrentItem();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(item, pages.getCurrentItem());
        parent.addView(banner);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Once the banner is attached again, the same nine seconds must advance it by exactly one
        // page.
        assertEquals(item + 1, pages.getCurrentItem());
    }

    @Test
    public void nextFeedPagesAreAppendedUntilAShortOne() throws Exception {
        final FooterListView list = page(0);
        scrollToEnd(list);
        // Each page holds 20 rows, so the second page brings the count from 20 to 40, and its
        // first row lands at position 20.
        TestSupport.waitUntil(() -> feed(list).getCount() == 40);
        assertEquals("开黑：我的锅", text(row(list, 20), R.id.tv_feed_content));
        assertEquals("上滑加载更多", text(list.getFooterView(), R.id.tv_footer_hint));

        scrollToEnd(list);
        // The third page has only 11 rows (40 to 51). A page shorter than 20 switches the footer
        // to "已显示全部" instead of offering more.
        TestSupport.waitUntil(() -> feed(list).getCount() == 51);
        assertEquals("已显示全部", text(list.getFooterView(), R.id.tv_footer_hint));
    }

    @Test
    public void failedLoadsOfferAReloadThatLoadsAgain() throws Exception {
        final FooterListView list = page(0);
        // The scroll runs while the dispatcher refuses calls, so the page request fails and the
        // footer shows its retry view. The click on it comes after normal requests are restored
        // and loads the page.
        TestSupport.whileRequestsFail(() -> scrollToEnd(list));
        final View retry = list.getFooterView().findViewById(R.id.tv_footer_click);
        TestSupport.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        retry.performClick();
        TestSupport.waitUntil(() -> feed(list).getCount() == 40);

        final RecommendFragment fragment = new RecommendFragment();
        // A fresh fragment attached while calls are refused loses its category request and shows
        // the fail cover. Clicking that cover after the block reloads the three tabs.
        TestSupport.whileRequestsFail(() -> mHost.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow());
        final View reload = fragment.getView().findViewById(R.id.cover_fail);
        TestSupport.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        reload.performClick();
        final TabLayout tabs = fragment.getView().findViewById(R.id.tl_topic);
        TestSupport.waitUntil(() -> tabs.getTabCount() == 3);

        // A gateway's error page fails the same way.
        final RecommendFragment failed = new RecommendFragment();
        // Unlike the refused calls above, this request reaches the server and gets a reply, yet
        // the fail cover must still appear.
        ApiServer.breakPath("/discover");
        mHost.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, failed).commitNow();
        final View again = failed.getView().findViewById(R.id.cover_fail);
        TestSupport.waitUntil(() -> again.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rowsAddedBeforeShowFirst() throws Exception {
        FooterListView list = page(0);
        RecommendFeed.DataBean.ListBean added = new RecommendFeed.DataBean.ListBean();
        added.setTitle("新来的");
        // addBefore prepends, so the count grows from 20 to 21 and the new row takes position 0.
        feed(list).addBefore(Collections.singletonList(added));
        assertEquals("新来的", text(row(list, 0), R.id.tv_feed_content));
        assertEquals(21, feed(list).getCount());
    }

    private static int position(FooterListView list, String title) {
        int position = 0;
        // The loop does not stop at the list's end, so a title that is absent throws
        // IndexOutOfBoundsException.
        while (!title.equals(feed(list).getList().get(position).getTitle())) {
            position++;
        }
        return position;
    }

    private static int icon(View row) {
        // Reads which drawable resource the play-state icon was inflated from, to tell the play
        // icon from the pause icon.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_play_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playingOnAnotherCategoryPageClearsTheFirstRow() throws Exception {
        FooterListView games = page(0);
        int at = position(games, "开黑：中路没了");
        RecommendFeed.DataBean.ListBean first = feed(games).getList().get(at);
        View firstRow = row(games, at);
        // Clicking an idle row starts it and swaps its icon to pause.
        firstRow.performClick();
        assertEquals(R.drawable.icon_audio_pause, icon(firstRow));

        FooterListView funny = page(1);
        int otherAt = position(funny, "搞笑：你瞅啥");
        // Starting a row on another category page must stop the first one. Its bean stops playing,
        // and the same row view goes back to the play icon, so both pages share one playing state.
        row(funny, otherAt).performClick();
        assertTrue(feed(funny).getList().get(otherAt).isPlaying());
        assertFalse(first.isPlaying());
        assertEquals(R.drawable.icon_audio_play, icon(firstRow));

        // Clicking the stopped row again starts it anew.
        firstRow.performClick();
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.icon_audio_pause, icon(firstRow));
    }

    @Test
    public void lockedFeedRowSharedIsUnlockedByTheServer() throws Exception {
        final FooterListView list = page(1);
        final List<RecommendFeed.DataBean.ListBean> rows = feed(list).getList();
        int position = 0;
        // Takes the first locked row on the second category, and expects the server data to
        // contain one.
        while (!locked(rows.get(position).getIs_share(), rows.get(position).getIs_unlocked())) {
            position++;
        }
        final RecommendFeed.DataBean.ListBean item = rows.get(position);
        assertEquals(View.VISIBLE, row(list, position).findViewById(R.id.iv_item_share_use).getVisibility());

        row(list, position).performClick();
        // Clicking a locked row opens the "feedlist" share sheet instead of playing.
        View sheet = sheet("feedlist");
        assertEquals("分享后才能解锁哦", text(sheet, R.id.bottomsheet_text));
        sheet.findViewById(R.id.ll_sharewx).performClick();
        // The unlock flag changes only when the server's reply arrives, hence the wait.
        TestSupport.waitUntil(() -> "1".equals(item.getIs_unlocked()));

        // The ShareSDK platform keeps the parameters last shared, and the shared title is the
        // row's title.
        assertEquals(item.getTitle(), ShareSDK.getPlatform("Wechat").getLastShared().get("title"));
        // Every row sharing the unlocked row's cover_id must be unlocked too, not just the clicked
        // one.
        for (RecommendFeed.DataBean.ListBean other : rows) {
            if (other.getCover_id().equals(item.getCover_id())) {
                assertEquals("1", other.getIs_unlocked());
            }
        }
        assertEquals(View.GONE, row(list, position).findViewById(R.id.iv_item_share_use).getVisibility());
    }

    @Test
    public void lockedHeaderCoverSharedIsUnlockedByTheServer() throws Exception {
        FooterListView list = page(0);
        RecyclerView covers = list.findViewById(R.id.rv_recommend);
        RecommendRVAdapter adapter = list.getRVAdapter();
        int position = 0;
        while (!locked(adapter.getList().get(position).getIs_share(), adapter.getList().get(position).getIs_unlocked())) {
            position++;
        }
        final RecommendData.DataBean.PlayCoversBean cover = adapter.getList().get(position);
        // A holder is created and bound by hand, so its views can be inspected at any position,
        // including ones the RecyclerView has not laid out.
        RecommendRVAdapter.ViewHolder holder = adapter.createViewHolder(covers, 0);
        adapter.bindViewHolder(holder, position);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_share_use).getVisibility());

        holder.itemView.performClick();
        // Cover clicks open the sheet tagged "abc", and this test shares from it through QQ.
        sheet("abc").findViewById(R.id.ll_shareqq).performClick();
        TestSupport.waitUntil(() -> "1".equals(cover.getIs_unlocked()));

        assertEquals(cover.getName(), ShareSDK.getPlatform(QQ.NAME).getLastShared().get("title"));
        // The same holder is bound again so that it reads the now-unlocked flag.
        adapter.bindViewHolder(holder, position);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_share_use).getVisibility());
    }

    @Test
    public void appShareButtonSharesTheServersShareInfo() throws Exception {
        mHost.findViewById(R.id.iv_share_app).performClick();
        View sheet = sheet("shareapp");
        assertEquals("分享好友", text(sheet, R.id.bottomsheet_text));
        // The app share sheet shows no lock hint.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_lock_hint).getVisibility());
        // The ll_sharewb button shares to the WechatMoments platform, whose last parameters are
        // read next.
        sheet.findViewById(R.id.ll_sharewb).performClick();

        Platform.ShareParams shared = ShareSDK.getPlatform(WechatMoments.NAME).getLastShared();
        assertEquals("语音包", shared.get("title"));
        assertEquals("好玩的变声语音包", shared.get("text"));
        // Only the url's ending is checked, since its host comes from the server address.
        assertTrue(((String) shared.get("url")).endsWith("/share/app"));
    }

    @Test
    public void copyShareSheetKeepsTheDelayItsSeekBarSets() throws Exception {
        FooterListView list = page(0);
        View first = row(list, 0);
        first.findViewById(R.id.tv_feed_share).performClick();
        View sheet = sheet("Dialog");
        ((SeekBar) sheet.findViewById(R.id.sb_delay_time)).setProgress(4);
        // Progress 4 shows "4s" and is stored through SPUtils as 4000, that is, the progress times
        // 1000 milliseconds.
        assertEquals("4s", text(sheet, R.id.tv_audio_delay_time));
        assertEquals(4000, SPUtils.getVoiceDelayTime());

        ((DialogFragment) mHost.getSupportFragmentManager().findFragmentByTag("Dialog")).dismissAllowingStateLoss();
        // Opening the copy sheet again for the same row must restore the saved delay in both the
        // seek bar and its label.
        first.findViewById(R.id.tv_feed_share).performClick();
        sheet = sheet("Dialog");
        assertEquals(4, ((SeekBar) sheet.findViewById(R.id.sb_delay_time)).getProgress());
        assertEquals("4s", text(sheet, R.id.tv_audio_delay_time));
    }
}
