/*
 * Runs the download manager end to end under Robolectric against a CloudTestServer. The downloads
 * are the HLS lesson R1, with its key, two segments and subtitles, and plain files fetched by URL.
 * Events records listener calls as short strings so tests can check their order, while the
 * server's request log shows which segments were actually fetched. Each test starts with a fresh
 * server and database through initSdk, then checks the files on disk, the stored M3U8 row and the
 * status DownloadStatusUtils reports.
 */
package com.weldemex.cloud.manager;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.weldemex.cloud.CloudTestServer;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.manager.core.DownloadError;
import com.weldemex.cloud.manager.core.listener.ResourceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.weldemex.cloud.CloudTestServer.idleFor;
import static com.weldemex.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {
    private Application app;
    private CloudTestServer server;
    /**
     * Identifies the lesson by number and token only; R1 is the number the server's play route
     * accepts.
     */
    private final ResourceTask lesson = new ResourceTask.Builder().setNo("R1").setToken("T1").build();

    /** Records the listener calls as short strings. */
    static class Events implements ResourceListener {
        /**
         * Synchronized because listener calls can come from download threads while the test thread
         * polls the list.
         */
        final List<String> list = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void taskStart(ResourceTask task) {
            list.add("start");
        }

        @Override
        public void infoReady(ResourceTask task, long totalLength) {
            list.add("info " + totalLength);
        }

        @Override
        public void progress(ResourceTask task, long currentOffset, String topSpeed) {
            list.add("progress " + currentOffset);
        }

        @Override
        public void taskEnd(ResourceTask task) {
            list.add("end");
        }

        @Override
        public void onError(DownloadError downloadError) {
            list.add("error " + downloadError.getCode());
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CloudTestServer();
        CloudTestServer.initSdk(app, server.base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Enqueues the lesson, waits until taskEnd is recorded, idles a little longer, then returns
     * what was recorded.
     */
    private Events download() {
        Events events = new Events();
        Downloader.enqueue(lesson, events);
        waitFor(() -> events.list.contains("end"));
        // the segment polling ends on its next tick
        idleFor(400);
        return events;
    }

    /**
     * Lesson files sit in a folder named after the resource number under download directory 1;
     * plain files are saved directly in directory 2.
     */
    private File lessonDir() {
        return new File(Utils.getDownloadDirectory(1), "R1");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void initOpensTheResourceDatabase() {
        // After initSdk alone, a lesson that was never enqueued reports NONE, and the database
        // file already exists.
        DownloadInfo info = DownloadStatusUtils.getStatus(lesson);

        assertEquals(DownloadInfo.Status.NONE, info.getStatus());
        assertTrue(app.getDatabasePath("weldemex_resource_db").exists());
    }

    @Test
    public void enqueueDownloadsTheHlsLessonWithKeyAndSubtitles() throws Exception {
        Events events = download();
        // Subtitles can finish after taskEnd, hence the wait below. The cue 00:01.000 -->
        // 00:02.500 plus the 2 s head becomes 00:00:03,000 --> 00:00:04,500. Cues are renumbered
        // from 1, and the setting align:start is dropped.
        File subtitle = new File(lessonDir(), "subtitles/zh.srt");
        waitFor(() -> subtitle.length() > 0);
        idleFor(600);

        assertEquals("start", events.list.get(0));
        // The total length infoReady reports is the segment count, 2, not a byte size.
        assertEquals("info 2", events.list.get(1));
        // indexOf finds the first end; it equals the last index only if end occurs once and comes
        // last.
        assertEquals("taskEnd once, last", events.list.size() - 1, events.list.indexOf("end"));
        assertEquals("segment-1", read(new File(lessonDir(), "s1.ts")));
        assertEquals("segment-2", read(new File(lessonDir(), "s2.ts")));
        // The key is saved in a file named after the resource number and holds the bytes the
        // server sent.
        assertEquals(CloudTestServer.KEY, read(new File(lessonDir(), "R1")));
        // WebVTT becomes SRT, shifted by the 2 s head
        assertEquals("1\n00:00:03,000 --> 00:00:04,500\n你好\n\n2\n00:01:05,000 --> 00:01:06,000\nsecond\n\n", read(subtitle));
        // The stored offline playlist points the key and the segments at port 8800 on localhost,
        // as createLocalPlaylist produces.
        M3U8Resource row = new M3U8FileServiceImpl().getM3U8Resource("R1");
        assertTrue(row.getOfflineContent().contains("URI=\"http://localhost:8800/ext_x_key/R1\""));
        assertTrue(row.getOfflineContent().contains("\nhttp://localhost:8800/R1/s2.ts?schoolId=7\n"));
    }

    @Test
    public void cancelPausesTheLessonAndEnqueueResumesIt() {
        // Cancelling inside infoReady stops the lesson after its key and subtitles are fetched but
        // before any segment request, which the zero /seg/ count below checks.
        Events paused = new Events() {
            @Override
            public void infoReady(ResourceTask task, long totalLength) {
                super.infoReady(task, totalLength);
                Downloader.cancel(task);
            }
        };
        Downloader.enqueue(lesson, paused);
        File subtitle = new File(lessonDir(), "subtitles/zh.srt");
        // The key file and subtitles arrive even though the task was cancelled. The extra idle
        // gives a late segment request time to show up in the log.
        waitFor(() -> new File(lessonDir(), "R1").exists() && subtitle.length() > 0);
        idleFor(800);

        assertEquals(0, server.count("/seg/"));
        // The stored row holds the status as the ordinal of DownloadInfo.Status.
        assertEquals(DownloadInfo.Status.PAUSE.ordinal(), new M3U8FileServiceImpl().getM3U8Resource("R1").getStatus());
        // the key file and the subtitles are not segments
        DownloadInfo info = DownloadStatusUtils.getStatus(lesson);
        assertEquals(0, info.getCurrentOffset());
        assertEquals(2, info.getTotalLength());
        assertNotEquals(DownloadInfo.Status.COMPLETED, info.getStatus());

        // Enqueuing the same task again resumes the paused lesson and this time runs to taskEnd.
        Events resumed = download();

        assertEquals("end", resumed.list.get(resumed.list.size() - 1));
        assertTrue(server.count("/seg/s2.ts") > 0);
        // The resumed run requested s1 and s2 equally often.
        assertEquals(server.count("/seg/s1.ts"), server.count("/seg/s2.ts"));
        assertEquals(DownloadInfo.Status.COMPLETED, DownloadStatusUtils.getStatus(lesson).getStatus());
    }

    @Test
    public void deleteRemovesTheRowAndTheFiles() {
        download();

        // delete returns the number of rows removed: 1 for the downloaded lesson, and 0 on the
        // second call once nothing is left.
        assertEquals(1, Downloader.delete(lesson));
        assertFalse(lessonDir().exists());
        assertEquals(DownloadInfo.Status.NONE, DownloadStatusUtils.getStatus(lesson).getStatus());
        assertEquals(0, Downloader.delete(lesson));
    }

    @Test
    public void statusCountsDownloadedSegments() {
        ResourceTask other = new ResourceTask.Builder().setNo("R2").setToken("T2").build();
        // A task that was never enqueued reports NONE.
        assertEquals(DownloadInfo.Status.NONE, DownloadStatusUtils.getStatus(other).getStatus());

        download();
        DownloadInfo info = DownloadStatusUtils.getStatus(lesson);

        assertEquals(DownloadInfo.Status.COMPLETED, info.getStatus());
        assertEquals(2, info.getTotalLength());
        // a finished lesson only reports its end
        Events again = download();
        // Enqueuing a completed lesson again records only taskEnd, so the list is exactly [end].
        assertEquals("[end]", again.list.toString());
    }

    @Test
    public void enqueueWithUrlDownloadsAPlainFileAndReportsAFailedOne() throws Exception {
        // With a URL set, the task downloads that file and saves it under its own file name in
        // download directory 2.
        ResourceTask file = new ResourceTask.Builder().setNo("F1").setUrl(server.base + "/files/guide.pdf").build();
        Events events = new Events();

        Downloader.enqueue(file, events);
        waitFor(() -> events.list.contains("end"));

        assertEquals("start", events.list.get(0));
        // For a plain file, infoReady reports 100, unlike the segment count a lesson reports.
        assertEquals("info 100", events.list.get(1));
        assertEquals("end", events.list.get(events.list.size() - 1));
        File saved = new File(Utils.getDownloadDirectory(2), "guide.pdf");
        assertEquals("a plain lesson file", read(saved));
        assertEquals(DownloadInfo.Status.COMPLETED, DownloadStatusUtils.getStatus(file).getStatus());

        Events failed = new Events();
        Downloader.enqueue(new ResourceTask.Builder().setNo("F2").setUrl(server.base + "/files/missing.pdf").build(), failed);
        // The missing file gets the server's 404. The listener hears it through onError with code
        // 42 and never receives taskEnd.
        waitFor(() -> failed.list.contains("error 42"));
        assertFalse(failed.list.contains("end"));
    }
}
