/*
 * Form-encodes with URLEncoder, so "a b&c" becomes "a+b%26c". Null yields an empty string, and the
 * encoding exception returns the raw value.
 */
package ybad;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes a query value as UTF-8. */
final class UrlEncoder {

  private UrlEncoder() {
  }

  static String encode(String value) {
    if (value == null) {
      return "";
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }
}
