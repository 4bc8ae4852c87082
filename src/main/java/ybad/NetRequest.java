/*
 * Fetches a body over HTTP for the ad code: enqueue runs on a shared cached pool of daemon
 * threads, tries the URLs in list order through get, and deliver posts the single answer to the
 * main looper, where the canceled flag is checked last.
 */
package ybad;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A GET of the first of its URLs that answers, off the main thread; the body (or the last failure)
 * is handed to the callback on the main thread. A cancelled call answers nothing.
 */
class NetRequest implements Call<String> {

  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "qy_http");
    thread.setDaemon(true);
    return thread;
  });
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final List<String> urls;
  /**
   * Volatile because cancel may run on any thread while deliver reads the flag on the main thread.
   */
  private volatile boolean canceled;

  NetRequest(List<String> urls) {
    this.urls = urls;
  }

  @Override
  public void cancel() {
    // Does not stop a fetch in progress; it only keeps the posted answer from running, even one
    // already queued.
    canceled = true;
  }

  @Override
  public void enqueue(final ResponseCallback<String> callback) {
    EXECUTOR.execute(() -> {
      // With an empty URL list the loop does nothing and this failure is the answer.
      Exception failure = new IOException("no url");
      for (String url : urls) {
        try {
          final String body = get(url);
          deliver(() -> callback.onResponse(body));
          return;
        } catch (IOException e) {
          failure = e;
        }
      }
      final Exception last = failure;
      deliver(() -> callback.onFailure(last));
    });
  }

  private void deliver(Runnable answer) {
    MAIN.post(() -> {
      if (!canceled) {
        answer.run();
      }
    });
  }

  private static String get(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(5000);
    connection.setReadTimeout(10000);
    try {
      int status = connection.getResponseCode();
      // Integer division groups the status by hundreds: 204 gives 2 and is read, while 302 or 404
      // throws, so the next URL is tried.
      if (status / 100 != 2) {
        throw new IOException("HTTP " + status + " from " + url);
      }
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
      }
    } finally {
      connection.disconnect();
    }
  }

  @Override
  public Call<String> clone() {
    // The copy shares the URL list but starts uncancelled, so it can be enqueued again after a
    // cancel.
    return new NetRequest(urls);
  }
}
