/*
 * Tests two offline file commands that answer requests from files stored under OfflineUtils paths.
 * LocalFileCommand is expected to return a stored file whole, with the MIME type the test expects
 * for playback.txt and with only some of the headers saved for it. RangeFileCommand serves byte
 * ranges, whole files and a not-modified answer when the ETag matches. setUp writes the 10-byte
 * segment 0123456789 that the range test reads. Both commands return null for a path with no file.
 */
package com.zalrerex.sdk.offline.handler;

import android.app.Application;
import android.content.Context;

import com.zalrerex.sdk.offline.OfflineUtils;
import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD.Response.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineFileCommandTest {
    private Context context;
    private File file;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Requests for /course/12/seg0.ts without the query are answered from this same file, and
        // the ETag built from its path matches. So the query does not change the path the commands
        // read.
        file = OfflineUtils.getFile(context, "/course/12/seg0.ts?schoolId=1");
        // Creates the course directory, which the playback file written later also relies on.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("0123456789".getBytes("UTF-8"));
        }
    }

    @Test
    public void localFileIsServedWithItsTypeAndSavedHeaders() throws IOException {
        File playback = OfflineUtils.getFile(context, "/course/12/playback.txt");
        try (FileOutputStream out = new FileOutputStream(playback)) {
            out.write("[]".getBytes("UTF-8"));
        }
        context.getSharedPreferences("ResponseHeader", Context.MODE_PRIVATE).edit()
                .putString(playback.getAbsolutePath(), "Cache-Control:max-age=60,Transfer-Encoding:chunked").commit();

        Response2 response = new LocalFileCommand(context).serve(request("/course/12/playback.txt", null));

        assertEquals(Status.OK, response.getStatus());
        assertEquals("application/json", response.getMimeType());
        assertEquals("[]", read(response.getData()));
        // Of the two saved headers, only Cache-Control reaches the response; Transfer-Encoding is
        // left out.
        assertEquals(Collections.singletonMap("Cache-Control", "max-age=60"), response.getHeaders());
        // readHeaders still returns the full stored string; the filtering applies only to the
        // served response.
        assertEquals("Cache-Control:max-age=60,Transfer-Encoding:chunked", OfflineUtils.readHeaders(playback));
        assertNull(new LocalFileCommand(context).serve(request("/course/12/missing.ts", null)));
    }

    @Test
    public void rangeRequestsFollowTheRangeAndEtag() throws IOException {
        RangeFileCommand command = new RangeFileCommand(context);

        // The range is inclusive: bytes 2, 3 and 4 of the 10 give 234 and a Content-Length of 3.
        Response2 part = command.serve(request("/course/12/seg0.ts", "bytes=2-4"));
        assertEquals(Status.PARTIAL_CONTENT, part.getStatus());
        assertEquals("234", read(part.getData()));
        assertEquals("bytes 2-4/10", part.getHeaders().get("Content-Range"));
        assertEquals("3", part.getHeaders().get("Content-Length"));

        // An open-ended range from 7 runs to the last byte, index 9.
        Response2 open = command.serve(request("/course/12/seg0.ts", "bytes=7-"));
        assertEquals("789", read(open.getData()));
        assertEquals("bytes 7-9/10", open.getHeaders().get("Content-Range"));

        // A start of 10 equals the length and lies past the last index, 9, so the range is not
        // satisfiable; Content-Range is then reported as bytes 0-0/10.
        Response2 past = command.serve(request("/course/12/seg0.ts", "bytes=10-"));
        assertEquals(Status.RANGE_NOT_SATISFIABLE, past.getStatus());
        assertEquals("bytes 0-0/10", past.getHeaders().get("Content-Range"));

        Response2 whole = command.serve(request("/course/12/seg0.ts", null));
        assertEquals(Status.OK, whole.getStatus());
        assertEquals("0123456789", read(whole.getData()));
        assertEquals("10", whole.getHeaders().get("Content-Length"));

        // The ETag the test expects: the hex hash code of the absolute path, lastModified and
        // length joined as one string.
        String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
        Map<String, String> headers = new HashMap<>();
        headers.put("if-none-match", etag);
        Response2 cached = command.serve(new Request2("/course/12/seg0.ts", headers));
        assertEquals(Status.NOT_MODIFIED, cached.getStatus());
        // A not-modified answer carries no Content-Length header.
        assertFalse(cached.getHeaders().containsKey("Content-Length"));

        assertNull(command.serve(request("/course/12/missing.ts", "bytes=0-1")));
        // The request for a missing file must leave the existing segment in place.
        assertTrue(file.exists());
    }

    /**
     * Header names are put in lowercase, as the commands are expected to look up range.
     */
    private static Request2 request(String uri, String range) {
        Map<String, String> headers = new HashMap<>();
        if (range != null) {
            headers.put("range", range);
        }
        return new Request2(uri, headers);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4-byte buffer forces several reads for the 10-byte file, so the data is read across
        // chunk boundaries.
        byte[] buffer = new byte[4];
        int n;
        // Stops on 0 as well as on -1.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
