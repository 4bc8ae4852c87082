package ybad;

import android.view.View;
import android.widget.FrameLayout;

class WebViewCloser implements View.OnClickListener {
  final com.norvabex.sspsdk.component.webview.SspWebView webView;
  final FrameLayout container;

  WebViewCloser(LandingPageView landingPageView, com.norvabex.sspsdk.component.webview.SspWebView webView, FrameLayout container) {
    this.webView = webView;
    this.container = container;
  }

  @Override
  public void onClick(View v) {
    // Destroys the web view before detaching it, then hides the container it leaves empty.
    webView.destroy();
    container.removeView(webView);
    container.setVisibility(View.GONE);
  }
}
