/*
 * Prepares and tracks HLS (M3U8) playlists for offline playback. getM3U8FileContent chains a
 * play-resource lookup, a playlist list fetch, the fetch of the first playlist's text and
 * fillResource. fillResource parses the key and segment URLs and rewrites every URL to point at
 * localhost:8800. Progress records go through M3U8FileDao as downloadOffset out of downloadLength;
 * setOffsetLength advances the offset and isComplete reconciles it with segment files found on
 * disk. The DAO is null when no database exists, and most methods then return a default without
 * touching it.
 */
package com.weldemex.cloud.core.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.core.data.database.M3U8FileDao;
import com.weldemex.cloud.core.entity.M3U8Elements;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.utils.FileUtils;
import com.weldemex.cloud.core.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

public class M3U8FileServiceImpl implements M3U8FileService {
    /**
     * Null when ResourceDataBase.getInstance() returned null; checkDaoNull tests exactly this.
     */
    public M3U8FileDao mM3U8FileDao;
    public ResourceService mResourceService;
    public CommonService mCommonService;
    // M3U8 key uri 匹配
    public Pattern M3U8_EXT_X_KEY_PAT = Pattern.compile("#EXT-X-KEY:METHOD=AES-128,URI=\"([^,\"]+)\",IV=(\\w+)",
            Pattern.DOTALL);// key
    // URL 匹配
    public Pattern URL_PAT = Pattern.compile("(http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?",
            Pattern.DOTALL);// url

    public M3U8FileServiceImpl() {
        ResourceDataBase db = ResourceDataBase.getInstance();
        if (db != null) {
            mM3U8FileDao = db.m3u8FileDao();
        }
        // Each instance builds its own ResourceServiceImpl and CommonServiceImpl.
        this.mResourceService = new ResourceServiceImpl();
        this.mCommonService = new CommonServiceImpl();
    }

    /**
     * 根据 playlist 内容填充下载资源信息
     *
     * @param resource
     * @param resourceNo
     * @param content
     */
    private Observable fillResource(M3U8Resource resource, String resourceNo, String content) {
        // The playlist is parsed once and the record starts with nothing downloaded; for example,
        // 120 segment lines give offset 0 and length 120.
        M3U8Elements m3U8Elements = this.parseM3U8Elements(content);
        resource.setNo(resourceNo);
        resource.setContent(content);
        // createLocalPlaylist throws when a URL lacks resNo or schoolId; called inside the flatMap
        // chain, that reaches the subscriber as onError.
        resource.setOfflineContent(this.createLocalPlaylist(resourceNo, content));
        resource.setKeyUrls(m3U8Elements.getKeyUrls());
        resource.setSegmentUrls(m3U8Elements.getSegmentUrls());
        resource.setDownloadOffset(0);
        resource.setDownloadLength(m3U8Elements.getSegmentUrls().size());
        return Observable.just(resource);
    }

    /**
     * 获取 playlist 请求链接
     *
     * @param url
     * @return
     */
    private Observable fetchPlaylist(String url) {
        // Requests the JSON form (json=1), so the response can be parsed as an M3U8Item list.
        return mResourceService.getPlaylist(url, true);
    }

    /**
     * 根据 url 抓取资源
     *
     * @param url
     * @return
     */
    private Observable fetchUrl(String url) {
        return mCommonService.getUrl(url);
    }

    /**
     * 检查下载 dao 是否初始化
     *
     * @return
     */
    private boolean checkDaoNull() {
        return mM3U8FileDao == null;
    }

    /**
     * 获取 M3U8 资源本地保存父目录
     *
     * @return
     */
    private File getDownloadParentFile() {
        return Utils.getDownloadDirectory(1);
    }

    /**
     * 获取资源文件地址
     *
     * @param resourceNo
     * @return
     */
    private String getResourceFilePath(String resourceNo) {
        // Each resource gets its own folder, named by its number, under the shared download
        // directory; isComplete counts segment files in it.
        return getDownloadParentFile().getAbsolutePath() + "/" + resourceNo;
    }

    /**
     * 通过 url 匹配 resourceNo
     *
     * @param url
     * @return
     */
    private String matchResNoInUrl(String url) {
        // Captures the text between "resNo=" and "&token="; for example ".../key?resNo=R1&token=t"
        // gives "R1". The greedy group runs to the last "&token=" in the string, and a URL with no
        // match throws.
        Pattern EXT_X_KEY_RES_NO = Pattern.compile("resNo=([^>]+)&token=", Pattern.DOTALL);
        Matcher matcher = EXT_X_KEY_RES_NO.matcher(url);
        String resourceNo = null;
        if (matcher.find()) {
            resourceNo = matcher.group(1);
        } else {
            throw new RuntimeException("can not find res No in url");
        }
        return resourceNo;
    }

