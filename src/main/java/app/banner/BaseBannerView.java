package app.banner;

import dramerex.Km;
import dramerex.UN;
import dramerex.fM;
import dramerex.gM;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract
class BaseBannerView
    implements
    BannerAd
{
  private final UN internalBannerAd;
  private final View view;

  protected abstract
  UN
  getInternalAd
  ();
  public BaseBannerView
    (UN internalBannerAd, View view)
  {
    super();
    Intrinsics.checkNotNullParameter(internalBannerAd, "internalBannerAd");
    Intrinsics.checkNotNullParameter(view, "view");
    this.internalBannerAd = internalBannerAd;
    this.view = view;
  }

  /**
   * Reports the activity to the SDK as created and returns the ad's view.
   *
   * @param activity the [Activity] that hosts the banner
   * @return the ad's view
   */
  @Override
  public final View createView(final Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    fM sdk = gM.a;
    // The activity is reported with Km.CREATED on every call, before the view is returned. The
    // same view object comes back each time.
    sdk.a().p().l(activity, Km.CREATED);
    return this.view;
  }
}
