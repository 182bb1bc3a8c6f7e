/*
 * Checks how failed calls through AssessmentAPIImpl reach callers and StatService, using a local
 * NanoHTTPD server. The server answers every request with HTTP 500 and a JSON error body, or with
 * the HTML in mErrorPage when that is set. Each test points WeldemexApp.app.host at the server or
 * at a closed port and calls getAnswerReport(7, "token-1"). It then inspects the ErrorResult.Error
 * given to a BaseSubscriber, the raw HttpException, or the last "recordException" entry in
 * StatService's records.
 */
package com.weldemex.kuozhi.util.http;

import com.baidu.mobstat.StatService;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.study.assessment.dao.api.AssessmentAPIImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import retrofit2.HttpException;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorTrackTest {

    private NanoHTTPD mServer;
    /**
     * Null selects the JSON error body. JUnit creates a new test object for each test, so this
     * starts null in every test.
     */
    private String mErrorPage;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; tests read it back with getListeningPort.
        mServer = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (mErrorPage != null) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/html", mErrorPage);
                }
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json",
                        "{\"error\":{\"code\":4030201,\"message\":\"答题记录不存在\"}}");
            }
        };
        // The second argument of NanoHTTPD.start is the daemon flag; the server runs on non-daemon
        // threads until tearDown stops it.
        mServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void serverErrorIsTrackedAndReportedWithItsMessage() {
        WeldemexApp.app.host = "http://127.0.0.1:" + mServer.getListeningPort();

        ErrorResult.Error error = requestAnswerReport();

        assertEquals("答题记录不存在", error.message);
        assertEquals(4030201, error.code);
        String record = lastException();
        // The tracked record must carry the full request url, the 500 status, the server's message
        // and the X-Auth-Token header sent with the call.
        assertTrue(record, record.contains("\"url\":\"" + WeldemexApp.app.host + "/api/answer_record/7\""));
        assertTrue(record, record.contains("\"httpCode\":500"));
        assertTrue(record, record.contains("\"message\":\"答题记录不存在\""));
        assertTrue(record, record.contains("\"X-Auth-Token\":\"token-1\""));
    }

    @Test
    public void anErrorPageThatIsNotJsonStillReachesTheCallerWhole() throws IOException {
        WeldemexApp.app.host = "http://127.0.0.1:" + mServer.getListeningPort();
        mErrorPage = "<html><body>502 Bad Gateway</body></html>";
        List<Throwable> errors = new ArrayList<>();
        // A plain lambda error handler, rather than BaseSubscriber, receives the raw Throwable;
        // await polls until the handler has run.
        new AssessmentAPIImpl().getAnswerReport(7, "token-1").subscribe(result -> { }, errors::add);
        await(() -> !errors.isEmpty());

        // The HTML page must arrive unchanged in the HttpException's error body.
        assertEquals(mErrorPage, ((HttpException) errors.get(0)).response().errorBody().string());
    }

    @Test
    public void unreachableServerIsTrackedAsCallFailure() throws IOException {
        int closedPort;
        // Binding and then closing a socket yields a port that was free and now has no listener,
        // so the connection is refused with ConnectException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        WeldemexApp.app.host = "http://127.0.0.1:" + closedPort;

        ErrorResult.Error error = requestAnswerReport();

        assertEquals("网络连接失败，请检查网络", error.message);
        String record = lastException();
        assertTrue(record, record.contains("/api/answer_record/7"));
        assertTrue(record, record.contains("java.net.ConnectException"));
    }

    private ErrorResult.Error requestAnswerReport() {
        // Counting records first lets the later check prove that this call added at least one.
        int before = StatService.getRecords().size();
        List<ErrorResult.Error> errors = new ArrayList<>();
        new AssessmentAPIImpl().getAnswerReport(7, "token-1")
                .subscribe(new BaseSubscriber<AssessmentDataBean>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        errors.add(error);
                    }
                });
        // There is a 10-second deadline. Idling the main looper delivers results posted to the
        // main thread, and yield gives the network threads time to run.
        long end = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.yield();
        }
        // Exactly one error must arrive, not zero or a repeat.
        assertEquals(1, errors.size());
        assertTrue(StatService.getRecords().size() > before);
        return errors.get(0);
    }

    private String lastException() {
        String found = null;
        // Later matches overwrite earlier ones, so the most recent recordException entry is
        // returned.
        for (String record : StatService.getRecords()) {
            if (record.startsWith("recordException")) {
                found = record;
            }
        }
        assertNotNull(found);
        return found;
    }
}