    /**
     * 通过 url 匹配 segment 文件名
     * 服务端 segment 文件通用规则 filename?schoolId=
     *
     * @param url
     * @return
     */
    private String matchSegmentUrl(String url) {
        Pattern EXT_X_KEY_RES_NO = Pattern.compile("(/)(?!.*\\1)([^>]+)?schoolId=([\\w\\W]*)", Pattern.DOTALL);
        Matcher matcher = EXT_X_KEY_RES_NO.matcher(url);
        String segmentName = null;
        if (matcher.find()) {
            segmentName = matcher.group(0);
        }
        if (TextUtils.isEmpty(segmentName)) {
            throw new RuntimeException("can not find segmentName in url");
        }
        return segmentName;
    }

    /**
     * 创建本地 playlist
     *
     * @param resourceNo
     * @param content
     * @return
     */
    public String createLocalPlaylist(String resourceNo, String content) {
        StringBuffer replaceContent = new StringBuffer();
        // Group 1 optionally takes an #EXT-X-KEY line prefix up to the URL; group 2 is the URL,
        // which ends at a quote or newline. Text between matches is copied unchanged.
        Pattern REGEX = Pattern.compile("(#EXT-X-KEY:[^\n]+)?((http|https)://[^\"\n]+)",
                Pattern.DOTALL);
        Matcher matchContent = REGEX.matcher(content);
        String SEGMENT_PREFIX = "http://localhost:8800/" + resourceNo;
        String keyUrl;
        String segmentUrl;
        String key;
        while (matchContent.find()) {
            segmentUrl = matchContent.group(2);
            key = matchContent.group(1);
            if (key != null) {
                // 替换 EXT_X_KEY resNo token
                keyUrl = key + "http://localhost:8800/ext_x_key/" + this.matchResNoInUrl(segmentUrl);
            } else {
                keyUrl = SEGMENT_PREFIX + this.matchSegmentUrl(segmentUrl);
            }
            matchContent.appendReplacement(replaceContent, keyUrl);
        }
        // Copies everything after the last match, so playlist lines after the final URL are kept.
        matchContent.appendTail(replaceContent);
        return replaceContent.toString();
    }

    @Override
    public void insert(M3U8Resource... m3U8FileMetas) {
        // Does nothing when no database is available.
        if (checkDaoNull()) return;
        mM3U8FileDao.insert(m3U8FileMetas);
    }

    @Override
    public int delete(String resourceNo) {
        // A bare record with only the number set is handed to the DAO delete. The method returns
        // the DAO's result, or 0 without a database.
        M3U8Resource resource = new M3U8Resource();
        resource.setNo(resourceNo);
        return delete(resource);
    }

    @Override
    public int delete(M3U8Resource... m3U8FileMetas) {
        if (checkDaoNull()) return 0;
        return mM3U8FileDao.delete(m3U8FileMetas);
    }

    @Override
    public void deleteAll() {
        if (checkDaoNull()) return;
        mM3U8FileDao.deleteAll();
    }

    @Override
    public void update(M3U8Resource... m3U8FileMetas) {
        if (checkDaoNull()) return;
        mM3U8FileDao.update(m3U8FileMetas);
    }

    @Override
    public int setOffsetLength(String resourceNo, int length) {
        // -40 means no database and -41 means no record for the number. A complete record returns
        // its downloadLength unchanged; otherwise the offset grows by length and is saved, so
        // offset 10 plus 5 stores and returns 15.
        if (checkDaoNull()) return -40;
        String[] resNos = new String[]{resourceNo};
        List<M3U8Resource> resources = mM3U8FileDao.getAllByResourceNo(resNos);
        if (resources.size() == 0) {
            return -41;
        }
        M3U8Resource resource = resources.get(0);
        if (resource.isComplete()) {
            return resource.getDownloadLength();
        }
        int offset = resource.getDownloadOffset() + length;
        resource.setDownloadOffset(offset);
        mM3U8FileDao.update(resource);
        return offset;
    }

    @Override
    public boolean isExist(String resourceNo) {
        if (checkDaoNull()) return false;
        String[] resNos = new String[]{resourceNo};
        return mM3U8FileDao.getAllByResourceNo(resNos).size() > 0;
    }

