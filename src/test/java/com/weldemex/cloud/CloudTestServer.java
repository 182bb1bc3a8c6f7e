/*
 * Runs an in-process NanoHTTPD server on a free loopback port. It answers the fixed routes the
 * cloud SDK calls and records what it received so tests can assert on it. Every request path is
 * appended to requests, and the upload routes also keep the submitted forms, finished numbers,
 * block bodies and final key. The static helpers set the SDK up on a fresh database and drive
 * Robolectric's main looper while background work runs. Tests call initSdk in setup, then waitFor
 * or idleFor after each asynchronous call.
 */
package com.weldemex.cloud;

import android.app.Application;
import android.util.Base64;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnCache;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.manager.Downloader;

import org.robolectric.shadows.ShadowStatFs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud server of the tests on 127.0.0.1: play info, an HLS lesson (playlist, key, two segments,
 * subtitles), a plain file, and the upload endpoints (start, Qiniu-style blocks, finish).
 */
public class CloudTestServer extends NanoHTTPD {
    /**
     * Served as the body of /key; tests compare the saved key file with this value.
     */
    public static final String KEY = "0123456789abcdef";

    public final String base;
    /**
     * NanoHTTPD serves connections on its own threads while tests read these lists on the test
     * thread, hence the synchronized lists and the volatile key.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> startForms = Collections.synchronizedList(new ArrayList<>());
    public final List<String> finishedNos = Collections.synchronizedList(new ArrayList<>());
    public final List<String> uploadedBlocks = Collections.synchronizedList(new ArrayList<>());
    public volatile String uploadedKey;

    public CloudTestServer() throws IOException {
        // Port 0 lets the system pick a free port. getListeningPort is read only after start,
        // which is why base is set last. The true argument makes the server threads daemons.
        super("127.0.0.1", 0);
        start(SOCKET_READ_TIMEOUT, true);
        base = "http://127.0.0.1:" + getListeningPort();
    }

    /**
     * The media playlist has one AES-128 key URL and two segment URLs, each with a query string.
     * Tests compare against this exact text, including the schoolId parameter.
     */
    public String playlist() {
        return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
                + "#EXT-X-KEY:METHOD=AES-128,URI=\"" + base + "/key?resNo=R1&token=T1\",IV=0x0123456789abcdef0123456789abcdef\n"
                + "#EXTINF:10.0,\n" + base + "/seg/s1.ts?schoolId=7\n"
                + "#EXTINF:10.0,\n" + base + "/seg/s2.ts?schoolId=7\n"
                + "#EXT-X-ENDLIST\n";
    }

    /**
     * Counts recorded paths by prefix; for example, count("/seg/") is 2 after one download of both
     * segments. The loop holds the list's lock, as Collections.synchronizedList requires for
     * iteration.
     */
    public int count(String request) {
        int n = 0;
        synchronized (requests) {
            for (String r : requests) {
                if (r.startsWith(request)) n++;
            }
        }
        return n;
    }

    @Override
    public Response serve(IHTTPSession request) {
        String uri = request.getUri();
        // getUri gives the path without the query string, so recorded entries and counts match on
        // paths only.
        requests.add(uri);
        Map<String, String> query = request.getParms();
        try {
            switch (uri) {
                case "/sdk_api/play":
                    // Any resNo other than R1 gets a 404 whose body carries an error code, message
                    // and traceId.
                    if (!"R1".equals(query.get("resNo"))) {
                        return json(Response.Status.NOT_FOUND,
                                "{\"error\":{\"code\":4040101,\"message\":\"资源不存在\",\"traceId\":\"trace-1\"}}");
                    }
                    return json(Response.Status.OK, "{\"type\":\"video\",\"version\":\"2\",\"args\":{"
                            + "\"playlist\":\"" + base + "/playlist?resNo=R1\",\"headLength\":2,"
                            + "\"subtitles\":[{\"name\":\"zh.srt\",\"url\":\"" + base + "/sub.vtt\"}]}}");
                case "/playlist":
                    // json=0 asks for an m3u8 master list, and any other value or none gets a JSON
                    // array. Both lead to the same /hd.m3u8 URL.
                    if ("0".equals(query.get("json"))) {
                        return text("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n" + base + "/hd.m3u8?resNo=R1\n");
                    }
                    return json(Response.Status.OK, "[{\"url\":\"" + base + "/hd.m3u8?resNo=R1\"}]");
                case "/hd.m3u8":
                    return text(playlist());
                case "/key":
                    return text(KEY);
                case "/seg/s1.ts":
                    return text("segment-1");
                case "/seg/s2.ts":
                    return text("segment-2");
                case "/sub.vtt":
                    return text("WEBVTT\n\n1\n00:01.000 --> 00:02.500\n你好\n\n00:01:03.000 --> 00:01:04.000 align:start\nsecond\n");
                case "/files/guide.pdf":
                    return text("a plain lesson file");
                case "/upload/start":
                    // parseBody has to run before getParms can see the POST form fields; the map
                    // it fills with file data is thrown away.
                    request.parseBody(new HashMap<>());
                    startForms.add(new HashMap<>(request.getParms()));
                    // An extno of bad yields a token that the /qiniu routes reject with 401;
                    // anything else yields an accepted one.
                    String host = "bad".equals(request.getParms().get("extno")) ? "bad" : "good";
                    // The policy part of the token is URL-safe Base64 of JSON naming a scope and
                    // an upload host, which points block uploads at /qiniu on this server.
                    String policy = Base64.encodeToString(("{\"scope\":\"lessons\",\"upHost\":\"" + base + "/qiniu\"}").getBytes(),
                            Base64.URL_SAFE | Base64.NO_WRAP);
                    // Key and number grow with each start call; for example, the second start
                    // returns lesson/k2 and U2.
                    return json(Response.Status.OK, "{\"reskey\":\"lesson/k" + startForms.size() + "\",\"uploadToken\":\"ak:"
                            + host + ":" + policy + "\",\"no\":\"U" + startForms.size() + "\"}");
                case "/upload/finish":
                    request.parseBody(new HashMap<>());
                    finishedNos.add(request.getParms().get("no"));
                    return json(Response.Status.OK, "{}");
                default:
                    // Every path under /qiniu/ goes to qiniu; any other unknown path gets a 404.
                    if (uri.startsWith("/qiniu/")) {
                        return qiniu(request, uri);
                    }
                    return json(Response.Status.NOT_FOUND, "not found");
            }
        } catch (IOException | ResponseException e) {
            return json(Response.Status.INTERNAL_ERROR, e.getMessage());
        }
    }

