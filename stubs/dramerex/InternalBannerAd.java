// Stand-in for a Google Mobile Ads SDK internal: a loaded placeholder banner; getEvents() holds its
// event listener.
package dramerex;

public final class InternalBannerAd {
  private final AdEvents events = new AdEvents();

  InternalBannerAd() {}

  public AdEvents getEvents() {
    return events;
  }
}
