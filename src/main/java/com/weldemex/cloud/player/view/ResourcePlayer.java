/*
 * A FrameLayout player that takes a PlayerParam, has a ResourcePresenter fetch the resource, and
 * builds the matching child: an ExoMediaPlayerView for video and audio, or a WebPagePlayerView for
 * documents and slides. A fully downloaded resource is played offline instead, through a
 * LocalServer that is kept in LocalServerManager and shared by count through refCount; release
 * gives the count back and stops the server when the count reaches zero. switchPlaylist,
 * switchDefinition and release cast mPresenter, so load must run first. Once playback first
 * reaches the ready state, a watermark image and a fingerprint label are laid over the video, and
 * the label reappears at random places on a repeating RxJava timer that release cancels. Positions
 * cross this API in seconds and ExoPlayer in milliseconds.
 */
package com.weldemex.cloud.player.view;

import cloudplayer.sdk.internal.core.presenter.PlayerPresenter;
import cloudplayer.sdk.internal.core.presenter.ResourcePresenter;
import cloudplayer.sdk.internal.core.server.LocalServer;
import cloudplayer.sdk.internal.core.server.LocalServerManager;
import cloudplayer.sdk.internal.core.server.OfflineRequestHandler;
import cloudplayer.sdk.internal.core.view.MediaPlayerView;
import cloudplayer.sdk.internal.core.view.PagePlayerView;
import cloudplayer.sdk.internal.core.view.PlayerView;
import cloudplayer.sdk.internal.core.widget.ExoMediaPlayerView;
import cloudplayer.sdk.internal.core.widget.SubtitleSubscriber;
import cloudplayer.sdk.internal.core.widget.WebPagePlayerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.http.SubscriberProcessor;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.player.R;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.entity.WatermarkLocation;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourcePlayer extends FrameLayout implements PlayerView {

    /**
     * Created anew by every load call; the other methods cast it to ResourcePresenter.
     */
    public PlayerPresenter mPresenter;

    /**
     * Created on first use by initVideoView or initAudio and cleared by release; every control
     * method treats null as nothing to control.
     */
    public MediaPlayerView mMediaPlayerView;

    /**
     * Points at the page view built by the latest initDocument call; release removes, releases and
     * clears it.
     */
    public PagePlayerView mPagePlayerView;

    /**
     * Created on the first ready state; release only hides it, so a later ready state reuses it.
     */
    public ImageView ivWatermark;

    /**
     * Created once by addFingerprint, so its text is the fingerprint name of the first parameter
     * that reached it.
     */
    public TextView tvFingerprint;

    /**
     * Holds the current fingerprint delay; every show cycle overwrites it, so release cancels only
     * the latest one.
     */
    public Subscription mSubscription;

    public Context mContext;

    /**
     * Set by switchPlaylist so initVideoView keeps the current start position instead of computing
     * it again; it stays true until the next load resets it.
     */
    public boolean isSwitchPlaylist = false;

    /**
     * True while this view holds one count on the shared refCount, so playOffline counts at most
     * once and release gives the count back only if it was taken.
     */
    private boolean mUsesLocalServer = false;

    /**
     * Each constructor keeps the context for toasts, child views and the presenter.
     */
    public ResourcePlayer(Context context) {
        super(context);
        mContext = context;
    }

    public ResourcePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ResourcePlayer(Context context,
                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Checks the parameter, builds a new presenter and picks offline or online playback. With a
     * null parameter or an empty resource number, only a toast appears. Online, the loaded
     * PlayResource is sent to the caller's listener as JSON through onPrepared, its API version is
     * stored, and its type picks the view: VIDEO goes through playOnline, DOCUMENT and PPT through
     * initDocument, AUDIO through initAudio, and any other type is ignored.
     */
    @Override
    public void load(PlayerParam context) {
        if (context == null || TextUtils.isEmpty(context.getResNo())) {
            Toast.makeText(mContext, "播放器参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter = new ResourcePresenter(mContext, context);
        isSwitchPlaylist = false;
        ResourcePresenter presenter = (ResourcePresenter) mPresenter;
        // The downloaded copy is found by resource number; a partial download counts as absent, so
        // it is fetched from the server.
        M3U8Resource m3U8Resource = presenter.downloadManager.getM3U8Resource(context.getResNo());
        // only a completely downloaded resource is played offline
        if (!presenter.downloadManager.isComplete(m3U8Resource)) {
            m3U8Resource = null;
        }

        if (m3U8Resource == null) {
            ((ResourcePresenter) mPresenter).loadResource()
                      .subscribe(new SubscriberProcessor<PlayResource>() {
                          // Errors reach the caller through the listener held in the presenter's
                          // PlayerParam.
                          @Override
                          public void onError(ResourceError e) {
                              ((ResourcePresenter) mPresenter).context.getPlayerEventListener().onError(e);
                          }

                          @Override
                          public void onNext(PlayResource o) {
                              ((ResourcePresenter) mPresenter).context.getPlayerEventListener().onPrepared(new Gson().toJson(o));
                              ResourcePresenter resourcePresenter = (ResourcePresenter) mPresenter;
                              resourcePresenter.playerStorage.saveApiVersion(resourcePresenter.appContext, o.getVersion());
                              switch (o.getType()) {
                                  case VIDEO:
                                      playOnline(o, context);
                                      break;
                                  case DOCUMENT:
                                  case PPT:
                                      initDocument(o, context);
                                      break;
                                  case AUDIO:
                                      initAudio(o, context);
                                      break;
                                  default:
                                      break;
                              }
                          }
                      });
        } else {
            playOffline(m3U8Resource, context);
        }
    }

    /**
     * Plays a downloaded resource. It takes one count on the shared manager, starts a new
     * LocalServer on localhost whose OfflineRequestHandler answers for this resource number, and
     * stores it in the manager in place of any server already there. The player then gets the
     * playlist URL on that server, with a local subtitle file when one exists.
     */
    private void playOffline(M3U8Resource m3U8Resource, PlayerParam playerParam) {
        // serve the downloaded playlist through the local server
        LocalServerManager manager = LocalServerManager.getInstance();
        String no = m3U8Resource.getNo();
        // Repeated offline loads on the same view take only one count, which keeps the single
        // decrement in release balanced.
        if (!mUsesLocalServer) {
            manager.refCount++;
            mUsesLocalServer = true;
        }
        LocalServer.Config config = new LocalServer.Config();
        config.hostname = "localhost";
        config.handler = new OfflineRequestHandler(no);
        manager.server = new LocalServer(config, null);
        manager.server.start();
        // An empty PlayResource is passed because nothing was fetched; the listener still needs
        // the caller's PlayerParam, and its constructor throws if that has no event listener.
        initVideoView(new PlayResource(), playerParam);
        String url = "http://localhost:" + LocalServer.port + "/" + "playlist/" + m3U8Resource.getNo() + ".m3u8";

        // Downloaded subtitles sit in a subtitles folder inside the resource's download directory.
        File subtitlePath = new File(Utils.getDownloadDirectory(1) + "/" + m3U8Resource.getNo() + "/subtitles");

        File subtitleFile = null;
        // If the folder holds several files, the loop leaves the last non-null entry, so the
        // listing order decides which one is used.
        if(subtitlePath.exists()) {
            File[] subtitles = subtitlePath.listFiles();
            for (File subtitle : subtitles) {
                if (subtitle != null) {
                    subtitleFile = subtitle;
                }
            }
        }

        // With a subtitle file the last argument is 0, where playOnline passes tailStart;
        // otherwise the playlist URL plays alone.
        if (subtitleFile != null) {
            ((ExoMediaPlayerView) mMediaPlayerView).playWithSubtitle(url, subtitleFile.getAbsolutePath(), 0L);
        } else {
            ((ExoMediaPlayerView) mMediaPlayerView).setPlaylist(new String[] { url });
        }
    }

    /**
     * Reuses or creates the media view and adds it only if it is not already a child. The caller's
     * own listener is wired directly rather than a PlayerStateListener, so audio gets no watermark
     * or fingerprint and no save of the position at the end. The single playlist URL from the
     * resource plays from the parameter's initPos.
     */
    private void initAudio(PlayResource playResource, PlayerParam playerParam) {
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new ExoMediaPlayerView(mContext);
        }

        if (!isContainView((View) mMediaPlayerView)) {
            addView((View) mMediaPlayerView);
        }
        ((ExoMediaPlayerView) mMediaPlayerView).playerEventListener = playerParam.getPlayerEventListener();
        ((ExoMediaPlayerView) mMediaPlayerView).setInitPos(playerParam.getInitPos());
        ((ExoMediaPlayerView) mMediaPlayerView).setPlaylist(new String[]{playResource.getArgs().getPlaylist()});
    }

    /**
     * Sets up the video view, then loads the M3U8Item. On arrival the presenter's definitions and
     * play URLs are reported, and the subtitle state picks the path: subtitles with a positive
     * head length go through the presenter's subtitle source and a SubtitleSubscriber, subtitles
     * alone play the item URL with the first subtitle URL, and no subtitles play the item URL
     * alone.
     */
    private void playOnline(PlayResource playResource, PlayerParam playerParam) {
        PlayerEventListener listener = initVideoView(playResource, playerParam);
        ((ResourcePresenter) mPresenter).loadM3u8Item()
                  .subscribe(new SubscriberProcessor<M3U8Item>() {
                      @Override
                      public void onNext(M3U8Item o) {
                          listener.onVideoPrepared(((ResourcePresenter) mPresenter).definitions,
                                  ((ResourcePresenter) mPresenter).getPlayUrls());
                          List<PlayResource.Subtitle> subtitles = playResource.getArgs().getSubtitles();
                          long headLength = playResource.getArgs().getHeadLength();
                          // tailStart is the head length plus the length, so a head of 10 and a
                          // length of 100 give 110.
                          long tailStart = headLength + playResource.getArgs().getLength();
                          // An empty or null subtitle list falls through to the plain playlist
                          // whatever the head length is.
                          if (subtitles != null && subtitles.size() > 0 && playResource.getArgs()
                                                                                       .getHeadLength()
                                  > 0) {
                              ResourcePresenter presenter = (ResourcePresenter) mPresenter;
                              // The subscriber gets this view, so its results are delivered on the
                              // Android main thread.
                              presenter.loadSubtitles(presenter.subtitleSource).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SubtitleSubscriber(ResourcePlayer.this, o, tailStart));
                          } else if (subtitles != null && subtitles.size() > 0) {
                              ((ExoMediaPlayerView) mMediaPlayerView).playWithSubtitle(o.getUrl(), subtitles.get(0).getUrl(), tailStart);
                          } else {
                              ((ExoMediaPlayerView) mMediaPlayerView).setPlaylist(new String[]{o.getUrl()});
                          }
                      }
                  });
    }

    /**
     * Creates and adds the media view on first use. Each call installs a new PlayerStateListener
     * whose watermarkAdded starts false, so the overlays are set up again on that listener's first
     * ready state. It returns the listener so playOnline can report definitions through it.
     */
    private PlayerEventListener initVideoView(PlayResource playResource, PlayerParam playerParam) {
        if (mMediaPlayerView == null) {
            mMediaPlayerView = new ExoMediaPlayerView(mContext);
            addView((View) mMediaPlayerView);
        }

        PlayerStateListener listener = new ResourcePlayer.PlayerStateListener(playerParam, playResource);

        ExoMediaPlayerView mediaPlayerView = (ExoMediaPlayerView) mMediaPlayerView;
        mediaPlayerView.playerEventListener = listener;
        if (!isSwitchPlaylist) {
            // The start position comes from the presenter's parameter: initPos 30 gives 30, while
            // initPos -1 gives the stored position for the resource number if rememberLastPos is
            // on, and 0 if it is off.
            ResourcePresenter presenter = (ResourcePresenter) mPresenter;
            // explicit start position first, then the remembered one, else the beginning
            mediaPlayerView.setInitPos(presenter.context.getInitPos() >= 0 ? presenter.context.getInitPos()
                    : presenter.context.isRememberLastPos()
                    ? presenter.playerStorage.getPosition(presenter.appContext, presenter.context.getResNo())
                    : 0);
            isSwitchPlaylist = false;
        }

        return listener;
    }

    /**
     * Compares by identity over direct children only; initAudio uses it because adding a view that
     * already has a parent throws.
     */
    private boolean isContainView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call builds a new WebPagePlayerView, loads the page URL with the user id and name,
     * initialises it and adds it, replacing the mPagePlayerView reference.
     */
    private void initDocument(PlayResource playResource, PlayerParam playerParam) {
        mPagePlayerView = new WebPagePlayerView(mContext);
        ((WebPagePlayerView) mPagePlayerView).playerEventListener = playerParam.getPlayerEventListener();
        ((WebPagePlayerView) mPagePlayerView).loadPage(playResource.getArgs().getWebViewUrl(), playerParam.getUserId(),
                                 playerParam.getUserName());
        ((WebPagePlayerView) mPagePlayerView).init();
        addView((WebPagePlayerView) mPagePlayerView);
    }

    /**
     * An idle player is prepared first and an ended one is sought within its current window, so
     * play also works after a stop or after the end. Then playWhenReady is set and the view
     * resumed. The local server is unpaused even when no media view exists.
     */
    @Override
    public void play() {
        if (mMediaPlayerView != null) {
            ExoMediaPlayerView mediaPlayerView = (ExoMediaPlayerView) mMediaPlayerView;
            ExoPlayer player = mediaPlayerView.player;
            if (player != null) {
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    mediaPlayerView.player.prepare();
                } else if (mediaPlayerView.player.getPlaybackState() == Player.STATE_ENDED) {
                    ExoPlayer endedPlayer = mediaPlayerView.player;
                    mediaPlayerView.seekTo(endedPlayer, endedPlayer.getCurrentWindowIndex(), C.TIME_UNSET);
                }
                mediaPlayerView.player.setPlayWhenReady(true);
                mediaPlayerView.onResume();
            }
        }

        LocalServer server = LocalServerManager.getInstance().server;
        if (server != null) {
            server.paused = false;
        }
    }

    /**
     * The player is paused only while it is actually playing, but the local server is marked
     * paused in every case.
     */
    @Override
    public void pause() {
        if (mMediaPlayerView != null) {
            ExoMediaPlayerView mediaPlayerView = (ExoMediaPlayerView) mMediaPlayerView;
            ExoPlayer player = mediaPlayerView.player;
            if (player != null && player.isPlaying()) {
                mediaPlayerView.player.setPlayWhenReady(false);
                mediaPlayerView.onPause();
            }
        }
        LocalServer server = LocalServerManager.getInstance().server;
        if (server != null) {
            server.paused = true;
        }
    }

    /**
     * Returns false when there is no media view or no player yet.
     */
    public boolean isPlaying() {
        if (mMediaPlayerView != null) {
            ExoPlayer player = ((ExoMediaPlayerView) mMediaPlayerView).player;
            if (player != null) {
                return player.isPlaying();
            }
        }

        return false;
    }

    /**
     * Seconds become milliseconds, so 90 becomes 90000; the product is an int, so inputs up to
     * 2147483 seconds convert exactly. Without a view or player the call does nothing.
     */
    @Override
    public void seekTo(int positionInSeconds) {
        int position = positionInSeconds * 1000;
        if (mMediaPlayerView != null) {
            ExoMediaPlayerView mediaPlayerView = (ExoMediaPlayerView) mMediaPlayerView;
            ExoPlayer player = mediaPlayerView.player;
            if (player != null) {
                mediaPlayerView.seekTo(player, player.getCurrentWindowIndex(), position);
            }
        }
    }

    /**
     * Sends a prevPage action to the page's sendToPlayer function; without a page view nothing
     * happens.
     */
    @Override
    public void prevPage() {
        if (mPagePlayerView != null) {
            ((WebPagePlayerView) mPagePlayerView).evaluateJs("javascript:(sendToPlayer({action: 'prevPage'}))");
        }
    }

    /**
     * Same as prevPage with a nextPage action.
     */
    @Override
    public void nextPage() {
        if (mPagePlayerView != null) {
            ((WebPagePlayerView) mPagePlayerView).evaluateJs("javascript:(sendToPlayer({action: 'nextPage'}))");
        }
    }

    /**
     * Integer division drops the fraction, so 12999 ms reports 12 seconds.
     */
    @Override
    public long getCurrentPosition() {
        if (mMediaPlayerView != null) {
            return ((ExoMediaPlayerView) mMediaPlayerView).getCurrentPosition() / 1000L;
        }

        return 0;
    }

    /**
     * Also stores the player's duration on the view's duration field before converting; without a
     * player it reports 0.
     */
    @Override
    public long getDuration() {
        if (mMediaPlayerView != null) {
            ExoMediaPlayerView mediaPlayerView = (ExoMediaPlayerView) mMediaPlayerView;
            long duration = 0L;
            ExoPlayer player = mediaPlayerView.player;
            if (player != null) {
                mediaPlayerView.duration = player.getDuration();
                duration = mediaPlayerView.duration;
            }
            return duration / 1000L;
        }

        return 0;
    }

    /**
     * Buffered milliseconds are truncated to whole seconds, and 0 is reported without a player.
     */
    @Override
    public long getBufferedPosition() {
        if (mMediaPlayerView != null) {
            long bufferedPosition = 0L;
            ExoPlayer player = ((ExoMediaPlayerView) mMediaPlayerView).player;
            if (player != null) {
                bufferedPosition = player.getBufferedPosition();
            }
            return bufferedPosition / 1000L;
        }

        return 0;
    }

    /**
     * Saves the position in seconds under the resource number, then detaches and releases the
     * media player, releases the page view, hides the watermark and stops the fingerprint timer.
     * Saving the position needs mPresenter, so release with a media view present must follow load.
     * Last, the shared local server count is given back.
     */
    @Override
    public void release() {
        if (mMediaPlayerView != null) {
            int position = (int) (((ExoMediaPlayerView) mMediaPlayerView).getCurrentPosition() / 1000L);
            ResourcePresenter presenter = (ResourcePresenter) mPresenter;
            presenter.playerStorage.savePosition(presenter.appContext, presenter.context.getResNo(), position);
            removeView((View) mMediaPlayerView);
            ExoPlayer player = ((ExoMediaPlayerView) mMediaPlayerView).player;
            if (player != null) {
                player.release();
            }
            mMediaPlayerView = null;

        }

        if (mPagePlayerView != null) {
            removeView((View) mPagePlayerView);
            ((WebPagePlayerView) mPagePlayerView).release();
            mPagePlayerView = null;
        }

        if (ivWatermark != null) {
            ivWatermark.setVisibility(GONE);
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // the local server is shared; stop it when its last user is released
        LocalServerManager manager = LocalServerManager.getInstance();
        // Two views playing offline make refCount 2; the first release leaves 1 and the server
        // running, the second reaches 0 and stops it.
        if (mUsesLocalServer && --manager.refCount <= 0) {
            LocalServer server = manager.server;
            if (server != null) {
                // Stopping clears running, interrupts and forgets the worker threads and closes
                // the socket; any exception along the way is swallowed so release still finishes.
                server.running = false;
                try {
                    for (Thread thread : server.workerThreads) {
                        thread.interrupt();
                    }
                    server.workerThreads.clear();
                    server.serverSocket.close();
                } catch (Exception e) {
                    // ignored
                }
            }
            // Reset to zero so the count does not stay below zero.
            manager.refCount = 0;
        }
        // Cleared even when no count was held, so the next offline load takes one again.
        mUsesLocalServer = false;
    }

    /**
     * 1.5 plays at one and a half times normal speed; the call does nothing before a player
     * exists.
     */
    @Override
    public void setSpeed(float speed) {
        if (mMediaPlayerView != null) {
            ExoPlayer player = ((ExoMediaPlayerView) mMediaPlayerView).player;
            if (player != null) {
                player.setPlaybackParameters(new PlaybackParameters(speed));
            }
        }
    }

    /**
     * Needs an audio playlist on the presenter; otherwise only a toast appears. On success,
     * initVideoView gets a new listener for the returned resource but keeps the start position,
     * and the caller is told the new playlist type.
     */
    @Override
    public void switchPlaylist() {
        if (((ResourcePresenter) mPresenter).audioPlaylist == null) {
            Toast.makeText(mContext, "不支持音视频切换", Toast.LENGTH_SHORT).show();
            return;
        }
        isSwitchPlaylist = true;
        ((ResourcePresenter) mPresenter).switchPlaylistResource()
                  .subscribe(new SubscriberProcessor<PlayResource>() {
                      @Override
                      public void onError(ResourceError e) {
                          ((ResourcePresenter) mPresenter).context.getPlayerEventListener().onError(e);
                      }

                      @Override
                      public void onNext(PlayResource o) {
                          initVideoView(o, ((ResourcePresenter) mPresenter).context);
                          ((ResourcePresenter) mPresenter).context.getPlayerEventListener().onSwitchPlaylistPrepared(o.getArgs().getPlaylistType());
                      }
                  });
    }

    /**
     * Looks the URL up in the presenter's definitionUrls; a missing or empty URL leaves playback
     * unchanged.
     */
    @Override
    public void switchDefinition(ResourceDefinition definition) {
        String url = ((ResourcePresenter) mPresenter).definitionUrls.get(definition);
        if (!TextUtils.isEmpty(url)) {
            ((ExoMediaPlayerView) mMediaPlayerView).setPlaylist(new String[]{url});
        }
    }

    /**
     * Builds the label on first call: white text sized from a dimension resource, laid out at
     * bottom left, hidden. The show cycle starts only when the fingerprint name is non-null, and
     * every call starts one more cycle.
     */
    private void addFingerprint(PlayerParam playerParam) {
        if (tvFingerprint == null) {
            tvFingerprint = new TextView(mContext);
            tvFingerprint.setText(playerParam.getFingerprintName());
            tvFingerprint.setTextColor(getResources().getColor(android.R.color.white));
            tvFingerprint.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                                                                          .getDimension(R.dimen.es_finger_print));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            tvFingerprint.setLayoutParams(layoutParams);
            tvFingerprint.setBackgroundColor(mContext.getResources().getColor(R.color.es_fingerprint_bg));
            tvFingerprint.setVisibility(GONE);
            addView(tvFingerprint);
        }

        if (playerParam.getFingerprintName() != null) {
            showFingerprint(tvFingerprint, playerParam.getFingerprintShowUpTime());
        }
    }

    // shows the fingerprint at a random place after a random delay, hides it again after showUpTime and repeats
    private void showFingerprint(TextView fingerprint, int showUpTime) {
        // Math.random() times 10 cast to long gives 0 to 9, so the label appears 10 to 19 seconds
        // later. The delay runs off the main thread and the result comes back on the main thread,
        // where views may be changed.
        mSubscription = Observable
                                .just(true)
                                .subscribeOn(Schedulers.io())
                                .delay((long) (Math.random() * 10) + 10, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberProcessor<Boolean>() {
                                    @Override
                                    public void onNext(Boolean o) {
                                        placeFingerprintRandomly();
                                    }

                                    public void placeFingerprintRandomly() {
                                        // The parent's size bounds the random placement, so the
                                        // label must already be attached.
                                        int pWidth = ((FrameLayout) fingerprint.getParent()).getWidth();
                                        int pHeight = ((FrameLayout) fingerprint.getParent()).getHeight();

                                        // With a parent 1080 wide and a label 200 wide, x falls in
                                        // 0 to 880, keeping the whole label inside.
                                        double x = Math.random() * (pWidth - fingerprint.getWidth());
                                        double y = Math.random() * (pHeight - fingerprint.getHeight());
                                        fingerprint.setX((float) x);
                                        fingerprint.setY((float) y);

                                        fingerprint.setVisibility(VISIBLE);

                                        // View.postDelayed takes milliseconds, so showUpTime is
                                        // how long the label stays up in milliseconds.
                                        fingerprint.postDelayed(() -> repeatFingerprint(fingerprint, showUpTime), showUpTime);
                                    }

                                    // Hides the label and starts a new random delay, so the cycle
                                    // runs until release unsubscribes it.
                                    private void repeatFingerprint(TextView fingerprint, int showUpTime) {
                                        fingerprint.setVisibility(GONE);
                                        showFingerprint(fingerprint, showUpTime);
                                    }
                                });
    }

    /**
     * Creates the image view once, then shows it and brings it to the front, over the media view
     * added earlier. Its size comes from the parameter when both width and height are positive and
     * is 200 by 80 pixels otherwise. The image is loaded from the URL through Glide when one is
     * given, else taken from the parameter's drawable.
     */
    private void addWatermark(PlayerParam playerParam, PlayResource playResource) {
        if (ivWatermark == null) {
            ivWatermark = new ImageView(mContext);
            ivWatermark.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(ivWatermark);
        }
        ivWatermark.setVisibility(VISIBLE);
        ivWatermark.bringToFront();
        // The cast holds because addView on a FrameLayout without explicit params gives the child
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivWatermark.getLayoutParams();
        if (playerParam.getWatermarkWidth() > 0 && playerParam.getWatermarkHeight() > 0) {
            layoutParams.width = playerParam.getWatermarkWidth();
            layoutParams.height = playerParam.getWatermarkHeight();
        } else {
            layoutParams.width = 200;
            layoutParams.height = 80;
        }
        layoutParams.gravity = getLocation(playerParam.getLocation());

        if (!TextUtils.isEmpty(playerParam.getWatermarkUrl())) {
            Glide.with(mContext).load(playerParam.getWatermarkUrl()).into(ivWatermark);
        } else {
            ivWatermark.setImageDrawable(playerParam.getWatermarkDrawable());
        }

        // Setting the params again applies the new size and gravity.
        ivWatermark.setLayoutParams(layoutParams);
    }

    /**
     * Maps by enum position: 0 is top start, 2 bottom start and 3 bottom end, while null, 1 or any
     * other position gives top end. Reordering the enum's constants changes the mapping.
     */
    private int getLocation(WatermarkLocation location) {
        if (location == null) {
            return Gravity.END | Gravity.TOP;
        }

        switch (location.ordinal()) {
            case 0:
                return Gravity.START | Gravity.TOP;
            case 2:
                return Gravity.START | Gravity.BOTTOM;
            case 3:
                return Gravity.END | Gravity.BOTTOM;
            default:
                return Gravity.END | Gravity.TOP;

        }
    }

    /**
     * Turns a one-based page number into the view's zero-based index, so page 3 becomes index 2.
     */
    public void setCurrentPage(int index) {
        if (mPagePlayerView != null) {
            ((WebPagePlayerView) mPagePlayerView).setCurrentPage(index - 1);
        }
    }

    /**
     * Stands between the media view and the caller's listener and forwards every event. It adds
     * the overlays once on the first ready state and saves the position when playback ends. The
     * constructor throws if the parameter has no event listener.
     */
    public final class PlayerStateListener implements PlayerEventListener {

        public PlayerEventListener listener;

        public PlayerParam playerParam;

        public PlayResource playResource;

        /**
         * Per listener, so each new listener from initVideoView sets up the overlays once again.
         */
        public boolean watermarkAdded;

        public PlayerStateListener(PlayerParam context, PlayResource playResource) {
            if (context.getPlayerEventListener() == null) {
                throw new RuntimeException("PlayerEventListener cannot null ！");
            }
            listener = context.getPlayerEventListener();
            this.playerParam = context;
            this.playResource = playResource;
        }

        @Override
        public void onVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> definitionUrls) {
            listener.onVideoPrepared(definitions, definitionUrls);
        }

        /**
         * Overlays wait for the ready state, when the video has its size in the layout.
         */
        @Override
        public void onPlayerStateChanged(boolean playerWhenReady, int playbackState) {
            if (playbackState == Player.STATE_READY) {
                if (!watermarkAdded) {
                    addWatermark(playerParam, playResource);
                    addFingerprint(playerParam);
                    watermarkAdded = true;
                }
            }

            if (Player.STATE_ENDED == playbackState) {
                // Saves the end position in seconds under the resource number, so 125400 ms stores
                // 125 for the next remembered start.
                int position = (int) (((ExoMediaPlayerView) mMediaPlayerView).getCurrentPosition() / 1000L);
                ResourcePresenter presenter = (ResourcePresenter) mPresenter;
                presenter.playerStorage.savePosition(presenter.appContext, presenter.context.getResNo(), position);
            }

            // Forwarded last, after the overlays and the saved position are in place.
            listener.onPlayerStateChanged(playerWhenReady, playbackState);
        }
    }

}
