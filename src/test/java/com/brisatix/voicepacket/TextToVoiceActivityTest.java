/*
 * Checks TextToVoiceActivity's make button through the shadowed TextToSpeech engine. With text,
 * the clip is synthesized to a file in the record folder and handed to Add2ListActivity, and
 * destroying the activity shuts the engine down. With no text, it only shows a toast and opens
 * nothing.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextToVoiceActivityTest {

    @Test
    public void makeSavesTheClipAndOpensAdd2List() {
        ActivityController<TextToVoiceActivity> controller = Robolectric.buildActivity(TextToVoiceActivity.class).setup();
        TextToVoiceActivity activity = controller.get();
        // The activity's engine is the most recently created TextToSpeech, so it can only be
        // fetched after setup() has run.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine finishes the file and reports it done.
        shadowOf(engine).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        ((EditText) activity.findViewById(R.id.et_text)).setText("你好");
        // The engine's result was set before this click, so the synthesis the click starts reports
        // success straight away and the activity can go on to open the next screen.
        activity.findViewById(R.id.tv_make).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add2ListActivity.class.getName(), intent.getComponent().getClassName());
        // The clip travels as a serialized ListBean under the "audio_id" key, and its url field
        // holds a local file path rather than a web address.
        RecommendFeed.DataBean.ListBean bean = (RecommendFeed.DataBean.ListBean) intent.getSerializableExtra("audio_id");
        assertEquals("文字转语音", bean.getTitle());
        File file = new File(bean.getUrl());
        assertTrue(file.exists());
        // The saved file must sit directly inside the folder that FileUtils.getRecordFile names.
        assertEquals(FileUtils.getRecordFile(activity), file.getParent());

        controller.destroy();
        // destroy() must release the engine, which the shadow records as shut down.
        assertTrue(shadowOf(engine).isShutdown());
    }

    @Test
    public void emptyTextOnlyToasts() {
        TextToVoiceActivity activity = Robolectric.buildActivity(TextToVoiceActivity.class).setup().get();
        activity.findViewById(R.id.tv_make).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        // Empty text must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
