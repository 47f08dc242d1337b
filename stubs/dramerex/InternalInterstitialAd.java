// Stand-in for a Google Mobile Ads SDK internal: a loaded placeholder interstitial. getEvents() holds
// its event listener; show(activity) shows it, which reports shown, impression and dismissed at once.
package dramerex;

import android.app.Activity;

public final class InternalInterstitialAd {
  private final AdEvents events = new AdEvents();

  InternalInterstitialAd() {}

  public AdEvents getEvents() {
    return events;
  }

  public void show(Activity activity) {
    events.shown();
    events.impression();
    events.dismissed();
  }
}
