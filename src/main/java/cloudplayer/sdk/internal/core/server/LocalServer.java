/*
 * Runs a minimal HTTP/1.1 server on the port in the static port field for offline playback. start
 * binds the socket and spawns an accept loop, which spawns one worker per connection. Each worker
 * reads the request line, skips headers, waits while paused, asks the configured handler for a
 * Response and writes it with Connection: close. A class-level lock and the static sListening make
 * a new start close the socket of the server that was listening before. Closing serverSocket makes
 * accept throw, which clears running and ends the loop.
 */
package cloudplayer.sdk.internal.core.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;

/**
 * 离线播放用的本地 HTTP 服务：每个连接一个工作线程，只答 GET；暂停时挂起应答。
 * 同一时间只有一个在监听：新服务启动时关掉上一个
 */
public class LocalServer {
    private static final String TAG = "LocalServer";

    /**
     * 监听端口，默认 8800，可由系统属性 cloudplayer.local.port 或直接赋值改
     */
    public static volatile int port = Integer.getInteger("cloudplayer.local.port", 8800);

    public static class Config {
        // "*" 监听所有地址
        public String hostname;
        public OfflineRequestHandler handler;
    }

    public static class Response {
        public final int status;
        public final String mimeType;
        public final byte[] body;

        public Response(int status, String mimeType, byte[] body) {
            this.status = status;
            this.mimeType = mimeType;
            this.body = body;
        }
    }

    /**
     * While set, a worker that has read its request waits in 100 ms steps before answering;
     * clearing running also ends the wait.
     */
    public volatile boolean paused;

    public volatile boolean running;

    /**
     * Live worker threads; each removes itself in serve's finally block when its connection is
     * done.
     */
    public final List<Thread> workerThreads = new CopyOnWriteArrayList<>();

    public ServerSocket serverSocket;

    /**
     * Last server started, read and written only under the class lock.
     */
    private static LocalServer sListening;

    private final Config mConfig;
    private final ThreadFactory mThreadFactory;

    public LocalServer(Config config, ThreadFactory threadFactory) {
        mConfig = config;
        // Without a factory, each thread is a plain new Thread.
        mThreadFactory = threadFactory != null ? threadFactory : Thread::new;
    }

    public void start() {
        // Closing the earlier server's socket frees the port before this one binds, and ends its
        // accept loop.
        synchronized (LocalServer.class) {
            if (sListening != null && sListening.running) {
                sListening.running = false;
                try {
                    sListening.serverSocket.close();
                } catch (IOException e) {
                    Log.w(TAG, "close previous server: " + e.getMessage());
                }
            }
            sListening = this;
        }
        try {
            serverSocket = new ServerSocket();
            // Lets the port be bound again right after a previous socket on it was closed.
            serverSocket.setReuseAddress(true);
            serverSocket.bind("*".equals(mConfig.hostname) ? new InetSocketAddress(port)
                    : new InetSocketAddress(mConfig.hostname, port));
        } catch (IOException e) {
            Log.e(TAG, "can not listen on " + port, e);
            // On bind failure the method returns with running false and no accept thread started.
            return;
        }
        running = true;
        // running is set before the loop thread starts, so the loop's first check passes.
        mThreadFactory.newThread(this::acceptLoop).start();
    }

    private void acceptLoop() {
        while (running) {
            try {
                // Blocks until a client connects or the socket is closed.
                Socket socket = serverSocket.accept();
                Thread worker = mThreadFactory.newThread(() -> serve(socket));
                workerThreads.add(worker);
                worker.start();
            } catch (IOException e) {
                // closed by release
                running = false;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            // ISO-8859-1 maps every byte to one char, so the request line reads without decoding
            // errors.
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            String line;
            // Consumes header lines up to the blank line that ends them, or end of stream.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not used
            }
            while (paused && running) {
                Thread.sleep(100);
            }
            Response response = null;
            // Example: "GET /playlist/a.m3u8 HTTP/1.1" splits into three parts and parts[1] is the
            // target. A missing request line or any method other than GET leads to the 404 below.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length >= 2 && "GET".equals(parts[0])) {
                response = mConfig.handler.handle(parts[1]);
            }
            if (response == null) {
                response = new Response(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
            OutputStream out = s.getOutputStream();
            // Content-Length is the body's byte length; the connection closes after this one
            // response.
            String head = "HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: " + response.mimeType + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (IOException | InterruptedException e) {
            Log.w(TAG, "request aborted: " + e.getMessage());
        } finally {
            // Runs on every exit, including exceptions not caught above.
            workerThreads.remove(Thread.currentThread());
        }
    }
}
