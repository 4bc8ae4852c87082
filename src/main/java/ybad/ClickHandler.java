package ybad;

import com.norvabex.sspsdk.ad.button.DownloadButton;

/** The roll-ad overlay's download button status: the URL and APK name it shows. */
public class ClickHandler extends DownloadStatusHandler {

  public ClickHandler(DownloadButton button, String from) {
    super(button, from);
  }

  public void setDownloadInfo(String url, String apkName) {
    bind(url, apkName);
  }
}
