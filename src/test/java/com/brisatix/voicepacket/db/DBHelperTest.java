/*
 * Exercises DBHelper on the Robolectric application. Two audios and one playlist are stored, then
 * read back as lists, by id and as the playlist's audios, and finally deleted one by one. Lookups
 * by list use the _id the database assigns, which is read back from queryAllList rather than taken
 * from the values passed in.
 */
package com.brisatix.voicepacket.db;

import com.brisatix.voicepacket.data.FloatPlayListData;
import com.brisatix.voicepacket.data.FloatPlayListDetailData;
import com.brisatix.voicepacket.data.RecommendFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Every field is derived from the id; for example, "7" gives the title "音频7", the url ending
     * "/7.wav", cover id "c7" and cover pic "p7".
     */
    private static RecommendFeed.DataBean.ListBean audio(String id) {
        RecommendFeed.DataBean.ListBean bean = new RecommendFeed.DataBean.ListBean();
        bean.setId(id);
        bean.setTitle("音频" + id);
        bean.setUrl("http://127.0.0.1/" + id + ".wav");
        bean.setCover_id("c" + id);
        bean.setCover_pic("p" + id);
        return bean;
    }

    @Test
    public void listsAndAudiosGoThroughTheProvider() {
        DBHelper helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        List<RecommendFeed.DataBean.ListBean> audios = new ArrayList<>();
        audios.add(audio("7"));
        audios.add(audio("12"));
        helper.addAudios(audios);
        // The list carries "12,7". The assertions below expect its audios in that order, 12 before
        // 7, even though 7 was inserted first.
        helper.addList(new FloatPlayListData("L1", "我的", "", "2", "12,7", ""));

        List<FloatPlayListData> lists = helper.queryAllList();
        assertEquals(1, lists.size());
        // The row's own _id, read back here, is the key for the list lookups that follow.
        String listId = lists.get(0).get_id();
        assertEquals("我的", helper.queryListDataByID(listId).getList_name());
        assertEquals("音频7", helper.queryAudioById("7").getAudio_title());

        List<FloatPlayListDetailData> inList = helper.queryAudiosByListId(listId);
        assertEquals("12", inList.get(0).getAudio_id());
        assertEquals("7", inList.get(1).getAudio_id());
        // An unknown list id yields null, not an empty list.
        assertNull(helper.queryAudiosByListId("999"));

        // delAudios takes the stored row's _id, so the audio with id "12" is looked up first; one
        // of the two audios then remains.
        helper.delAudios(helper.queryAudioById("12").get_id());
        assertEquals(1, helper.queryAllAudio().size());
        helper.delPlayList(listId);
        assertEquals(0, helper.queryAllList().size());
    }
}
