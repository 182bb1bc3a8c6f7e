/*
 * Tests playlist parsing and the resource service's HTTP calls against a CloudTestServer. A new
 * server is started before each test and stopped after it, and the SDK is pointed at it. One test
 * works on the playlist text alone. The others subscribe to the service's asynchronous results,
 * collect them in a list and call waitFor, so the main looper delivers them before the asserts.
 */
package com.weldemex.cloud.core.biz;

import android.app.Application;

import com.weldemex.cloud.CloudTestServer;
import com.weldemex.cloud.core.entity.M3U8Elements;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.core.http.SubscriberProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.weldemex.cloud.CloudTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class M3U8FileServiceImplTest {
    private CloudTestServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and port; initSdk also resets the database, so tests do
        // not see each other's rows.
        server = new CloudTestServer();
        CloudTestServer.initSdk(RuntimeEnvironment.getApplication(), server.base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePlaylistIsSplitAndMappedToTheLocalServer() {
        M3U8FileServiceImpl service = new M3U8FileServiceImpl();
        String playlist = server.playlist();

        M3U8Elements elements = service.parseM3U8Elements(playlist);
        String local = service.createLocalPlaylist("R1", playlist);

        // The key URL is kept exactly as written, query string included, and both segment URLs are
        // found.
        assertEquals("[" + server.base + "/key?resNo=R1&token=T1]", elements.getKeyUrls().toString());
        assertEquals(2, elements.getSegmentUrls().size());
        assertEquals(playlist.replace(server.base + "/key?resNo=R1&token=T1", "http://localhost:8800/ext_x_key/R1")
                .replace(server.base + "/seg/", "http://localhost:8800/R1/"), local);
        // a segment must carry its schoolId
        assertThrows(RuntimeException.class,
                () -> service.createLocalPlaylist("R1", playlist.replace("?schoolId=7", "")));
    }

    @Test
    public void aPlaylistIsReadAsJsonOrAsAnM3u8MasterList() {
        List<String> urls = new ArrayList<>();
        ResourceServiceImpl resources = new ResourceServiceImpl();
        // The two formats are requested in turn, and each result is awaited before the next
        // request, so list order matches request order. An error would be added as text and break
        // the comparison below.
        for (boolean json : new boolean[]{true, false}) {
            resources.getPlaylist(server.base + "/playlist?resNo=R1", json)
                    .subscribe(items -> urls.add(items.get(0).getUrl()), error -> urls.add(error.toString()));
            // The expected size counts all results so far: 1 after the JSON request, 2 after the
            // master list.
            waitFor(() -> urls.size() == (json ? 1 : 2));
        }

        assertEquals("[" + server.base + "/hd.m3u8?resNo=R1, " + server.base + "/hd.m3u8?resNo=R1]", urls.toString());
    }

    @Test
    public void playInfoAndServerErrorsReachTheSubscriber() {
        List<Object> results = new ArrayList<>();
        ResourceServiceImpl resources = new ResourceServiceImpl();
        // R1 is the only number the server's play route accepts; R9 gets the 404 error body.
        for (String resNo : new String[]{"R1", "R9"}) {
            resources.getPlayResource(resNo, "T1", "", "").subscribe(new SubscriberProcessor<PlayResource>() {
                @Override
                public void onNext(PlayResource playResource) {
                    results.add(playResource);
                }

                @Override
                public void onError(ResourceError error) {
                    results.add(error);
                }
            });
            waitFor(() -> results.size() == (resNo.equals("R1") ? 1 : 2));
        }

        // Results are in request order, so index 0 is the play info and index 1 is the error
        // decoded from the 404 body.
        PlayResource play = (PlayResource) results.get(0);
        assertEquals(ResourceType.VIDEO, play.getType());
        // The server sends version as the string "2", and it is read back as the number 2.
        assertEquals(2, play.getVersion());
        assertEquals(2, play.getArgs().getHeadLength());
        ResourceError error = (ResourceError) results.get(1);
        assertEquals(4040101, error.getCode());
        assertEquals("资源不存在", error.getMessage());
        assertEquals("trace-1", error.getTraceId());
    }
}
