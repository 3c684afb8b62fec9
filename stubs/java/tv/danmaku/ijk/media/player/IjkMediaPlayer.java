// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served here): a plain
// player with no decoder. It keeps its data source and state and reports its listener events in
// order on the main looper: prepared (or an I/O error for a missing local file), the first-frame
// info on start, and completion when a local file has played (a network stream plays until stopped).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;

    private static boolean librariesLoaded;
    private static boolean profiling;
    private static String globalStoragePath;
    private static long globalPdpFlags;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    private String dataSource;
    private boolean renderingStarted;
    private float leftVolume = 1f, rightVolume = 1f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /** Loads the player's native libraries once, through libLoader when one is given. */
    public static synchronized void loadLibrariesOnce(IjkLibLoader libLoader) {
        if (librariesLoaded) return;
        for (String lib : new String[]{"ijkffmpeg", "ijksdl", "ijkplayer"}) {
            if (libLoader != null) libLoader.loadLibrary(lib);
            else System.loadLibrary(lib);
        }
        librariesLoaded = true;
    }

    /**
     * Unlike ijkplayer, where both profile calls are native methods that call into its loaded
     * libraries, this stub ignores libName and both calls only flip a flag.
     */
    public static void native_profileBegin(String libName) {
        profiling = true;
    }

    public static void native_profileEnd() {
        profiling = false;
    }

    public static void psglobal_init(String storagePath) {
        globalStoragePath = storagePath;
    }

    public static void psglobal_pdpinit(long flags) {
        globalPdpFlags = flags;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) throw new IllegalStateException("setDataSource in state " + state);
        if (path == null) throw new IllegalArgumentException("path is null");
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // The context is ignored and the URI is passed on as its string. ijkplayer instead
        // resolves file URIs to their path and opens content URIs through the ContentResolver.
        // Here a content URI counts as a stream, so it never completes.
        setDataSource(uri.toString());
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PREPARING) return;
                if (isLocalFile() && !new File(localPath()).exists()) {
                    reportError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    return;
                }
                state = PREPARED;
                if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) return;
        state = STARTED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STARTED) return;
                if (!renderingStarted) {
                    renderingStarted = true;
                    if (onInfoListener != null) onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
                // With no decoder a local file has nothing left to play; a stream plays until stopped.
                if (isLocalFile()) {
                    state = COMPLETED;
                    if (onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void pause() {
        if (state == STARTED) state = PAUSED;
    }

    @Override
    public void stop() {
        if (state == END) return;
        handler.removeCallbacksAndMessages(null);
        state = STOPPED;
        renderingStarted = false;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    /** No frame is decoded, so the video size stays unknown (0). */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The volumes are only stored, whereas ijkplayer's setVolume is native and applies them to
        // its audio output.
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /** No frame is output or decoded, so both rates are 0. */
    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void reportError(int what, int extra) {
        state = ERROR;
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
        if (!handled && onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    private boolean isLocalFile() {
        String scheme = Uri.parse(dataSource).getScheme();
        return scheme == null || "file".equals(scheme);
    }

    private String localPath() {
        return dataSource.startsWith("file:") ? Uri.parse(dataSource).getPath() : dataSource;
    }
}
