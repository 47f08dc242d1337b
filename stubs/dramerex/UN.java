// Stand-in for a Google Mobile Ads SDK internal: a loaded placeholder banner; c() holds its event
// listener.
package dramerex;

public final class UN {
  private final AdEvents events = new AdEvents();

  UN() {}

  public AdEvents c() {
    return events;
  }
}