    @Override
    public boolean isComplete(M3U8Resource resource) {
        // Counts files in the resource folder whose names equal a segment URL's last path segment,
        // which excludes the query string; key and subtitle files do not count.
        if (resource != null) {
            String fileName = getResourceFilePath(resource.getNo());
            // only segment files count, not the key file or subtitles/
            Set<String> segmentNames = new TreeSet<>();
            for (String url : parseM3U8Elements(resource.getContent()).getSegmentUrls()) {
                segmentNames.add(Uri.parse(url).getLastPathSegment());
            }
            String[] nameList = FileUtils.getFileByPath(fileName).list((dir, name) -> segmentNames.contains(name));
            int downloadLength = 0;
            // File.list returns null when the folder does not exist, and that counts as zero
            // files.
            if (nameList != null) {
                downloadLength = nameList.length;
            }
            // On a mismatch the offset is reset to the number of files found, capped at
            // downloadLength, and saved. For example, length 120 with 118 files stores offset 118
            // and returns the entity's own isComplete.
            if (resource.getDownloadLength() != downloadLength) {
                int offset = Math.min(downloadLength, resource.getDownloadLength());
                resource.setDownloadOffset(offset);
                this.update(resource);
                return resource.isComplete();
            }
            // When the file count equals downloadLength, the result is true.
            return resource.isComplete() || resource.getDownloadLength() == downloadLength;
        }
        return false;
    }

    @Override
    public M3U8Resource getM3U8Resource(String resourceNo) {
        // Returns the first record for the number, or null when there is no database or no match.
        if (checkDaoNull()) return null;
        String[] resNos = new String[]{resourceNo};
        M3U8Resource m3U8FileMeta = null;
        List<M3U8Resource> m3U8FileMetas = mM3U8FileDao.getAllByResourceNo(resNos);
        if (m3U8FileMetas.size() > 0) {
            m3U8FileMeta = m3U8FileMetas.get(0);
        }
        return m3U8FileMeta;
    }

    @Override
    public List<M3U8Resource> getM3U8Resources(String[] resourceNos) {
        return mM3U8FileDao.getAllByResourceNo(resourceNos);
    }

    @Override
    public M3U8Elements parseM3U8Elements(String content) {
        // Reads line by line. A line matching AES-128 EXT-X-KEY with a URI and IV adds its URI to
        // a sorted set with no duplicates. Any other line containing an http(s) URL is kept whole
        // as a segment, in order with duplicates kept. Relative segment paths are not collected.
        M3U8Elements m3U8Elements = new M3U8Elements();
        Set<String> keyUrls = new TreeSet<>();
        List<String> segmentUrls = new ArrayList<>();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
        String line;
        Matcher matcher;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        do {
            try {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                matcher = M3U8_EXT_X_KEY_PAT.matcher(line);
                Matcher urlMatcher = URL_PAT.matcher(line);
                if (matcher.find()) {
                    keyUrls.add(matcher.group(1));
                } else if (urlMatcher.find()) {
                    segmentUrls.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        while (true);
        m3U8Elements.setKeyUrls(keyUrls);
        m3U8Elements.setSegmentUrls(segmentUrls);
        return m3U8Elements;
    }

    @Override
    public Observable<M3U8Resource> getM3U8FileContent(final String resourceNo, String token, ResourceDefinition definition) {
        // One record is shared by every step of the chain: subtitles are set in the first step and
        // the rest is filled in the last. Subscribing again reuses and overwrites the same object.
        final M3U8Resource resource = new M3U8Resource();

        return mResourceService
                .getPlayResource(resourceNo, token, "", "")
                .flatMap(new Func1<PlayResource, Observable<String>>() {
                    @Override
                    public Observable<String> call(PlayResource playResource) {
                        // Also keeps the play resource's head length as the subtitle offset.
                        resource.setSubtitleUrls(playResource.getArgs().getSubtitles());
                        resource.setSubtitleOffset(playResource.getArgs().getHeadLength());
                        // Empty appVersion and sign are passed to getPlayResource above.
                        return Observable.just(playResource.getArgs().getPlaylist());
                    }
                })
                .flatMap(new Func1<String, Observable<List<M3U8Item>>>() {
                    @Override
                    public Observable<List<M3U8Item>> call(String s) {
                        return fetchPlaylist(s);
                    }
                })
                .flatMap(new Func1<List<M3U8Item>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<M3U8Item> items) {
                        // Only the first playlist entry is used; an empty list throws, and the
                        // subscriber receives it as onError.
                        return Observable.just(items.get(0).getUrl());
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String urlString) {
                        // Fetches the raw playlist text for that entry.
                        return fetchUrl(urlString);
                    }
                })
                .flatMap(new Func1<String, Observable<M3U8Resource>>() {
                    @Override
                    public Observable<M3U8Resource> call(String s) {
                        return fillResource(resource, resourceNo, s);
                    }
                })
                ;
    }
}
