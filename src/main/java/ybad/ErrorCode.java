/*
 * Fixed error codes, each with a numeric value and a description; for example, toString on
 * COMMON_NO_AD_ERROR yields ErrorCode:{code='5002', desc=...}.
 */
package ybad;

public enum ErrorCode {

  COMMON_INIT_ERROR(5001, "激励广告无视频素材，或视频已过期"),
  COMMON_NO_AD_ERROR(5002, "广告素材不存在");

  private final int code;
  private final String description;

  ErrorCode(int code, String description) {
    this.code = code;
    this.description = description;
  }

  public int getCode() {
    return this.code;
  }

  public String getDescription() {
    return this.description;
  }

  public String toString() {
    return "ErrorCode:{code='" + this.code + "', desc='" + this.description + "'}";
  }
}
