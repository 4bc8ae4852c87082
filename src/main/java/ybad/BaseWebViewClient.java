package ybad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads http(s) pages in the web view and hands other schemes to the app that takes them, through
 * a chooser when asked.
 */
public class BaseWebViewClient extends WebViewClient {
  private final Context context;
  private boolean showChooseDialog;

  public BaseWebViewClient(Context context) {
    this.context = context;
  }

  public void setShowChooseDialog(boolean showChooseDialog) {
    this.showChooseDialog = showChooseDialog;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Uri uri = Uri.parse(url);
    if (uri.getScheme() == null || uri.getScheme().startsWith("http")) {
      return false;
    }
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (showChooseDialog) {
        intent = Intent.createChooser(intent, null);
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      Logger.d("ssp_web_view", url, e);
    }
    return true;
  }
}
