// Stand-in for a Google Mobile Ads SDK internal: a loaded placeholder interstitial. c() holds its
// event listener; g(activity) shows it, which reports shown, impression and dismissed at once.
package dramerex;

import android.app.Activity;

public final class B5 {
  private final AdEvents events = new AdEvents();

  B5() {}

  public AdEvents c() {
    return events;
  }

  public void g(Activity activity) {
    events.shown();
    events.impression();
    events.dismissed();
  }
}
