/*
 * Tests how ResourcePlayer loads video, audio and document resources, its start-position rules,
 * its playback controls, and offline playback of a stored lesson through the local server. Each
 * test gets its own NanoHTTPD stub that answers only the play and playlist endpoints, plus a
 * freshly injected database and a new player pointed at the stub by setDebugHost. The listener
 * fills prepared, errors and videoUrls. Tests wait on those or on the player's view fields.
 * tearDown releases the player before stopping the stub.
 */
package com.weldemex.cloud.player.view;

import android.app.Application;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.core.utils.AppUtils;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cloudplayer.sdk.internal.core.presenter.ResourcePresenter;
import cloudplayer.sdk.internal.core.server.LocalServer;
import cloudplayer.sdk.internal.core.server.LocalServerManager;
import cloudplayer.sdk.internal.core.widget.ExoMediaPlayerView;
import cloudplayer.sdk.internal.core.widget.WebPagePlayerView;
import fi.iki.elonen.NanoHTTPD;

import static com.weldemex.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NanoHTTPD server;
    private String base;
    private ResourcePlayer player;
    private final List<String> prepared = new ArrayList<>();
    private final List<ResourceError> errors = new ArrayList<>();
    /**
     * Set by onVideoPrepared only, so tests reset it to null and wait for it as the sign that a
     * video load finished.
     */
    private Map<String, String> videoUrls;

    private final PlayerEventListener listener = new PlayerEventListener() {
        @Override
        public void onPrepared(String json) {
            prepared.add(json);
        }

        @Override
        public void onVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> definitionUrls) {
            videoUrls = definitionUrls;
        }

        @Override
        public void onError(ResourceError error) {
            errors.add(error);
        }
    };

    @Before
    public void setUp() throws IOException {
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // The play endpoint answers by resNo: A1 is audio, D1 a document, and every other
                // number a version 3 video.
                String resNo = session.getParms().get("resNo");
                switch (session.getUri()) {
                    case "/sdk_api/play":
                        if ("A1".equals(resNo)) {
                            return json("{\"type\":\"audio\",\"version\":\"1\",\"args\":{\"playlist\":\"" + base + "/a1.mp3\"}}");
                        }
                        if ("D1".equals(resNo)) {
                            return json("{\"type\":\"document\",\"version\":\"1\",\"args\":{\"webViewUrl\":\"" + base + "/doc?no=D1\"}}");
                        }
                        return json("{\"type\":\"video\",\"version\":\"3\",\"args\":{\"playlist\":\"" + base + "/playlist?resNo=V1\"}}");
                    case "/playlist":
                        // HD is listed first and SD second, which is how videoUrls maps them
                        // below.
                        return json("[{\"url\":\"" + base + "/hd.m3u8?resNo=V1\"},{\"url\":\"" + base + "/sd.m3u8?resNo=V1\"}]");
                    default:
                        // Any other path gets an empty 404.
                        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
                }
            }

            private Response json(String body) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", body);
            }
        };
        // Daemon mode, so the stub thread does not hold the JVM open.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        base = "http://127.0.0.1:" + server.getListeningPort();
        // Closes and clears the database singleton so rows from earlier tests are not seen.
        if (ResourceDataBase.INSTANCE != null) {
            ResourceDataBase.INSTANCE.close();
            ResourceDataBase.INSTANCE = null;
        }
        AppUtils.init(app);
        ResourceDataBase.inject(app);
        player = new ResourcePlayer(app);
    }

    @After
    public void tearDown() {
        player.release();
        server.stop();
    }

    private PlayerParam.Builder param(String resNo) {
        // Every load goes to the stub through setDebugHost and reports through the same listener;
        // the user id and name show up later in document URLs.
        return new PlayerParam.Builder().setResNo(resNo).setToken("t").setUserId("7").setUserName("张三")
                .setDebugHost(base).addPlayerEventListener(listener);
    }

    @Test
    public void loadsVideoAudioAndDocumentFromThePlayEndpoint() {
        // SD is requested, so the view receives only the SD URL even though both definitions are
        // reported.
        player.load(param("V1").setDefinition(ResourceDefinition.SD).build());
        waitFor(() -> videoUrls != null);
        assertEquals(base + "/sd.m3u8?resNo=V1", videoUrls.get("SD"));
        assertEquals(base + "/hd.m3u8?resNo=V1", videoUrls.get("HD"));
        ExoMediaPlayerView video = (ExoMediaPlayerView) player.mMediaPlayerView;
        assertArrayEquals(new String[]{base + "/sd.m3u8?resNo=V1"}, video.playlist);
        // The play info's version 3 is stored by the load and read back through getApiVersion.
        assertEquals(3, new ResourceServiceImpl().getApiVersion(app));

        // release clears the views, so the waits below see the new ones.
        player.release();
        player.load(param("A1").build());
        waitFor(() -> player.mMediaPlayerView != null);
        assertArrayEquals(new String[]{base + "/a1.mp3"}, ((ExoMediaPlayerView) player.mMediaPlayerView).playlist);

        player.release();
        player.load(param("D1").build());
        waitFor(() -> player.mPagePlayerView != null);
        WebView page = (WebPagePlayerView) player.mPagePlayerView;
        // userId and userName are appended after the existing no parameter, the name
        // percent-encoded as UTF-8.
        assertEquals(base + "/doc?no=D1&userId=7&userName=%E5%BC%A0%E4%B8%89", shadowOf(page).getLastLoadedUrl());
        // One onPrepared per load: video, audio, document.
        assertEquals(3, prepared.size());
        player.nextPage();
        // Page commands reach the web view as a sendToPlayer call carrying an action name.
        assertEquals("javascript:(sendToPlayer({action: 'nextPage'}))", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void startPositionIsTheGivenOneThenTheRememberedOneThenZero() {
        // Each row is initPos, remember flag, expected start: an explicit 5 wins; -1 with
        // remembering uses the saved 42; -1 without remembering starts at 0.
        int[][] cases = {{5, 1, 5}, {-1, 1, 42}, {-1, 0, 0}};
        for (int[] c : cases) {
            player.release();
            // The saved position is written again before every case.
            new ResourceServiceImpl().savePosition(app, "V1", 42);
            videoUrls = null;
            player.load(param("V1").setInitPos(c[0]).setRememberLastPos(c[1] == 1).build());
            waitFor(() -> videoUrls != null);
            assertEquals(c[2], ((ExoMediaPlayerView) player.mMediaPlayerView).initPos);
        }
    }

    @Test
    public void controlsDriveThePlayerAndReleaseRemembersThePosition() {
        player.load(param("V1").setInitPos(0).build());
        waitFor(() -> videoUrls != null);
        ExoMediaPlayerView video = (ExoMediaPlayerView) player.mMediaPlayerView;

        // Switching definition replaces the view's playlist with the HD URL.
        player.switchDefinition(ResourceDefinition.HD);
        assertArrayEquals(new String[]{base + "/hd.m3u8?resNo=V1"}, video.playlist);
        player.switchPlaylist();
        // The playlist switch is refused with a toast.
        assertEquals("不支持音视频切换", ShadowToast.getTextOfLatestToast());

        player.release();
        player.load(param("A1").setInitPos(0).build());
        waitFor(() -> player.mMediaPlayerView != null);
        video = (ExoMediaPlayerView) player.mMediaPlayerView;
        player.setSpeed(1.5f);
        // 0.001 allows for float rounding of the playback speed.
        assertEquals(1.5f, video.player.getPlaybackParameters().speed, 0.001);
        player.seekTo(7);
        // seekTo and getCurrentPosition use the same unit: 7 in, 7 out.
        assertEquals(7, player.getCurrentPosition());

        player.release();
        assertNull(player.mMediaPlayerView);
        // release stored the audio's position 7 under A1.
        assertEquals(7, new ResourceServiceImpl().getPosition(app, "A1"));

        player.load(new PlayerParam.Builder().build());
        // A param without resNo or token is rejected with a toast.
        assertEquals("播放器参数不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsADownloadedLessonThroughTheLocalServer() throws Exception {
        // Binds port 0 to learn a free port, closes that socket, then hands the port to the local
        // server.
        try (ServerSocket free = new ServerSocket(0)) {
            LocalServer.port = free.getLocalPort();
        }
        // Remote URLs here are only rewritten; the key and segment are served from the files
        // written below.
        String content = "#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"http://cloud.test/key?resNo=R1&token=T1\",IV=0x01\n"
                + "#EXTINF:10.0,\nhttp://cloud.test/seg/s1.ts?schoolId=7\n#EXT-X-ENDLIST\n";
        M3U8FileServiceImpl files = new M3U8FileServiceImpl();
        M3U8Resource resource = new M3U8Resource();
        resource.setNo("R1");
        resource.setContent(content);
        resource.setOfflineContent(files.createLocalPlaylist("R1", content));
        // One of one segment downloaded.
        resource.setDownloadLength(1);
        resource.setDownloadOffset(1);
        files.insert(resource);
        // Files go where the downloader puts them: the key named after the resource number and the
        // segments by file name, inside the lesson folder.
        File dir = new File(Utils.getDownloadDirectory(1), "R1");
        dir.mkdirs();
        Files.write(new File(dir, "s1.ts").toPath(), "segment-1".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "R1").toPath(), "0123456789abcdef".getBytes(StandardCharsets.UTF_8));

        player.load(param("R1").build());
        String local = "http://localhost:" + LocalServer.port + "/";
        // Checked right after load with no wait, so the player has already chosen the local
        // playlist by the time load returns.
        assertArrayEquals(new String[]{local + "playlist/R1.m3u8"}, ((ExoMediaPlayerView) player.mMediaPlayerView).playlist);
        String playlist = get(local + "playlist/R1.m3u8");
        assertTrue(playlist, playlist.contains("URI=\"" + local + "ext_x_key/R1\""));
        assertTrue(playlist, playlist.contains(local + "R1/s1.ts?schoolId=7"));
        assertEquals("0123456789abcdef", get(local + "ext_x_key/R1"));
        assertEquals("segment-1", get(local + "R1/s1.ts?schoolId=7"));
        // An encoded ../ in the segment name gets a 404.
        assertEquals(404, status(local + "R1/..%2Fother.ts"));

        // paused playback holds the server's answers until play
        player.pause();
        assertTrue(LocalServerManager.getInstance().server.paused);
        // The request runs on another thread because it blocks while paused. After 300 ms it must
        // still be pending, and play must let it finish within 5 s.
        CompletableFuture<String> held = CompletableFuture.supplyAsync(() -> get(local + "R1/s1.ts?schoolId=7"));
        Thread.sleep(300);
        assertFalse(held.isDone());
        player.play();
        assertEquals("segment-1", held.get(5, TimeUnit.SECONDS));

        player.release();
        // release stops the server, brings the reference count to zero and closes its socket.
        assertFalse(LocalServerManager.getInstance().server.running);
        assertEquals(0, LocalServerManager.getInstance().refCount);
        assertTrue(LocalServerManager.getInstance().server.serverSocket.isClosed());
    }

    /**
     * \A matches only at the start of input, so next() returns the whole body; an empty body gives
     * an empty string. IOExceptions are rethrown unchecked so the method can run inside
     * supplyAsync.
     */
    private static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getResponseCode returns the status without reading the body, and unlike getInputStream it
     * does not throw on a 404.
     */
    private static int status(String url) throws IOException {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

}
