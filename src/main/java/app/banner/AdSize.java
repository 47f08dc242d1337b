/*
 * Holds an immutable banner size in dp and derives the anchored adaptive height from the display,
 * so callers supply only the width; the getters return both values unchanged.
 */
package app.banner;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of a banner in dp. The project names it (BannerAdRequest, AdRequestInfo) and its callers
 * build it with {@link #a}.
 */
public final class AdSize {
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * The anchored adaptive banner size for a width in the current orientation: the height is 15% of
   * the screen height, but at least 50 dp and at most 90 dp.
   */
  public static AdSize a(Context context, int width) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    float screenHeightDp = metrics.heightPixels / metrics.density;
    // Rounds before clamping: 1920 px at density 3 gives 640 dp and 96, capped to 90, while 480 px
    // at density 1.5 gives 320 dp and 48, raised to 50.
    int height = Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f)));
    return new AdSize(width, height);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
