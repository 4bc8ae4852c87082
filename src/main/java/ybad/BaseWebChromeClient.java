package ybad;

import android.content.Context;
import android.webkit.WebChromeClient;

/** The landing pages' chrome client; subclasses follow the load progress. */
public class BaseWebChromeClient extends WebChromeClient {
  public BaseWebChromeClient(Context context) {
  }
}
