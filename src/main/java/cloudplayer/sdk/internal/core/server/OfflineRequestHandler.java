/*
 * Turns a request target into a LocalServer.Response for one downloaded lesson, identified by mNo.
 * It returns null for anything it does not serve, so the server answers 404. The playlist comes
 * from the stored M3U8 resource with its addresses rewritten to the current port; keys and
 * segments are read as files from the lesson's download directory.
 */
package cloudplayer.sdk.internal.core.server;

import android.net.Uri;

import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 答一个已下载课时的离线请求：
 * /playlist/{no}.m3u8 本地 playlist，/ext_x_key/{resNo} 密钥文件，/{no}/{segment} 分片文件
 */
public class OfflineRequestHandler {
    // 下载时写入 playlist 的地址前缀
    private static final String STORED_PREFIX = "http://localhost:8800/";

    private final String mNo;

    public OfflineRequestHandler(String no) {
        mNo = no;
    }

    public LocalServer.Response handle(String target) throws IOException {
        Uri uri = Uri.parse(target);
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        // Key and segment files both sit directly in this directory.
        File resourceDir = new File(Utils.getDownloadDirectory(1), mNo);
        if (path.equals("/playlist/" + mNo + ".m3u8")) {
            M3U8Resource resource = new M3U8FileServiceImpl().getM3U8Resource(mNo);
            if (resource == null) {
                return null;
            }
            String playlist = resource.getOfflineContent()
                    .replace(STORED_PREFIX, "http://localhost:" + LocalServer.port + "/");
            return new LocalServer.Response(200, "application/vnd.apple.mpegurl",
                    playlist.getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/ext_x_key/")) {
            // Only the last path segment names the file, so /ext_x_key/x/y reads file y.
            return read(resourceDir, uri.getLastPathSegment(), "application/octet-stream");
        }
        if (path.startsWith("/" + mNo + "/")) {
            return read(resourceDir, uri.getLastPathSegment(), "video/mp2t");
        }
        return null;
    }

    // only files right inside the lesson's directory are served
    private LocalServer.Response read(File resourceDir, String name, String mimeType) throws IOException {
        File file = new File(resourceDir, name);
        // isFile turns away directories and missing files. The canonical parent check turns away
        // any name that resolves outside resourceDir.
        if (!file.isFile() || !file.getParentFile().getCanonicalPath().equals(resourceDir.getCanonicalPath())) {
            return null;
        }
        return new LocalServer.Response(200, mimeType, Files.readAllBytes(file.toPath()));
    }
}
