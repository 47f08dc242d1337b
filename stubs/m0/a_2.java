// Stand-in for the AdMob conversion ping: b() reports the conversion, here to the log only.
package m0;

import android.content.Context;
import android.util.Log;

public final class a_2 {
  private final String conversionId;
  private final String label;

  public a_2(Context context, String conversionId, String label) {
    this.conversionId = conversionId;
    this.label = label;
  }

  public void b() {
    Log.i("AdMobConversion", "Conversion ping " + conversionId + " (" + label + ")");
  }
}
