/*
 * Runs DownloadManager against the StubBackend. It covers resuming a partial temp file with a
 * Range header, failures for a missing file or a wrong MD5, cancelling a running task, and
 * DBCache.clearCache removing old update files. One DownloadListener is registered before each
 * test and removed after it. The listener logs starts, cancels, failure codes and success paths,
 * and it collects the downloaded length from each progress callback.
 */
package com.ralsatec.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralsatec.http.BackendTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTest extends BackendTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final List<Long> progress = new CopyOnWriteArrayList<>();
    private final DownloadListener listener = new DownloadListener() {
        public void onStart(DownloadInfo info) {
            log.add("start");
        }

        public void onDownloading(DownloadInfo info) {
            progress.add(info.getDownloadedLength());
        }

        public void onDownloadCancel(DownloadInfo info) {
            log.add("cancel");
        }

        public void onDownloadFailed(DownloadInfo info) {
            log.add("failed " + info.getErrCode());
        }

        public void onDownloadSuccess(DownloadInfo info) {
            log.add("success " + info.getFile().getAbsolutePath());
        }
    };

    @Before
    public void register() {
        DownloadManager.getInstance().registerDownloadListener(listener);
    }

    private static DownloadManager manager() {
        return DownloadManager.getInstance();
    }

    @After
    public void unregister() {
        DownloadManager.getInstance().unRegisterDownloadListener(listener);
    }

    /**
     * The random generator is seeded with the size, so the same size always yields the same bytes.
     * The returned array is what the downloaded file is compared with.
     */
    private byte[] serve(String name, int size) {
        byte[] content = new byte[size];
        new Random(size).nextBytes(content);
        backend.addFile(name, content);
        return content;
    }

    private String last() {
        // The method returns an empty string while the log is empty, so the startsWith checks
        // inside await simply return false.
        return log.isEmpty() ? "" : log.get(log.size() - 1);
    }

    @Test
    public void resumesWhereRangeIsHonouredAndRestartsWhereIgnored() throws Exception {
        // In the first pass the server honours Range, so the 20000 kept bytes get the remaining
        // 30000 appended. In the second pass the server ignores Range and the first stored byte is
        // altered, so only a full restart can produce the served bytes exactly.
        for (boolean ignore : new boolean[]{false, true}) {
            byte[] content = serve("r" + ignore, 50000);
            String url = backend.fileUrl("r" + ignore);
            DownloadInfo info = new DBCache().getDownloadInfo(app, url, null);
            byte[] head = Arrays.copyOf(content, 20000);
            if (ignore) {
                head[0]++;
            }
            Files.write(info.getTempFile().toPath(), head);
            backend.setIgnoreRange(ignore);
            log.clear();
            manager().startTask(app, url, null);
            await(() -> last().startsWith("success"));
            // Both passes must still send bytes=20000-, which is the length of the existing temp
            // file.
            assertEquals("bytes=20000-", backend.lastHeaders("/files/r" + ignore).get("Range").get(0));
            assertArrayEquals(content, Files.readAllBytes(info.getFile().toPath()));
            assertFalse(info.getTempFile().exists());
        }
    }

    @Test
    public void missingFileAndWrongMd5FailARightMd5Passes() throws Exception {
        // A name the backend never served yields "failed 404" after "start".
        manager().startTask(app, backend.fileUrl("none"), null);
        await(() -> last().startsWith("failed"));
        byte[] content = serve("b.bin", 1000);
        String url = backend.fileUrl("b.bin");
        File file = new DBCache().getDownloadInfo(app, url, null).getFile();
        manager().startTask(app, url, "0123456789abcdef0123456789abcdef");
        // Four entries are the 404 pair plus start and ERR_MD5 for the wrong hash. The file that
        // failed the check must not remain.
        await(() -> log.size() == 4);
        assertFalse(file.exists());
        // This builds the lowercase hex MD5 of the served bytes, two digits per byte, to pass as
        // the expected hash.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02x", b & 0xff));
        }
        manager().startTask(app, url, md5.toString());
        await(() -> log.size() == 6);
        assertEquals(Arrays.asList("start", "failed 404", "start", "failed " + DownloadInfo.ERR_MD5,
                "start", "success " + file.getAbsolutePath()), log);
    }

    @Test
    public void stopTaskCancelsAndKeepsThePartForLater() throws Exception {
        serve("c.bin", 400000);
        // A 20 ms delay per chunk keeps the 400000-byte download running long enough to stop it
        // after the first progress report.
        backend.setChunkDelay(20);
        String url = backend.fileUrl("c.bin");
        manager().startTask(app, url, null);
        await(() -> !progress.isEmpty());
        DownloadManager.getInstance().stopTask(url);
        await(() -> last().equals("cancel"));
        assertFalse(DownloadManager.getInstance().taskExists(url));
        // A fresh DBCache lookup must show a stored length strictly between 0 and the full size,
        // with no final file written.
        DownloadInfo info = new DBCache().getDownloadInfo(app, url, null);
        assertFalse(info.getFile().exists());
        assertTrue(info.getDownloadedLength() > 0 && info.getDownloadedLength() < 400000);
    }

    @Test
    public void clearCacheRemovesUpdateFilesFromBeforeTheInstall() throws Exception {
        // The file stamped with the install time counts as old. The one stamped a minute past the
        // later of install time and now must survive.
        long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).lastUpdateTime;
        File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/ultra");
        dir.mkdirs();
        File old = new File(dir, "Update1.a");
        File fresh = new File(dir, "Update2.a");
        Files.write(old.toPath(), new byte[1]);
        Files.write(fresh.toPath(), new byte[1]);
        old.setLastModified(installed);
        fresh.setLastModified(Math.max(installed, System.currentTimeMillis()) + 60000);
        DBCache.clearCache(app);
        // Waiting covers a deletion that completes after clearCache returns.
        await(() -> !old.exists());
        assertTrue(fresh.exists());
    }
}
