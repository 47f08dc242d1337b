// Stand-in for the Google Mobile Ads SDK's load error: a code, a message and response info.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class s_2 {
  /** Stand-in for the load error codes. */
  public enum a_2 {
    INTERNAL_ERROR,
    INVALID_REQUEST
  }

  private final a_2 code;
  private final String message;

  /** The placeholder SDK has no response info to keep. */
  public s_2(a_2 code, String message, Object responseInfo) {
    this.code = code;
    this.message = message;
  }

  public a_2 getCode() {
    return code;
  }

  @Override
  public String toString() {
    return "LoadAdError(code=" + code + ", message=" + message + ")";
  }
}
