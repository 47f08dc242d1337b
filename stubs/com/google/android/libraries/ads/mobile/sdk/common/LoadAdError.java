// Stand-in for the Google Mobile Ads SDK's load error: a code, a message and response info.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class LoadAdError {
  /** Stand-in for the load error codes. */
  public enum ErrorCode {
    /**
     * Only these two codes exist here, unlike the SDK's ErrorCode, which has more (network and
     * no-fill errors among them).
     */
    INTERNAL_ERROR,
    INVALID_REQUEST
  }

  private final ErrorCode code;
  private final String message;

  /** The placeholder SDK has no response info to keep. */
  public LoadAdError(ErrorCode code, String message, Object responseInfo) {
    this.code = code;
    this.message = message;
  }

  public ErrorCode getCode() {
    return code;
  }

  @Override
  public String toString() {
    return "LoadAdError(code=" + code + ", message=" + message + ")";
  }
}
