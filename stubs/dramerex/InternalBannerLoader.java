// Stand-in for a Google Mobile Ads SDK internal: a banner loader. load(callback) answers at once with
// a placeholder banner: a plain view of the requested size made with the SDK's context (so a banner
// loaded before MobileAds initialization fails). getLoadedAd() holds the loaded ad,
// setLifecycleListener() keeps the lifecycle listener, getView() is the banner's view.
package dramerex;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import app.banner.AdLifecycleListener;
import app.banner.AdSize;
import kotlin.UninitializedPropertyAccessException;

public final class InternalBannerLoader {
  private final Context context;
  private final AdSize adSize;
  private final Lateinit loadedAd = new Lateinit();
  private volatile AdLifecycleListener lifecycleListener;
  private View view;

  InternalBannerLoader(Context context, AdSize adSize) {
    this.context = context;
    this.adSize = adSize;
  }

  public void load(BannerLoadCallback callback) {
    if (context == null) {
      callback.onFailed(new LoadAdError(LoadAdError.ErrorCode.INTERNAL_ERROR, "MobileAds has not been initialized.", null));
      return;
    }
    float density = context.getResources().getDisplayMetrics().density;
    view = new View(context);
    view.setBackgroundColor(Color.LTGRAY);
    view.setLayoutParams(new ViewGroup.LayoutParams(
        Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density)));
    InternalBannerAd ad = new InternalBannerAd();
    loadedAd.value = ad;
    callback.onLoaded(ad);
  }

  public Lateinit getLoadedAd() {
    return loadedAd;
  }

  public void setLifecycleListener(AdLifecycleListener listener) {
    this.lifecycleListener = listener;
  }

  public View getView() {
    return view;
  }

  /** A value set once loaded; get(message) reads it or fails with the message before that. */
  public static final class Lateinit {
    private volatile Object value;

    public Object get(String message) {
      Object current = value;
      if (current == null) {
        throw new UninitializedPropertyAccessException(message);
      }
      return current;
    }
  }
}
