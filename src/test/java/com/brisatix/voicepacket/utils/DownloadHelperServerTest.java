/*
 * Runs DownloadHelper under Robolectric against the test API server and checks three outcomes. A
 * served WAV is saved under the given folder and name. An error status gives a failure and leaves
 * no file, and a malformed URL gives a failure. The listener puts the saved file or the exception
 * into a one-slot queue, and each test waits up to 10 seconds on that queue.
 */
package com.brisatix.voicepacket.utils;

import com.brisatix.voicepacket.TestSupport;
import com.brisatix.voicepacket.http.HttpConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperServerTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * With capacity one, if a second result arrives before the test has taken the first, add
     * throws IllegalStateException on the thread making the callback.
     */
    private final BlockingQueue<Object> mResults = new ArrayBlockingQueue<>(1);

    private final DownloadHelper.OnDownloadListener mListener = new DownloadHelper.OnDownloadListener() {
        @Override
        public void onDownloadSuccess(File file) {
            mResults.add(file);
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFailed(Exception e) {
            mResults.add(e);
        }
    };

    @Test
    public void downloadWritesTheServedFile() throws Exception {
        TestSupport.startServer();
        // This subfolder does not exist yet, so the test passes only if the download creates it.
        String dir = new File(mFolder.getRoot(), "voice").getPath();
        DownloadHelper.getInstance().download(HttpConfig.SERVER + "/audio/file/1001.wav", dir, "1001.wav", mListener);
        // poll gives null on timeout, so a download that never reports leaves file null and the
        // next line throws.
        File file = (File) mResults.poll(10, TimeUnit.SECONDS);
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(new File(dir, "1001.wav"), file);
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        // The 44-byte WAV header plus 2 × 8000 × 2 = 32000 data bytes gives 32044 bytes in all.
        assertEquals(44 + 2 * 8000 * 2, bytes.length);
    }

    @Test
    public void errorStatusReportsFailureAndSavesNothing() throws Exception {
        TestSupport.startServer();
        String dir = mFolder.getRoot().getPath();
        DownloadHelper.getInstance().download(HttpConfig.SERVER + "/audio/file/999.wav", dir, "999.wav", mListener);
        assertTrue(mResults.poll(10, TimeUnit.SECONDS) instanceof Exception);
        // A failed download must not leave a partial or empty file behind.
        assertFalse(new File(dir, "999.wav").exists());
    }

    @Test
    public void badUrlReportsFailure() throws Exception {
        DownloadHelper.getInstance().download("not a url", mFolder.getRoot().getPath(), "x.wav", mListener);
        assertTrue(mResults.poll(10, TimeUnit.SECONDS) instanceof Exception);
    }
}
