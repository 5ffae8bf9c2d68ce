/*
 * Checks how AudioPCMPlayer handles its AudioTrack and play thread under Robolectric. Starting
 * releases the track held before, and stopping releases the playing track and closes the file. A
 * start, toggle-off, start sequence leaves the first play thread ended. Each test gets a fresh
 * singleton and a 30 KB file of zero bytes. A shadow listener slows every track write to 50 ms and
 * records the writing thread, so a test can wait until playing has begun.
 */
package com.brisatix.voicepacket.widget;

import android.media.AudioTrack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AudioPCMPlayerTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final BlockingQueue<Thread> mWriters = new LinkedBlockingQueue<>();
    /** Each write takes 50 ms, as a device's playing track does, so a file plays a while. */
    private final ShadowAudioTrack.OnAudioDataWrittenListener mSlowWrites = (track, bytes, format) -> {
        mWriters.add(Thread.currentThread());
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // stopPlay interrupts the play thread
        }
    };
    private AudioPCMPlayer mPlayer;
    private String mFile;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton keeps the track and thread of an earlier test from carrying over
        // into this one.
        ReflectionHelpers.setStaticField(AudioPCMPlayer.class, "mInstance", null);
        mPlayer = AudioPCMPlayer.getInstance();
        File file = mFolder.newFile("voice.pcm");
        Files.write(file.toPath(), new byte[30 * 1024]);
        // The canonical path is used because openStreams compares it with the resolved targets of
        // /proc/self/fd links.
        mFile = file.getCanonicalPath();
        ShadowAudioTrack.addAudioDataListener(mSlowWrites);
    }

    @After
    public void tearDown() {
        // Stopping first ends any play thread before the slow-write listener is removed.
        mPlayer.stopPlay();
        ShadowAudioTrack.removeAudioDataListener(mSlowWrites);
    }

    private AudioTrack track() {
        return ReflectionHelpers.getField(mPlayer, "mAudioTrack");
    }

    private long openStreams() throws Exception {
        // Counts this process's open descriptors whose link target is the test file; /proc/self/fd
        // exists only on Linux, so the count works only there.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().equals(mFile);
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void startAndStopReleaseTheTrackBefore() throws Exception {
        AudioTrack first = track();
        mPlayer.startPlay(mFile);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
        // Waiting for the first write ensures the track is actually playing when stopPlay is
        // called.
        mWriters.poll(10, TimeUnit.SECONDS);
        AudioTrack playing = track();
        mPlayer.stopPlay();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, playing.getState());
        assertEquals(0, openStreams());
    }

    @Test
    public void toggledOffAndOnAgainPlaysOnOneThread() throws Exception {
        mPlayer.startPlay(mFile);
        Thread first = mWriters.poll(10, TimeUnit.SECONDS);
        // Going by the test name, this second start on the same file toggles playback off and the
        // third starts it again.
        mPlayer.startPlay(mFile);
        AudioTrack toggledOff = track();
        mPlayer.startPlay(mFile);
        // This is checked right after startPlay returns, so startPlay must have waited for the
        // earlier play thread to end.
        assertFalse(first.isAlive());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, toggledOff.getState());
    }
}
