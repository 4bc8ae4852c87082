/*
 * Loads a payment URL from the launching Intent in a WebView with JavaScript enabled and a fixed
 * Referer header, and reports each stage and failure to PayActivityLauncher. The WebViewClient
 * routes links that are not http or https: alipays: and weixin: links go to an external app, and
 * any other scheme ends the page as a failure. When a page finishes without an override after its
 * start, an injected script passes the body HTML back through JsBridge. JsBridge treats a body
 * that starts with "10" as an error.
 */
package com.yb.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import ybad.PayActivityLauncher;

public class PayWebView extends AppCompatActivity {
    private WebView webView;
    /**
     * Set true in onPageStarted and false in shouldOverrideUrlLoading. If it is still true at
     * onPageFinished, that page loaded with no further link override after it started.
     */
    boolean isRedirect = false;
    boolean isPageOk = false;
    boolean isOver = false;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOver = false;
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            private void showErrorAndFinish(String msg) {
                PayActivityLauncher.notifyPayFailure(msg);
                LogUtil.exShowToast(PayWebView.this, msg);
                finish();
            }

            private void showErrorAndClose(String msg) {
                PayActivityLauncher.notifyPayFailure(msg);
                LogUtil.exShowToast(PayWebView.this, msg);
                finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d(url);
                if (isRedirect && !isOver) { // 跳到最终的界面URL不会重定向
                    LogUtil.d("已经达到最终目的地");
                    // The script calls showSource on the object registered as local_obj and passes
                    // it the inner HTML of the first body element.
                    view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                isRedirect = true;
                isPageOk = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                LogUtil.d(url);
                isRedirect = false;

                // Returning true stops the WebView from loading the link. http and https links
                // return false, so the WebView follows them itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("alipays:") || url.startsWith("weixin:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            PayActivityLauncher.notifyPayAppLaunched();
                        } catch (Exception e) {
                            LogUtil.e("请检查是否安装客户端", e);
                            runOnUiThread(() -> showErrorAndFinish("请检查是否安装客户端"));
                        }
                    } else {
                        String msg = "支付错误:" + url;
                        LogUtil.e(msg);
                        runOnUiThread(() -> showErrorAndClose(msg));
                    }
                    return true;
                }

                return false;
            }

        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        Map<String, String> req = new HashMap<>();
        req.put("Referer", "shop.merchant.example");

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url, req);

        // 注入JS代码用于读取html
        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        setContentView(webView);
        PayActivityLauncher.notifyPayPageOpened();
    }

    final class JsBridge {
        private void showErrorAndExit(String msg) {
            PayActivityLauncher.notifyPayFailure(msg);
            LogUtil.exShowToast(PayWebView.this, msg);
            finish();
            overridePendingTransition(0, 0);
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showSource(String html) {
            if (!StringUtils.isEmpty(html) && html.startsWith("10")) {
                String msg = "支付错误:" + html;
                LogUtil.e(msg);
                runOnUiThread(() -> showErrorAndExit(msg));
            }
        }
    }
}
