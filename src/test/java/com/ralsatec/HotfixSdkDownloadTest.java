/*
 * Checks that HotfixSdk downloads a file served by the test backend and that its IDownloadListener
 * hears the run and can be unregistered. The file lands at the path DBCache gives for the URL. The
 * listener hears start, non-decreasing progress and success. Once it is unregistered, a second
 * start of the same URL reaches only a DownloadManager-level probe. The callbacks append to log
 * and lengths while the test thread polls them, so both lists are copy-on-write.
 */
package com.ralsatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralsatec.http.BackendTest;
import com.ralsatec.http.download.DBCache;
import com.ralsatec.http.download.DownloadInfo;
import com.ralsatec.http.download.DownloadListener;
import com.ralsatec.http.download.DownloadManager;
import com.ralsatec.listener.IDownloadListener;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class HotfixSdkDownloadTest extends BackendTest {
    /**
     * Holds start, success, failed and cancel events in arrival order; progress goes to lengths
     * instead, so log.size() counts only these events.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Only the downloadedLength of each progress report is kept; the total length argument is
     * ignored.
     */
    private final List<Long> lengths = new CopyOnWriteArrayList<>();
    private final IDownloadListener listener = new IDownloadListener() {
        public void onStart(String url) {
            log.add("start");
        }

        public void onDownloading(String url, long downloadedLength, long length) {
            lengths.add(downloadedLength);
        }

        public void onDownloadSuccess(String url, String path) {
            log.add("success " + path);
        }

        public void onDownloadFailed(String url, int errCode) {
            log.add("failed " + errCode);
        }

        public void onDownloadCancel(String url) {
            log.add("cancel");
        }
    };

    @Test
    public void startTaskDownloadsToTheCacheAndUnregisterStopsTheCallbacks() throws Exception {
        // A fixed seed makes the 30000 bytes the same on every run, and the byte-for-byte
        // comparison below catches any loss or reordering.
        byte[] content = new byte[30000];
        new Random(1).nextBytes(content);
        backend.addFile("patch.a", content);
        String url = backend.fileUrl("patch.a");
        // Looked up before the download because success reports this cache path, not the
        // "/sdcard/game/patch.a" handed to startTask.
        File file = new DBCache().getDownloadInfo(app, url, null).getFile();
        HotfixSdk.getInstance().registerDownloadListener(listener);
        HotfixSdk.getInstance().startTask(app, url, "/sdcard/game/patch.a");
        // Two entries means start plus one outcome; a failed or cancel entry would also end the
        // wait, and the assertions below then show which one arrived.
        await(() -> log.size() == 2);
        assertEquals("start", log.get(0));
        assertEquals("success " + file.getAbsolutePath(), log.get(1));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // Progress must start above zero, never go down, and end at exactly 30000, the full
        // content length.
        assertTrue(lengths.get(0) > 0);
        for (int i = 1; i < lengths.size(); i++) {
            assertTrue(lengths.get(i) >= lengths.get(i - 1));
        }
        assertEquals(content.length, (long) lengths.get(lengths.size() - 1));

        HotfixSdk.getInstance().unRegisterDownloadListener(listener);
        final boolean[] probed = new boolean[1];
        // After unregistering, the SDK listener can no longer signal the end, so this
        // manager-level listener marks when the second run succeeds.
        DownloadListener probe = new DownloadListener() {
            public void onStart(DownloadInfo info) {
            }

            public void onDownloading(DownloadInfo info) {
            }

            public void onDownloadCancel(DownloadInfo info) {
            }

            public void onDownloadFailed(DownloadInfo info) {
            }

            public void onDownloadSuccess(DownloadInfo info) {
                probed[0] = true;
            }
        };
        DownloadManager.getInstance().registerDownloadListener(probe);
        try {
            HotfixSdk.getInstance().startTask(app, url, null);
            await(() -> probed[0]);
            // log still at 2 proves the unregistered listener heard nothing, and a single hit
            // shows the second run was answered without fetching the file again.
            assertEquals(2, log.size());
            assertEquals(1, backend.hits("/files/patch.a"));
        } finally {
            // Removed in finally so the probe does not stay on the DownloadManager singleton for
            // later tests.
            DownloadManager.getInstance().unRegisterDownloadListener(probe);
        }
    }
}
