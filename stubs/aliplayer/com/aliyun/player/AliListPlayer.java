// Stand-in for com.aliyun.player.AliListPlayer (AliPlayer list player), a device/renderer
// stand-in: it keeps the player state (urls by uid, current uid, status, position, duration) and
// calls the listeners the app sets, on the main looper. It decodes nothing: every source is
// mediaDurationMs long and playback moves only when a test calls advanceForTest(ms).
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.PreloadConfig;
import java.util.LinkedHashMap;
import java.util.Map;

public class AliListPlayer implements IPlayer {
    /** The length of every source on this renderer. */
    public static long mediaDurationMs = 60_000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> urls = new LinkedHashMap<>();
    private String currentUid;
    private int status = idle;
    private long position;
    private long duration;
    private boolean autoPlay;
    private boolean loop;
    private int preloadCount;
    private PreloadConfig preloadConfig = new PreloadConfig();
    private PlayerConfig config = new PlayerConfig();
    private Surface surface;
    private boolean released;
    /** Bumped when the source changes or the player is released; events posted before are dropped. */
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnStateChangedListener onStateChangedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;

    AliListPlayer() {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Preload count and config are kept but never read: nothing is preloaded here, unlike the real
     * list player.
     */
    public void setPreloadCount(int count) {
        this.preloadCount = count;
    }

    public void updatePreloadConfig(PreloadConfig config) {
        this.preloadConfig = config;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public void clear() {
        urls.clear();
        if (currentUid != null) {
            currentUid = null;
            generation++;
            setStatus(stopped);
        }
    }

    public String getCurrentUid() {
        return currentUid;
    }

    /** Switches to the source with this uid and prepares it. */
    public boolean moveTo(String uid) {
        if (released || !urls.containsKey(uid)) return false;
        currentUid = uid;
        generation++;
        position = 0;
        duration = 0;
        status = idle;
        prepare();
        return true;
    }

    /**
     * Only kept for getSurface; no frame is ever rendered to it.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void prepare() {
        if (released || currentUid == null) return;
        int gen = generation;
        main.post(() -> {
            if (gen != generation || released) return;
            // Preparing never fails: the url is never opened, so no error is ever reported, unlike
            // the real player with a bad source.
            duration = mediaDurationMs;
            status = prepared;
            if (onStateChangedListener != null) onStateChangedListener.onStateChanged(prepared);
            if (onPreparedListener != null) onPreparedListener.onPrepared();
            if (autoPlay && gen == generation) start();
        });
    }

    public void start() {
        if (status == prepared || status == paused || status == completion) {
            if (status == completion) position = 0;
            setStatus(started);
        }
    }

    public void pause() {
        if (status == started || status == prepared) setStatus(paused);
    }

    public void seekTo(long positionMs) {
        if (status == prepared || status == started || status == paused || status == completion) {
            position = Math.max(0, Math.min(positionMs, duration));
        }
    }

    /**
     * The mode is ignored: every seek lands exactly on the clamped position, at once and with no
     * seek-complete callback.
     */
    public void seekTo(long positionMs, SeekMode mode) {
        seekTo(positionMs);
    }

    public long getDuration() {
        return duration;
    }

    public int getPlayerStatus() {
        return status;
    }

    /**
     * Only drops pending events and the factory entry; there are no native resources to free.
     */
    public void release() {
        if (released) return;
        released = true;
        generation++;
        status = idle;
        synchronized (AliPlayerFactory.PLAYERS) { AliPlayerFactory.PLAYERS.remove(this); }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    // ---- test access: the renderer's clock ----

    public long getCurrentPosition() {
        return position;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getUrl(String uid) {
        return urls.get(uid);
    }

    /**
     * Plays ms of the current source if it is started: one CurrentPosition info per position
     * interval (PlayerConfig.mPositionTimerIntervalMs), then completion at the end (or a loop).
     */
    public void advanceForTest(long ms) {
        if (released || status != started) return;
        long step = Math.max(1, config.mPositionTimerIntervalMs);
        long target = position + ms;
        while (position < target && status == started) {
            position = Math.min(Math.min(position + step, target), duration);
            postInfo(InfoCode.CurrentPosition, position);
            if (position >= duration) {
                if (loop) {
                    position = 0;
                    target -= duration;
                    postInfo(InfoCode.LoopingStart, 0);
                } else {
                    setStatus(completion);
                    int gen = generation;
                    main.post(() -> {
                        if (gen == generation && onCompletionListener != null) onCompletionListener.onCompletion();
                    });
                }
            }
        }
    }

    private void postInfo(InfoCode code, long value) {
        int gen = generation;
        main.post(() -> {
            if (gen != generation || onInfoListener == null) return;
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            onInfoListener.onInfo(bean);
        });
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        int gen = generation;
        main.post(() -> {
            if (gen == generation && onStateChangedListener != null) onStateChangedListener.onStateChanged(newStatus);
        });
    }
}
