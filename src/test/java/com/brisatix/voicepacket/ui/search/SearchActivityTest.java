/*
 * Drives SearchActivity against the test API server. It covers hot words and search history from
 * both the server and the local store, paged results with a retry footer, highlighted matches in
 * titles, share-to-unlock of a locked result, and play and pause events. open() builds a new
 * activity, and search() types a word and fires the keyboard's search action. The test that needs
 * the events registers this class on the default EventBus, and onEvent collects each
 * PlayerServiceData into mPosted.
 */
package com.brisatix.voicepacket.ui.search;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.TestSupport;
import com.brisatix.voicepacket.data.SearchResult;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.dbdata.DBSearchHistory;
import com.brisatix.voicepacket.dbmanager.DBSearchHistoryDaoHelp;
import com.brisatix.voicepacket.fragment.CustomBottomSheetDialogFragment;
import com.brisatix.voicepacket.http.HttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;
import me.gujun.android.taggroup.TagGroup;
import okhttp3.OkHttpClient;

import static com.brisatix.voicepacket.AllPlayerAcitivityTest.reachEnd;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity mActivity;
    private ListView mList;
    /**
     * Stays empty unless a test registers this object on the default EventBus. TestMApplication
     * drops the bus between tests, so registrations do not carry over.
     */
    public final List<PlayerServiceData> mPosted = new ArrayList<>();

    @Subscribe
    public void onEvent(PlayerServiceData data) {
        mPosted.add(data);
    }

    @Before
    public void setUp() {
        // Only the server data is reset here, because tests seed the local history before calling
        // open().
        TestSupport.startServer();
    }

    private void open() {
        mActivity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.list_search);
    }

    private void search(String word) {
        EditText input = mActivity.findViewById(R.id.et_search);
        input.setText(word);
        // Fires the same action the keyboard's search key sends.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private int rows() {
        // Counts result rows only, leaving out the header and footer views.
        return mList.getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount();
    }

    private View row(int index) {
        // The +1 skips the header view, so row(0) is the first result.
        return mList.getAdapter().getView(index + 1, null, mList);
    }

    private List<String> tags(int id) {
        return Arrays.asList(((TagGroup) mActivity.findViewById(id)).getTags());
    }

    private static List<String> stored() {
        List<String> words = new ArrayList<>();
        // Words come back in the order the DAO returns them, and the assertions expect the newest
        // first.
        for (DBSearchHistory history : DBSearchHistoryDaoHelp.queryBuildAll(RuntimeEnvironment.getApplication())) {
            words.add(history.getSearch());
        }
        return words;
    }

    @Test
    public void hotWordsAndHistory() throws Exception {
        DBSearchHistoryDaoHelp.insert(RuntimeEnvironment.getApplication(), new DBSearchHistory(null, "旧词", "1000000000000"));
        open();
        // The hot words come from the server, so the wait ensures the start request has been
        // answered before the tags are read.
        TestSupport.waitUntil(() -> tags(R.id.tg_hot).size() == 4);
        assertEquals(Arrays.asList("开黑", "晚安", "搞笑", "情话"), tags(R.id.tg_hot));
        assertEquals(Arrays.asList("旧词"), tags(R.id.tg_history));

        search("晚安");
        // A search puts its word at the front of the history before any results arrive.
        assertEquals(Arrays.asList("晚安", "旧词"), tags(R.id.tg_history));
        TestSupport.waitUntil(() -> rows() == 2);
        search("旧词");
        // Searching a stored word moves it to the front instead of adding a duplicate, so each
        // word is stored once.
        assertEquals(Arrays.asList("旧词", "晚安"), stored());
        // "旧词" has no results on the server, so the no-data view shows.
        TestSupport.waitUntil(() -> mActivity.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        search("晚安");
        assertEquals(Arrays.asList("晚安", "旧词"), stored());
        TestSupport.waitUntil(() -> rows() == 2);

        search("  ");
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());

        open();
        TestSupport.waitUntil(() -> tags(R.id.tg_hot).size() == 4);
        // The server's history first, then the stored one.
        assertEquals(Arrays.asList("晚安", "旧词", "晚安", "旧词"), tags(R.id.tg_history));
        mActivity.findViewById(R.id.iv_search_clear).performClick();
        // Clearing empties both the shown tags and the local store, and a second clear with
        // nothing left only shows a toast.
        assertEquals(0, tags(R.id.tg_history).size());
        assertEquals(0, stored().size());
        mActivity.findViewById(R.id.iv_search_clear).performClick();
        assertEquals("暂无搜索历史记录", ShadowToast.getTextOfLatestToast());

        // The server forgot its history too: the next visit shows none.
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpClient.class, "mClient");
        // Waits until the clear request to the server has finished, so the next open sees the
        // server's history gone.
        TestSupport.waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        open();
        TestSupport.waitUntil(() -> tags(R.id.tg_hot).size() == 4);
        assertEquals(0, tags(R.id.tg_history).size());
        search("情话");
        assertEquals(Arrays.asList("情话"), tags(R.id.tg_history));
    }

    @Test
    public void failedStartShowsTheStoredHistory() throws Exception {
        DBSearchHistoryDaoHelp.insert(RuntimeEnvironment.getApplication(), new DBSearchHistory(null, "旧词", "1000000000000"));
        ApiServer.breakPath("/search");
        open();
        // With the search path broken, the hot words stay empty while the stored history still
        // appears.
        TestSupport.waitUntil(() -> tags(R.id.tg_history).size() == 1);
        assertEquals(Arrays.asList("旧词"), tags(R.id.tg_history));
        assertEquals(0, tags(R.id.tg_hot).size());
    }

    @Test
    public void resultsPageAndRetryAFailedPage() throws Exception {
        open();
        search("开黑");
        // The first result page holds 20 rows. The cover header shows 3 covers until "look more"
        // is clicked, which shows the fourth and hides the button.
        TestSupport.waitUntil(() -> rows() == 20);
        ListView covers = mActivity.findViewById(R.id.listview_header_search);
        TextView lookMore = mActivity.findViewById(R.id.tv_look_more);
        assertEquals(3, covers.getAdapter().getCount());
        lookMore.performClick();
        assertEquals(4, covers.getAdapter().getCount());
        assertEquals(View.GONE, lookMore.getVisibility());

        Spanned title = (Spanned) ((TextView) row(0).findViewById(R.id.tv_title)).getText();
        assertEquals("开黑：快上线", title.toString());
        // Exactly one colour span is expected, in opaque 0xFF7B2AFF, ending at 2. That is the
        // length of the search word "开黑" at the start of "开黑：快上线".
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFF7B2AFF, spans[0].getForegroundColor());
        assertEquals(2, title.getSpanEnd(spans[0]));

        // A gateway's error page, then a lost connection, each offer the retry.
        ApiServer.breakPath("/search/result");
        // reachEnd, shared with AllPlayerAcitivityTest, makes the list request its second page,
        // which fails against the broken path.
        reachEnd(mList);
        TextView retry = mActivity.findViewById(R.id.tv_footer_click);
        TestSupport.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        ApiServer.breakPath(null);
        TestSupport.whileRequestsFail(() -> retry.performClick());
        // A retry made while calls are refused fails again and leaves the retry view showing.
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // The working retry brings the second page of 10 rows (20 to 30), and that short page ends
        // the list with "已显示全部".
        TestSupport.waitUntil(() -> rows() == 30);
        assertEquals("已显示全部", ((TextView) mActivity.findViewById(R.id.tv_footer_hint)).getText().toString());
    }

    @Test
    public void lockedResultSharesAndOpenOnePlaysPausesAndPlays() throws Exception {
        open();
        EventBus.getDefault().register(this);
        search("情话");
        TestSupport.waitUntil(() -> rows() == 2);
        ListView covers = mActivity.findViewById(R.id.listview_header_search);
        SearchResult.DataBean.CoverListBean cover = (SearchResult.DataBean.CoverListBean) covers.getAdapter().getItem(1);
        // Adapter item 2 is result row 1, because the header takes position 0; it is the locked
        // row checked next.
        SearchResult.DataBean.AudioListBean locked = (SearchResult.DataBean.AudioListBean) mList.getAdapter().getItem(2);
        assertEquals("302", cover.getId());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_search_lock).getVisibility());

        row(1).performClick();
        TestSupport.waitUntil(() -> mActivity.getSupportFragmentManager().findFragmentByTag("search") != null);
        CustomBottomSheetDialogFragment sheet = (CustomBottomSheetDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("search");
        sheet.getView().findViewById(R.id.ll_sharewx).performClick();
        // Sharing unlocks both the audio and its matching cover, each set when the server's reply
        // arrives.
        TestSupport.waitUntil(() -> "1".equals(locked.getIs_unlocked()) && "1".equals(cover.getIs_unlocked()));
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_search_lock).getVisibility());
        // Neither the lock click nor the share may post a player event.
        assertEquals(0, mPosted.size());

        row(0).performClick();
        row(0).performClick();
        row(0).performClick();
        assertEquals(3, mPosted.size());
        // Three clicks on the same unlocked row post codes 1, 2 and 1 in turn. The last event
        // carries row 0's url, which is adapter item 1.
        assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(mPosted.get(0).getCode(), mPosted.get(1).getCode(), mPosted.get(2).getCode()));
        assertEquals(((SearchResult.DataBean.AudioListBean) mList.getAdapter().getItem(1)).getUrl(), mPosted.get(2).getAudioPath());
    }
}
