/*
 * Fetches what is needed to play one cloud resource, in steps that must run in order. loadResource
 * asks the resource service for the PlayResource and keeps it, together with its first subtitle,
 * in fields. loadM3u8Item, loadSubtitles and switchPlaylistResource all read playResource, so they
 * can only be called after loadResource has emitted. loadM3u8Item fills definitions and
 * definitionUrls from the playlist, and getPlayUrls copies that map keyed by definition name.
 * switchPlaylistResource swaps the playlist held in the resource with audioPlaylist and emits the
 * same resource again.
 */
package cloudplayer.sdk.internal.core.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.weldemex.cloud.core.biz.CommonServiceImpl;
import com.weldemex.cloud.core.biz.M3U8FileService;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.biz.ResourceService;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.utils.FileIOUtils;
import com.weldemex.cloud.core.utils.WebvttParser;
import com.weldemex.cloud.player.entity.PlayerParam;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 取云资源的播放信息：play 接口、playlist 各清晰度、字幕
 */
public class ResourcePresenter implements PlayerPresenter {
    /**
     * Values of the resource args' playlist type; switchPlaylistResource toggles between them.
     */
    public static final String PLAYLIST_AUDIO = "audio";
    public static final String PLAYLIST_VIDEO = "video";

    /**
     * Caller's play parameters: resource number, token, user, optional debug host and the wanted
     * definition.
     */
    public PlayerParam context;

    public Context appContext;

    public M3U8FileService downloadManager;

    public ResourceService playerStorage;

    public PlayResource playResource;

    /**
     * Definitions in playlist order; cleared and rebuilt on each loadM3u8Item.
     */
    public List<ResourceDefinition> definitions = new ArrayList<>();

    /**
     * A LinkedHashMap, so getPlayUrls returns entries in the same order as definitions.
     */
    public Map<ResourceDefinition, String> definitionUrls = new LinkedHashMap<>();

    // 视频资源附带的音频 playlist，没有时不能音视频切换
    public String audioPlaylist;

    /**
     * First subtitle of the loaded resource, or null when the resource lists none.
     */
    public PlayResource.Subtitle subtitleSource;

    public ResourcePresenter(Context context, PlayerParam param) {
        this.context = param;
        this.appContext = context.getApplicationContext();
        this.downloadManager = new M3U8FileServiceImpl();
        this.playerStorage = new ResourceServiceImpl();
        // A non-empty debug host redirects the resource service; otherwise the service keeps its
        // own host.
        if (!TextUtils.isEmpty(param.getDebugHost())) {
            playerStorage.setHost(param.getDebugHost());
        }
    }

    @Override
    public Observable<PlayResource> loadResource() {
        // The resource is stored as a side effect of emission, so playResource and subtitleSource
        // are only set once a subscriber receives it.
        return playerStorage.getPlayResource(context.getResNo(), context.getToken(), context.getUserId(), context.getUserName())
                .doOnNext(resource -> {
                    playResource = resource;
                    List<PlayResource.Subtitle> subtitles = resource.getArgs().getSubtitles();
                    // Both a null and an empty subtitle list leave subtitleSource null.
                    subtitleSource = subtitles != null && !subtitles.isEmpty() ? subtitles.get(0) : null;
                });
    }

    /**
     * 取 playlist 的各路 m3u8，按清晰度从高到低排列（最后一路为标清）；
     * 发出 PlayerParam 指定清晰度的那一路，没有指定或没有这路时发出第一路
     */
    public Observable<M3U8Item> loadM3u8Item() {
        return playerStorage.getPlaylist(playResource.getArgs().getPlaylist(), true)
                .map(items -> {
                    ResourceDefinition[] all = ResourceDefinition.values();
                    definitions.clear();
                    definitionUrls.clear();
                    // Maps the items onto the last items.size() enum constants, so the final item
                    // always gets the last constant. Example: with 4 constants and 2 items, first
                    // is 2 and the items get constants 2 and 3. With 5 items against 4 constants,
                    // first is 0 and the loop bound drops the fifth item.
                    int first = Math.max(0, all.length - items.size());
                    // Default pick when the wanted definition is not among the mapped ones; an
                    // empty list makes get(0) throw, which reaches subscribers as an error.
                    M3U8Item chosen = items.get(0);
                    for (int i = 0; i < items.size() && first + i < all.length; i++) {
                        ResourceDefinition definition = all[first + i];
                        definitions.add(definition);
                        definitionUrls.put(definition, items.get(i).getUrl());
                        if (definition == context.getDefinition()) {
                            chosen = items.get(i);
                        }
                    }
                    return chosen;
                });
    }

    public Map<String, String> getPlayUrls() {
        Map<String, String> urls = new LinkedHashMap<>();
        for (Map.Entry<ResourceDefinition, String> entry : definitionUrls.entrySet()) {
            urls.put(entry.getKey().name(), entry.getValue());
        }
        return urls;
    }

    /**
     * 下载 WebVTT 字幕，后移片头时长后转成 SRT 存到缓存目录，发出文件路径
     */
    public Observable<String> loadSubtitles(PlayResource.Subtitle source) {
        // The head length times 1000 is the shift handed to the parser; for example, a head length
        // of 5 gives 5000.
        long offset = playResource.getArgs().getHeadLength() * 1000L;
        // The download arrives on the service's thread; observeOn moves parsing and the file write
        // onto the io scheduler.
        return new CommonServiceImpl().getUrl(source.getUrl())
                .observeOn(Schedulers.io())
                .map(vtt -> {
                    String srt = new WebvttParser().parse(new ByteArrayInputStream(vtt.getBytes(StandardCharsets.UTF_8)), offset);
                    // One file per resource number, so a later load for the same resource
                    // overwrites it.
                    File file = new File(appContext.getCacheDir(), "subtitles/" + context.getResNo() + ".srt");
                    // Creates the subtitles directory on first use; it is a no-op when the
                    // directory exists.
                    file.getParentFile().mkdirs();
                    FileIOUtils.writeFileFromString(file, srt);
                    return file.getAbsolutePath();
                });
    }

    /**
     * 视频与音频 playlist 互换
     */
    public Observable<PlayResource> switchPlaylistResource() {
        PlayResource.Args args = playResource.getArgs();
        // Any playlist type other than audio counts as video, so the swap goes to audio.
        boolean toAudio = !PLAYLIST_AUDIO.equals(args.getPlaylistType());
        // Swaps through a temporary. If audioPlaylist was null, the resource's playlist becomes
        // null after the first call and a second call restores it.
        String other = audioPlaylist;
        audioPlaylist = args.getPlaylist();
        args.setPlaylist(other);
        args.setPlaylistType(toAudio ? PLAYLIST_AUDIO : PLAYLIST_VIDEO);
        // Emits the same mutated PlayResource at once; nothing is fetched.
        return Observable.just(playResource);
    }
}
