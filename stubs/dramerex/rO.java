// Stand-in for a Google Mobile Ads SDK internal: a banner loader. a(request) answers at once with a
// placeholder banner: a plain view of the requested size made with the SDK's context (so a banner
// loaded before MobileAds initialization fails). v() holds the loaded ad, x() keeps the lifecycle
// listener, y() is the banner's view.
package dramerex;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import app.banner.AdLifecycleListener;
import app.banner.AdSize;
import kotlin.UninitializedPropertyAccessException;

public final class rO {
  private final Context context;
  private final AdSize adSize;
  private final Lateinit loadedAd = new Lateinit();
  private volatile AdLifecycleListener lifecycleListener;
  private View view;

  rO(Context context, AdSize adSize) {
    this.context = context;
    this.adSize = adSize;
  }

  public void a(VN request) {
    if (context == null) {
      request.onFailed(new LoadAdError(LoadAdError.ErrorCode.INTERNAL_ERROR, "MobileAds has not been initialized.", null));
      return;
    }
    float density = context.getResources().getDisplayMetrics().density;
    view = new View(context);
    view.setBackgroundColor(Color.LTGRAY);
    view.setLayoutParams(new ViewGroup.LayoutParams(
        Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density)));
    UN ad = new UN();
    loadedAd.value = ad;
    request.onLoaded(ad);
  }

  public Lateinit v() {
    return loadedAd;
  }

  public void x(AdLifecycleListener listener) {
    this.lifecycleListener = listener;
  }

  public View y() {
    return view;
  }

  /** A value set once loaded; b(message) reads it or fails with the message before that. */
  public static final class Lateinit {
    private volatile Object value;

    public Object b(String message) {
      Object current = value;
      if (current == null) {
        throw new UninitializedPropertyAccessException(message);
      }
      return current;
    }
  }
}
