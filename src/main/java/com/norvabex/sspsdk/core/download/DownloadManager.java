/*
 * Runs APK downloads on a pool of two threads for one shared instance, keyed by download URL.
 * addTask marks a URL as downloading and queues download. download streams the request URL into a
 * file named after the download URL, then reports the saved path or a failure. Each change goes
 * through update, which stores the status and path in concurrent maps and posts the notice to
 * every listener on the main looper. getStatus and getPath answer from those maps, so they show
 * the latest update even before the listeners hear it.
 */
package com.norvabex.sspsdk.core.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ybad.ClickUtils;
import ybad.ContextHolder;
import ybad.DownloadRequest;
import ybad.Logger;

/**
 * Downloads APKs into the app's download folder, one task per URL, and tells its listeners each
 * status on the main thread: 0 idle, 1 downloading (with progress), 3 failed, 7 downloaded.
 */
public class DownloadManager {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_DOWNLOADED = 7;

    public interface StatusListener {
        void onStatusChanged(String url, int status, int progress, String path);
    }

    private static DownloadManager instance;
    /**
     * Keyed by the download URL, even though the bytes are fetched from the request URL.
     */
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    /**
     * Written only on success. A later failure or a new download keeps the old path.
     */
    private final Map<String, String> paths = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so addListener from any thread does not disturb a notice loop already
     * running.
     */
    private final List<StatusListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized, so two first calls on different threads cannot make two instances.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Starts the download unless the URL is already downloading. */
    public void addTask(final DownloadRequest request) {
        final String url = request.getDownloadUrl();
        // Only a running download is skipped. A failed or finished URL downloads again into the
        // same file name, overwriting the file.
        if (getStatus(url) == STATUS_DOWNLOADING) {
            return;
        }
        // The status is set before the task is queued. A second addTask right after this sees
        // downloading even while the first task still waits for a thread.
        update(url, STATUS_DOWNLOADING, 0, null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
    }

    private void download(DownloadRequest request) {
        String url = request.getDownloadUrl();
        try {
            Context context = ContextHolder.getContext();
            // Uses the app's external download folder, or the cache dir when that call returns
            // null.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dir != null ? dir : context.getCacheDir(), ClickUtils.parseNameFromUrl(url));
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                // Returns -1 when the server sends no length. In that case no progress notices are
                // sent before the end.
                long total = connection.getContentLengthLong();
                long done = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Integer percent: 4096 of 8192 bytes gives 50. done * 100 is computed in
                        // long, so files over about 21 MB do not overflow int. Each buffer read
                        // posts one notice.
                        update(url, STATUS_DOWNLOADING, (int) (done * 100 / total), null);
                    }
                }
            } finally {
                connection.disconnect();
            }
            // Reached only when the stream ends without an exception. The file's absolute path
            // becomes the stored path.
            update(url, STATUS_DOWNLOADED, 100, file.getAbsolutePath());
        } catch (Exception e) {
            Logger.d("ssp_download", url, e);
            // Any exception, such as a bad URL, a missing context or a failed write, ends as
            // failed with progress 0.
            update(url, STATUS_FAILED, 0, null);
        }
    }

    private void update(final String url, final int status, final int progress, final String path) {
        statuses.put(url, status);
        if (path != null) {
            paths.put(url, path);
        }
        // The status is stored at once, but listeners hear it later on the main thread, in the
        // order the updates were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusListener listener : listeners) {
                    listener.onStatusChanged(url, status, progress, path);
                }
            }
        });
    }

    public int getStatus(String url) {
        // A null URL, or one never seen, reads as idle.
        Integer status = url != null ? statuses.get(url) : null;
        return status != null ? status : STATUS_IDLE;
    }

    public String getPath(String url) {
        return url != null ? paths.get(url) : null;
    }

    public void addListener(StatusListener listener) {
        listeners.add(listener);
    }
}
