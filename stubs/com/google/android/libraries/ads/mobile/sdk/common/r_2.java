// Stand-in for the Google Mobile Ads SDK's native ad image: a() gives its drawable.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.graphics.drawable.Drawable;

public final class r_2 {
  private final Drawable drawable;

  public r_2(Drawable drawable) {
    this.drawable = drawable;
  }

  public Drawable a() {
    return drawable;
  }
}
