package app.banner;

import dramerex.ActivityState;
import dramerex.AdSdkManager;
import dramerex.InternalBannerAd;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract
class BaseBannerView
    implements
    BannerAd
{
  private final InternalBannerAd internalBannerAd;
  private final View view;

  protected abstract
  InternalBannerAd
  getInternalAd
  ();
  public BaseBannerView
    (InternalBannerAd internalBannerAd, View view)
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
    // The activity is reported with ActivityState.CREATED on every call, before the view is returned. The
    // same view object comes back each time.
    AdSdkManager.SDK.getComponent().getActivityTracker().reportActivity(activity, ActivityState.CREATED);
    return this.view;
  }
}
