/*
 * Tests RecordActivity against a fake microphone installed through ShadowAudioRecord. record()
 * grants permission, records for 300 ms of real time and stops. The tests cover a start without
 * permission, a pitch raised to the top of its bar, played and then saved to the record folder for
 * Add2ListActivity, cancel resetting the screen, and pausing the activity while recording.
 */
package com.brisatix.voicepacket;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.voicepacket.data.RecommendFeed;
import com.brisatix.voicepacket.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private ActivityController<RecordActivity> controller;
    private RecordActivity activity;

    @Before
    public void setUp() {
        // The microphone: changing samples at about the pace a real one gives them.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i < sizeInBytes; i++) {
                    // (byte)(i * 7) gives samples that change within each buffer rather than
                    // silence. Each read fills the whole request and waits 20 ms.
                    audioData[offsetInBytes + i] = (byte) (i * 7);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, so code that stops the recording by
                    // interrupting it still sees the request.
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        controller = Robolectric.buildActivity(RecordActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void record() throws InterruptedException {
        // Permission is granted before the start tap. Without it, startWithoutPermissionOnlyAsks
        // shows that only a toast and a permission request follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.iv_record_start);
        // This is a real sleep, not looper time, because the fake microphone delivers data through
        // real Thread.sleep calls.
        Thread.sleep(300);
        click(R.id.iv_record_stop);
    }

    @Test
    public void startWithoutPermissionOnlyAsks() {
        click(R.id.iv_record_start);
        assertEquals("请开启录音权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, visibility(R.id.iv_record_start));
        assertEquals(View.GONE, visibility(R.id.iv_record_stop));
        // Asking for permission must not create any file.
        assertEquals(0, activity.getFilesDir().list().length);
    }

    @Test
    public void raisedPitchIsPlayedAndSavedToAPlaylist() throws Exception {
        record();
        File recording = activity.getFilesDir().listFiles()[0];
        // The pitch bar dragged to its top, +12 semitones: every second frame of the recording.
        View bar = ((ViewGroup) activity.findViewById(R.id.seekbar_yindiao)).getChildAt(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth(), bar.getHeight() / 2f, 0));
        }
        click(R.id.iv_record_play);
        byte[] recorded = Files.readAllBytes(recording.toPath());
        // The shifted audio is written next to the recording, as "tuned" followed by the
        // recording's file name.
        byte[] tuned = Files.readAllBytes(new File(activity.getFilesDir(), "tuned" + recording.getName()).toPath());
        // 44 is the size of a canonical WAV header. The shifted data keeps 4 of every whole 8
        // bytes: for example, 8003 data bytes give 8003 / 8 * 4 = 4000.
        assertEquals((recorded.length - 44) / 8 * 4, tuned.length - 44);

        click(R.id.iv_record_ok);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add2ListActivity.class.getName(), intent.getComponent().getClassName());
        RecommendFeed.DataBean.ListBean bean = (RecommendFeed.DataBean.ListBean) intent.getSerializableExtra("audio_id");
        assertEquals("我的录音", bean.getTitle());
        // Saving copies the shifted file under the recording's name into FileUtils.getRecordFile
        // and passes that path, with a fixed title, in the "audio_id" bean.
        assertEquals(new File(FileUtils.getRecordFile(activity), recording.getName()).getPath(), bean.getUrl());
        assertArrayEquals(tuned, Files.readAllBytes(new File(bean.getUrl()).toPath()));
    }

    @Test
    public void cancelReturnsToStart() throws Exception {
        record();
        click(R.id.iv_record_cancel);
        assertEquals(View.VISIBLE, visibility(R.id.iv_record_start));
        for (int id : new int[]{R.id.iv_record_stop, R.id.iv_record_play, R.id.iv_record_ok, R.id.iv_record_cancel}) {
            assertEquals(View.GONE, visibility(id));
        }
        // Cancel brings back only the start button and resets the timer to "00:00".
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void leavingWhileRecordingStopsItAndItsTimer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.iv_record_start);
        Thread.sleep(300);
        // Pausing while recording must stop both the recording and its timer. 1200 ms covers a
        // whole second, so a running timer would change the shown time. Play becomes visible
        // because the recording made so far is kept.
        controller.pause();
        TextView time = activity.findViewById(R.id.tv_time);
        shadowOf(Looper.getMainLooper()).idle();
        String stopped = time.getText().toString();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, time.getText().toString());
        assertEquals(View.GONE, visibility(R.id.iv_record_stop));
        assertEquals(View.VISIBLE, visibility(R.id.iv_record_play));
    }
}
