/*
 * Mirrors one download's state onto a DownloadButton: bind stores the watched URL, registers with
 * the shared DownloadManager and paints the current status at once with progress 0, then
 * onStatusChanged repaints only for events about that URL.
 */
package ybad;

import com.norvabex.sspsdk.core.download.DownloadManager;
import com.norvabex.sspsdk.view.button.DownloadButton;

/** Keeps a download button showing the status of the download bound to it. */
public class DownloadStatusHandler implements DownloadManager.StatusListener {
  private final DownloadButton button;
  private final String from;
  private String url;

  public DownloadStatusHandler(DownloadButton button, String from) {
    this.button = button;
    this.from = from;
  }

  public void bind(String url, String title) {
    this.url = url;
    button.setContentDescription(title);
    DownloadManager manager = DownloadManager.getInstance();
    manager.addListener(this);
    button.setStatus(manager.getStatus(url), 0, manager.getPath(url));
  }

  @Override
  public void onStatusChanged(String url, int status, int progress, String path) {
    // Events for other URLs are dropped, so only the bound download changes this button.
    if (url.equals(this.url)) {
      Logger.d("ssp_download", from + ": " + status + " " + progress, null);
      button.setStatus(status, progress, path);
    }
  }
}
