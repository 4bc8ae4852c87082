/*
 * Click listener that tears down a landing-page web view and hides its container.
 */
package ybad;

import android.view.View;
import android.widget.FrameLayout;

import com.norvabex.sspsdk.component.webview.SspWebView;

class WebViewCloser implements View.OnClickListener {
  final SspWebView webView;
  final FrameLayout container;

  WebViewCloser(LandingPageView landingPageView, SspWebView webView, FrameLayout container) {
    this.webView = webView;
    this.container = container;
  }

  @Override
  public void onClick(View v) {
    // The web view is destroyed, then detached, then the container is hidden, so a repeat click
    // reaches a view that is already destroyed.
    webView.destroy();
    container.removeView(webView);
    container.setVisibility(View.GONE);
  }
}
