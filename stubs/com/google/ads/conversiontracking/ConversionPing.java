// Stand-in for the AdMob conversion ping: report() reports the conversion, here to the log only.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public final class ConversionPing {
  private final String conversionId;
  private final String label;

  public ConversionPing(Context context, String conversionId, String label) {
    this.conversionId = conversionId;
    this.label = label;
  }

  public void report() {
    Log.i("AdMobConversion", "Conversion ping " + conversionId + " (" + label + ")");
  }
}
