/*
 * Hosts an ad landing page in a WebView with an optional app download button, an app info panel
 * and a popup page viewer. The constructor reads the data bean, parses its JSON ext info, builds
 * the WebView, fills the panel from that JSON and may start an automatic download, in that order.
 * Navigation and WebView download events go through handlerNewUri and onDownloadAction, which
 * share the download request, download button, user touch flag and listener. Injected page scripts
 * come from the bean's script URL plus any "lpSdks" entries and are added to each finished page.
 */
package ybad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.component.webview.SspWebView;
import com.norvabex.sspsdk.core.download.DownloadManager;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;
import com.norvabex.sspsdk.view.button.DownloadButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandingPageView extends RelativeLayout implements View.OnClickListener {
   /**
    * Log tags passed to Logger.d.
    */
   private static final String SSP_SDK = "ssp_sdk";
   private static final String SSP_WEB_VIEW = "ssp_web_view";
   private SspWebView webView;
   private ProgressBar progressBar;
   /**
    * Guide views returned by DimenUtil.showClickGuide, kept so clearFloatingViews can remove them
    * later.
    */
   private List<View> floatingViews;
   private final Context context;
   private final QyWebViewDataBean dataBean;
   private String pageTitle;
   private String downloadUrl;
   private DownloadButton downloadButton = null;
   /**
    * Parsed from the bean's ext info string; stays null when that string is not valid JSON.
    */
   private JSONObject extInfo;
   /**
    * Built on the first onDownloadAction call and reused by every later call.
    */
   private DownloadRequest downloadRequest = null;
   private PageEventListener listener;
   /**
    * Set from the "canDownloadApk" JSON flag; when false, downloads started by the WebView (from
    * == 1) are ignored.
    */
   private boolean canDownloadApk = true;
   /**
    * The bean's script URL comes first, then any "lpSdks" entries; each is injected on every
    * finished page.
    */
   private final List<String> scriptUrls = new ArrayList<>();
   /**
    * Set by onInterceptTouchEvent and read in handlerNewUri from WebView client callbacks;
    * volatile so the value written there is seen there.
    */
   private volatile boolean userTouched = false;

   /**
    * Has no methods; every call site casts it to QyTrueViewActivity, so any other implementation
    * fails with a ClassCastException.
    */
   public interface PageEventListener { }

   /**
    * Mirrors load progress (0 to 100) into the progress bar while it still exists.
    */
   private class ProgressChromeClient extends BaseWebChromeClient {
      ProgressChromeClient(Context context) {
         super(context);
      }

      @Override
      public void onProgressChanged(WebView webView, int progress) {
         if (LandingPageView.this.progressBar != null) {
            LandingPageView.this.progressBar.setProgress(progress);
         }
      }
   }

   /**
    * Drives the progress bar, injects scripts and routes non-web URLs through handlerNewUri.
    */
   private class LandingWebViewClient extends BaseWebViewClient {

      LandingWebViewClient(Context context) {
         super(context);
      }

      @Override
      public void onPageFinished(WebView webView, String url) {
         // Null after release(), so each callback checks before touching the bar.
         if (LandingPageView.this.progressBar != null) {
            LandingPageView.this.progressBar.setVisibility(View.GONE);
         }
         // Only on API levels above 21; older WebViews get no script injection.
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Inject every configured landing page script into the loaded page
            for (int i = 0; i < LandingPageView.this.scriptUrls.size(); i++) {
               String scriptUrl = LandingPageView.this.scriptUrls.get(i);
               // Adds a script element with a utf-8 charset to the page body, so the browser
               // fetches and runs the URL asynchronously.
               StringBuilder js = new StringBuilder()
                     .append("var newscript = document.createElement(\"script\");").append("newscript.src=\"")
                     .append(scriptUrl).append("\";").append("newscript.setAttribute(\"charset\", \"utf-8\");")
                     .append("document.body.appendChild(newscript);");
               // Uses the callback's WebView parameter, not the field, which can already be null
               // after release().
               if (webView != null) {
                  webView.evaluateJavascript(js.toString(), null);
               }
            }
         }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         if (LandingPageView.this.progressBar != null) {
            LandingPageView.this.progressBar.setVisibility(View.VISIBLE);
         }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         // True means the URL was consumed (dialer, external app or blocked), so the WebView must
         // not load it.
         if (LandingPageView.handlerNewUri(LandingPageView.this, Uri.parse(url))) {
            return true;
         }
         return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
         // Same routing for the request-based overload used on API 21 and above.
         if (LandingPageView.handlerNewUri(LandingPageView.this, request.getUrl())) {
            return true;
         }
         return super.shouldOverrideUrlLoading(view, request);
      }
   }

   /**
    * isDefault is not read here.
    */
   public LandingPageView(@NonNull Context context, @NonNull QyWebViewDataBean dataBean, boolean isDefault) {
      super(context);
      this.context = context;
      this.dataBean = dataBean;
      this.downloadUrl = dataBean.getDownloadUrl();
      this.pageTitle = dataBean.getTitle();
      // If getExtInfo is not valid JSON, extInfo stays null and the rest of the setup still runs.
      try {
         this.scriptUrls.add(dataBean.getScriptUrl());
         this.extInfo = new JSONObject(dataBean.getExtInfo());
      } catch (Exception e) { }
      // Inflating first provides the views that initWebView, initExtInfo and addDownloadButton
      // look up by id.
      LayoutInflater.from(context).inflate(R.layout.qy_layout_web_view, this, true);
      initWebView();
      initExtInfo();
      // Runs last so the button may already exist from initExtInfo and is only created here if
      // missing.
      triggerAutoDownload();
   }

   private void addDownloadButton() {
      // Called from several paths; the null check makes repeat calls no-ops once the button
      // exists.
      if (this.downloadButton != null) {
         return;
      }
      if (StringUtil.isEmpty(this.downloadUrl)) {
         return;
      }
      if (StringUtil.isEmpty(this.pageTitle)) {
         // Falls back to a name derived from the download URL so the download request always has
         // an app name.
         this.pageTitle = ClickUtils.parseNameFromUrl(this.downloadUrl);
      }
      FrameLayout downloadButtonContainer = findViewById(R.id.qy_web_view_download_btn);
      // Width uses the shorter screen side minus 20dp, so the button fits in either orientation; a
      // 1080x2340 screen at density 3 gives 1080 - 60 = 1020px.
      int width = Math.min(DimenUtil.getScreenWidth(this.context), DimenUtil.getScreenHeight(this.context)) - DimenUtil.dp2px(this.context, 20.0f);
      int height = DimenUtil.dp2px(this.context, 40.0f);
      this.downloadButton = new DownloadButton(this.context, null);
      this.downloadButton.setWidth(width);
      this.downloadButton.setHeight(height);
      this.downloadButton.setCornerRadius(DimenUtil.dp2px(this.context, 5.0f));
      this.downloadButton.setBorderWidth(DimenUtil.dp2px(this.context, 3.0f));
      this.downloadButton.setShowProgress(true);
      // The handler binds the bean's URL and title, not the possibly replaced downloadUrl or
      // derived pageTitle.
      DownloadStatusHandler handler = new DownloadStatusHandler(this.downloadButton, "detail_page");
      handler.bind(this.dataBean.getDownloadUrl(), this.dataBean.getTitle());
      this.downloadButton.setStatusHandler(handler);
      this.downloadButton.setOnClickListener(this);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
      params.setMargins(0, DimenUtil.dp2px(this.context, 5.0f), 0, DimenUtil.dp2px(this.context, 5.0f));
      // Clearing first keeps a single button in the container.
      downloadButtonContainer.removeAllViews();
      downloadButtonContainer.addView(this.downloadButton, params);
      downloadButtonContainer.setVisibility(View.VISIBLE);
   }

   /**
    * from is 1 for downloads started by the WebView, which ask for confirmation, and 2 for button
    * clicks or a confirmed dialog.
    */
   private void onDownloadAction(int from) {
      if (from == 1 && !this.canDownloadApk) {
         return;
      }
      if (this.downloadRequest == null) {
         this.downloadRequest = new DownloadRequest.Builder().setAppName(this.pageTitle)
               .setDownloadUrl(this.downloadUrl).setExtraParams(this.dataBean.getDownloadParams()).build();
      }
      // Needs downloadButton to exist; callers invoke addDownloadButton first or reach here by
      // clicking the button.
      int status = this.downloadButton.getStatus();
      // Status values 2 and 6 are handled like idle and failed.
      switch (status) {
         case DownloadManager.STATUS_IDLE:
         case 2:
         case DownloadManager.STATUS_FAILED:
         case 6:
            if (from == 1) {
               // From the WebView, shows a confirmation dialog whose positive button re-enters
               // with from == 2 to actually queue the task.
               new AlertDialog.Builder(this.context).setTitle("是否下载该应用？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     LandingPageView.this.onDownloadAction(2);
                  }
               }).create().show();
               break;
            } else {
               DownloadManager.getInstance().addTask(this.downloadRequest);
               break;
            }
         case DownloadManager.STATUS_DOWNLOADING:
            // A second WebView download only shows a toast, while a button click queues the
            // request again.
            if (1 == from) {
               ToastUtil.show(this.context, "已添加下载管理器中");
               break;
            } else if (2 == from) {
               DownloadManager.getInstance().addTask(this.downloadRequest);
               break;
            }
            break;
         case DownloadManager.STATUS_DOWNLOADED:
            String path = this.downloadButton.getApkPath();
            String packageName = this.dataBean.getPackageName();
            // Tries to open the installed app first, then to install the downloaded file, and
            // shows an error toast only if both fail.
            if (!StringUtil.openApp(this.context, packageName, path) && !StringUtil.installApk(this.context, path)) {
               ToastUtil.show(this.context, "发生未知错误。");
            }
            break;
         default:
            // Any other status queues the request directly, whatever from is.
            DownloadManager.getInstance().addTask(this.downloadRequest);
            break;
      }
   }

   /**
    * Fills the fixed app info text views from known keys and appends a clickable line for each
    * "ext" entry.
    */
   private void fillAppInfo(@Nullable JSONObject appInfo) throws Exception {
      if (appInfo == null) {
         return;
      }
      int textColor = this.context.getResources().getColor(R.color.qy_web_view_app_info_text_color);
      // Counts the permission and privacy groups that have a title; the separator shows only when
      // both do.
      int titleWithUrlCnt = 0;
      Iterator<String> infoObjIt = appInfo.keys();
      while (infoObjIt.hasNext()) {
         String group = infoObjIt.next();
         // The "ext" key holds an array, so optJSONObject returns null and this loop skips it.
         JSONObject infoObj = appInfo.optJSONObject(group);
         if (infoObj != null) {
            String title = infoObj.optString("title");
            if (!TextUtils.isEmpty(title)) {
               TextView target = null;
               switch (group) {
                  case "appName":
                     target = findViewById(R.id.qy_web_view_app_name);
                     break;
                  case "permission":
                     titleWithUrlCnt++;
                     target = findViewById(R.id.qy_web_view_app_permission);
                     break;
                  case "privacy":
                     titleWithUrlCnt++;
                     target = findViewById(R.id.qy_web_view_app_privacy);
                     break;
                  case "developer":
                     target = findViewById(R.id.qy_web_view_app_developer);
                     break;
                  case "version":
                     target = findViewById(R.id.qy_web_view_app_version);
                     break;
                  default:
                     break;
               }
               // Keys outside the five known groups leave target null and are ignored.
               if (target == null) {
                  continue;
               } else {
                  target.setText(title);
                  target.setVisibility(View.VISIBLE);
                  final String url = infoObj.optString("url");
                  // Only entries with a URL get the link color and open that URL in the popup
                  // page.
                  if (!TextUtils.isEmpty(url)) {
                     target.setTextColor(textColor);
                     target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           openPopupPage(LandingPageView.this, url);
                        }
                     });
                  }
               }
            }
         }
      }
      // For example, permission and privacy both titled gives 2 and shows the split; if only one
      // is titled the count is 1 and it stays hidden.
      if (titleWithUrlCnt == 2) {
         findViewById(R.id.qy_web_view_app_split).setVisibility(View.VISIBLE);
      }
      JSONArray extInfoArray = appInfo.optJSONArray("ext");
      if (extInfoArray == null) {
         return;
      }
      LinearLayout extInfoRoot = findViewById(R.id.qy_web_view_app_ext_info);
      for (int i = 0; i < extInfoArray.length(); i++) {
         JSONObject extEntry = extInfoArray.optJSONObject(i);
         if (extEntry != null) {
            String extTitle = extEntry.optString("title");
            final String extUrl = extEntry.optString("url");
            TextView extInfoText = new TextView(this.context);
            extInfoText.setText(extTitle);
            extInfoText.setMaxLines(1);
            // Converts the pixel dimension back to a rounded sp value, since setTextSize(int)
            // takes sp: 42px at density 3 gives 14 + 0.5, truncated to 14.
            extInfoText.setTextSize((int) ((this.context.getResources().getDimension(R.dimen.qy_web_view_app_info_text_size) / this.context.getResources().getDisplayMetrics().density) + 0.5f));
            extInfoText.setEllipsize(TextUtils.TruncateAt.END);
            if (!TextUtils.isEmpty(extUrl)) {
               extInfoText.setTextColor(textColor);
               extInfoText.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     openPopupPage(LandingPageView.this, extUrl);
                  }
               });
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = this.context.getResources().getDimensionPixelSize(R.dimen.qy_web_view_app_info_text_marge);
            layoutParams.setMargins(margin, 0, margin, 0);
            extInfoRoot.addView(extInfoText, layoutParams);
         }
      }
   }

   /**
    * Returns whether the WebView should skip loading uri; null schemes go back to the WebView.
    */
   static boolean handlerNewUri(LandingPageView page, Uri uri) {
      String scheme = uri.getScheme();
      if (scheme == null) {
         return false;
      }
      // The listener hears every URI that has a scheme, before any routing, including http ones
      // the WebView goes on to load.
      if (page.listener != null) {
         ((QyTrueViewActivity) page.listener).onUrlHandled(uri.toString());
      }
      String lowerCase = scheme.toLowerCase();
      if (lowerCase.equals("tel")) {
         Intent intent = new Intent(Intent.ACTION_DIAL);
         intent.setData(uri);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
         page.context.startActivity(intent);
         return true;
      }
      // Matches both http and https, which the WebView loads itself.
      if (lowerCase.startsWith("http")) {
         return false;
      }
      // Without a user touch, jumps to other apps are swallowed when the ad requires it
      if (!page.userTouched && page.dataBean.needUserTouchToJump()) {
         // Returning true still consumes the URL, so the WebView does not try to load a custom
         // scheme.
         return true;
      }
      try {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(uri);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
         page.context.startActivity(intent);
         return true;
      } catch (Exception e) {
         Logger.d(SSP_WEB_VIEW, "handlerNewUri: ", e);
         return true;
      }
   }

   /**
    * Each call adds a new popup WebView to the overlay and points the close button at it,
    * replacing the previous close listener.
    */
   static void openPopupPage(LandingPageView page, String url) {
      SspWebView popupWebView = new SspWebView(page.context.getApplicationContext(), null);
      popupWebView.setWebViewClient(new BaseWebViewClient(page.context));
      popupWebView.setWebChromeClient(new BaseWebChromeClient(page.context));
      FrameLayout popInfoRoot = page.findViewById(R.id.qy_web_view_pop_info);
      page.findViewById(R.id.qy_web_view_pop_info_close).setOnClickListener(new WebViewCloser(page, popupWebView, popInfoRoot));
      popupWebView.loadUrl(url);
      // Index 0 places the WebView beneath existing children such as the close button, which stays
      // drawn on top.
      popInfoRoot.addView(popupWebView, 0);
      popInfoRoot.setVisibility(View.VISIBLE);
      popInfoRoot.bringToFront();
   }

   /**
    * performClick goes through onClick and onDownloadAction(2), so an auto download queues at once
    * with no confirmation dialog and no canDownloadApk check.
    */
   private void triggerAutoDownload() {
      if (!this.dataBean.isAutoDownload()) {
         return;
      }
      if (this.downloadButton == null) {
         addDownloadButton();
      }
      // Skipped while a download is running so it is not queued twice.
      if (this.downloadButton != null && this.downloadButton.getStatus() != DownloadManager.STATUS_DOWNLOADING) {
         this.downloadButton.performClick();
      }
   }

   private void initWebView() {
      this.progressBar = findViewById(R.id.qy_web_view_progressbar);
      FrameLayout container = findViewById(R.id.qy_web_view_container);
      if (this.webView == null) {
         // The application context keeps the WebView from holding the hosting context.
         this.webView = new SspWebView(this.context.getApplicationContext(), null);
      }
      this.webView.setWebChromeClient(new ProgressChromeClient(this.context));
      BaseWebViewClient webViewClient = new LandingWebViewClient(this.context);
      // Depends on extInfo already being parsed by the constructor.
      if (this.extInfo != null && this.extInfo.optInt("chooseDialog", 0) == 1) {
         webViewClient.setShowChooseDialog(true);
      }
      this.webView.setWebViewClient(webViewClient);
      this.webView.setDownloadListener(new DownloadListener() {
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
               String fileName = URLUtil.guessFileName(url, contentDisposition, null);
               // A URL is treated as an app download when the guessed file name ends in .apk or
               // the bean's download type is 1; others go through the URI routing.
               if ((!TextUtils.isEmpty(fileName) && fileName.endsWith(".apk")) || LandingPageView.this.dataBean.getDownloadType() == 1) {
                  // Replaces downloadUrl before addDownloadButton, which skips creation when the
                  // URL is empty.
                  LandingPageView.this.downloadUrl = url;
                  LandingPageView.this.addDownloadButton();
                  LandingPageView.this.onDownloadAction(1);
               } else {
                  LandingPageView.handlerNewUri(LandingPageView.this, Uri.parse(url));
               }
            } catch (Exception e) {
            }
            // Reported for every download start, including failed or rerouted ones.
            if (LandingPageView.this.listener != null) {
               ((QyTrueViewActivity) LandingPageView.this.listener).onWebDownloadStart();
            }
         }
      });
      container.addView(this.webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      // Loading starts before initExtInfo adds the "lpSdks" scripts; they are read later, when the
      // page finishes.
      this.webView.loadUrl(this.dataBean.getUrl());
   }

   private void initExtInfo() {
      if (!this.dataBean.isShowAppInfo() && this.extInfo != null) {
         return;
      }
      try {
         // Show type 1 adds the download button; the default is 1 when the bean asks for the
         // button and 2 otherwise, and a "landingPageBtn.showType" value overrides it.
         int defaultShowType = 2;
         JSONObject landingInfo = this.extInfo.optJSONObject("landingPageBtn");
         if (this.dataBean.isShowDownloadButton()) {
            defaultShowType = 1;
         }
         // For example, isShowDownloadButton true with {"landingPageBtn":{"showType":2}} gives 2
         // and no button; without that key it gives 1.
         int showType = (landingInfo == null || !landingInfo.has("showType")) ? defaultShowType : landingInfo.optInt("showType", defaultShowType);
         if (showType == 1) {
            addDownloadButton();
         }
         fillAppInfo(this.extInfo.optJSONObject("appInfo"));
         JSONArray scriptUrlArray = this.extInfo.optJSONArray("lpSdks");
         if (scriptUrlArray != null) {
            try {
               for (int i = 0; i < scriptUrlArray.length(); i++) {
                  this.scriptUrls.add(scriptUrlArray.optString(i));
               }
            } catch (Exception e) {
               Logger.d(SSP_SDK, SSP_WEB_VIEW, e);
            }
         }
         // Absent keys default to true, so downloads stay allowed.
         this.canDownloadApk = this.extInfo.optBoolean("canDownloadApk", true);
      } catch (Exception e) {
         // Any failure in this block, including a null extInfo, is logged and the remaining steps
         // are skipped.
         Logger.d(SSP_WEB_VIEW, "setAdLandingPageView extInfo is null", e);
      }
   }

   public void setListener(PageEventListener listener) {
      this.listener = listener;
   }

   /**
    * Reports true once release() has cleared the WebView.
    */
   public boolean canGoBack() {
      if (this.webView != null) {
         return this.webView.canGoBack();
      }
      return true;
   }

   public void release() {
      if (this.webView != null) {
         // Detaching the children, the WebView among them, comes before destroying the WebView.
         removeAllViews();
         this.webView.destroy();
      }
      this.webView = null;
      this.progressBar = null;
      clearFloatingViews();
   }

   /**
    * Only the download button is handled; the listener is told after the download action runs.
    */
   @Override
   public void onClick(View v) {
      if (v == this.downloadButton) {
         onDownloadAction(2);
         if (this.listener != null) {
            ((QyTrueViewActivity) this.listener).onDownloadButtonClick();
         }
      }
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      this.userTouched = true;
      return super.onInterceptTouchEvent(ev);
   }

   public SspWebView getWebView() {
      return this.webView;
   }

   public void goBack() {
      if (this.webView == null) {
         return;
      }
      this.webView.goBack();
   }

   /**
    * Removes the guide views added by addFloatingViews.
    */
   public void clearFloatingViews() {
      DimenUtil.removeViews(this.floatingViews, true);
   }

   @SuppressLint({"SetJavaScriptEnabled"})
   public void enableJavaScript() {
      if (this.webView == null) {
         return;
      }
      this.webView.getSettings().setJavaScriptEnabled(true);
   }

   /**
    * Expects the download button to exist, since its height sets the guide's vertical position.
    */
   public void addFloatingViews() {
      clearFloatingViews();
      ViewGroup guideLayout = findViewById(R.id.qy_web_view_download_btn);
      if (guideLayout == null) {
         return;
      }
      // Pivot at three quarters of the container width and the button's vertical centre plus its
      // 5dp top margin; a 1020px container and 120px button at density 3 give (765, 75).
      Point pivotPoint = new Point((guideLayout.getWidth() * 3) / 4, (this.downloadButton.getHeight() / 2) + DimenUtil.dp2px(this.context, 5.0f));
      this.floatingViews = DimenUtil.showClickGuide(findViewById(R.id.qy_web_view_download_btn), pivotPoint, new SizeSpec(DimenUtil.dp2px(this.context, 21.0f), DimenUtil.dp2px(this.context, 21.0f)), new SizeSpec(DimenUtil.dp2px(this.context, 48.0f), DimenUtil.dp2px(this.context, 48.0f)), Color.TRANSPARENT, null, -1);
   }

   public void disableJavaScript() {
      if (this.webView == null) {
         return;
      }
      this.webView.getSettings().setJavaScriptEnabled(false);
   }
}
