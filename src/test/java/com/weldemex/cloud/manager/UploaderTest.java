/*
 * Tests Uploader.upload against CloudTestServer's start, block and finish endpoints, uploading a
 * small file written to app storage before each test. Outcome records progress, success and error
 * callbacks and answers isCancelled from a flag. upload() idles the main looper until a success or
 * an error arrives. Assertions then inspect what the server recorded: start forms, block bodies,
 * the decoded key and finish numbers.
 */
package com.weldemex.cloud.manager;

import android.app.Application;

import com.weldemex.cloud.CloudTestServer;
import com.weldemex.cloud.core.entity.ResourceError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.weldemex.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploaderTest {
    private CloudTestServer server;
    private File video;

    /** Records the upload outcome; cancels while {@code cancel} is set. */
    static class Outcome implements Uploader.OnUploadListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<>());
        /**
         * Set by upload() before the upload starts and left unchanged after.
         */
        boolean cancel;

        @Override
        public void progress(double percent) {
            list.add("progress " + percent);
        }

        @Override
        public void onSuccess(String message) {
            list.add("success " + message);
        }

        @Override
        public void onError(ResourceError resourceError) {
            list.add("error " + resourceError.getMessage());
        }

        @Override
        public boolean isCancelled() {
            return cancel;
        }

        boolean done() {
            // Either end callback finishes the wait; progress alone does not.
            return list.stream().anyMatch(e -> e.startsWith("success") || e.startsWith("error"));
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new CloudTestServer();
        CloudTestServer.initSdk(app, server.base);
        video = new File(app.getFilesDir(), "lesson.mp4");
        // 18 bytes, which the test expects to go up as a single block.
        Files.write(video.toPath(), "lesson video bytes".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Outcome upload(String extNo, boolean cancel) {
        Outcome outcome = new Outcome();
        outcome.cancel = cancel;
        // Start and finish URLs are passed per call; the block host comes from the policy inside
        // the token that start returns.
        Uploader.upload(server.base + "/upload/start", server.base + "/upload/finish", extNo, video, outcome);
        waitFor(outcome::done);
        return outcome;
    }

    @Test
    public void uploadSendsTheFileAndFinishes() {
        Outcome outcome = upload("ext-9", false);
        // done() only covers the listener, so the finish request is awaited on its own.
        waitFor(() -> server.finishedNos.size() == 1);

        // Progress is a fraction, 1.0 after the only block, and success carries the message true.
        assertEquals("[progress 1.0, success true]", outcome.list.toString());
        assertEquals("lesson.mp4", server.startForms.get(0).get("name"));
        assertEquals("ext-9", server.startForms.get(0).get("extno"));
        // A fresh upload sends no resumeNo field.
        assertFalse(server.startForms.get(0).containsKey("resumeNo"));
        assertEquals("[lesson video bytes]", server.uploadedBlocks.toString());
        // The final request's path carried lesson/k1, the key from the first start.
        assertEquals("lesson/k1", server.uploadedKey);
        assertEquals("[U1]", server.finishedNos.toString());
    }

    @Test
    public void aCancelledUploadIsResumedUntilItSucceeds() {
        Outcome cancelled = upload("ext-9", true);
        assertEquals("[error cancelled by user]", cancelled.list.toString());
        // Cancelled before any block, so the server holds no block.
        assertTrue(server.uploadedBlocks.isEmpty());

        // the server starts the resumed upload under a new number
        upload("ext-9", false);
        // The second start passes the cancelled upload's number U1 as resumeNo.
        assertEquals("U1", server.startForms.get(1).get("resumeNo"));

        upload("ext-9", false);
        // Once a resumed upload succeeds, nothing is left to resume, so the third start sends no
        // resumeNo.
        assertNull(server.startForms.get(2).get("resumeNo"));
    }

    @Test
    public void aRefusedUploadReportsTheServerError() {
        // extno "bad" makes the server issue a token that the block endpoint rejects with 401. Its
        // error text reaches onError, and finish is never called.
        Outcome outcome = upload("bad", false);

        assertEquals("[error expired token]", outcome.list.toString());
        assertTrue(server.finishedNos.isEmpty());
    }
}