    private Response qiniu(IHTTPSession request, String uri) throws IOException {
        // Only a token built with the host good passes; the bad token gets 401 and its body is not
        // read.
        if (!request.getHeaders().get("authorization").startsWith("UpToken ak:good:")) {
            return json(Response.Status.UNAUTHORIZED, "{\"error\":\"expired token\"}");
        }
        // Reads exactly as many body bytes as the content-length header states.
        byte[] body = new byte[Integer.parseInt(request.getHeaders().get("content-length"))];
        new DataInputStream(request.getInputStream()).readFully(body);
        // mkblk bodies are stored in arrival order and answered with ctx-1, ctx-2 and so on. Any
        // other /qiniu path is treated as the final request: its last path element is decoded from
        // URL-safe Base64 as the key, and its body is echoed back as ctxs.
        if (uri.startsWith("/qiniu/mkblk/")) {
            uploadedBlocks.add(new String(body));
            return json(Response.Status.OK, "{\"ctx\":\"ctx-" + uploadedBlocks.size() + "\"}");
        }
        uploadedKey = new String(Base64.decode(uri.substring(uri.lastIndexOf('/') + 1), Base64.URL_SAFE));
        return json(Response.Status.OK, "{\"key\":\"" + uploadedKey + "\",\"ctxs\":\"" + new String(body) + "\"}");
    }

    private static Response json(Response.Status status, String body) {
        return newFixedLengthResponse(status, "application/json; charset=utf-8", body);
    }

    private static Response text(String body) {
        Response response = newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", body);
        // Text answers close the connection after sending, so each file fetch uses its own
        // connection.
        response.closeConnection(true);
        return response;
    }

    /**
     * Sets the SDK up as the app does (Downloader.init, the cloud host) on a fresh database. okdownload gets
     * a breakpoint store that, like its sqlite store, reports finished files as completed.
     */
    public static void initSdk(Application app, String host) {
        // Closes and clears the database singleton, so each test starts on an empty database
        // rather than rows left by an earlier test.
        if (ResourceDataBase.INSTANCE != null) {
            ResourceDataBase.INSTANCE.close();
            ResourceDataBase.INSTANCE = null;
        }
        try {
            // setSingletonInstance throws IllegalArgumentException once an instance exists, so
            // only the first call in a run installs this store. isOnlyMemoryCache returning false
            // makes the in-memory store count as a persistent one.
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).downloadStore(new BreakpointStoreOnCache() {
                @Override
                public boolean isOnlyMemoryCache() {
                    return false;
                }
            }).build());
        } catch (IllegalArgumentException alreadySet) {
            // one okdownload per test run
        }
        // okdownload checks the free space before writing
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Runs after the database reset and the okdownload setup; setHost then points the resource
        // service at this server.
        Downloader.init(app);
        new ResourceServiceImpl().setHost(host);
    }

    /** Idles the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked on every pass, so a condition that never holds fails the test
        // after about 10 s instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling runs tasks that download threads posted to the paused main looper. The short
            // sleep gives those threads time to progress between passes.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds runs callbacks posted at the same moment, such
        // as listener calls queued right after the one being waited for.
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper for the given time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Reuses waitFor with a clock condition, so the main looper keeps being idled for the
        // whole wait.
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
