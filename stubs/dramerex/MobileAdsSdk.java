// Stand-in for a Google Mobile Ads SDK internal: the SDK entry point. initialize(context, config,
// activity) initializes it and keeps the application context; getComponent() gives the parts the
// ad loaders use.
package dramerex;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.init.StartupConfig;

public final class MobileAdsSdk {
  private volatile AdSdkManager sdk;
  private final Component component = new Component();

  MobileAdsSdk() {}

  public Component getComponent() {
    return component;
  }

  public AdSdkManager initialize(Context context, StartupConfig config, Class adActivity) {
    AdSdkManager initialized = new AdSdkManager(context.getApplicationContext());
    sdk = initialized;
    return initialized;
  }

  /** The application context the SDK was initialized with, or null before initialization. */
  Context context() {
    AdSdkManager initialized = sdk;
    return initialized == null ? null : initialized.context();
  }

  /**
   * The SDK's parts: getScheduler() runs loads, newBannerLoaderBuilder(),
   * newInterstitialLoaderBuilder() and newNativeLoaderBuilder() build banner, interstitial and
   * native loads.
   */
  public final class Component {
    private final LoadScheduler scheduler = new LoadScheduler();
    private final ActivityTracker activityTracker = new ActivityTracker();

    public LoadScheduler getScheduler() {
      return scheduler;
    }

    public BannerLoaderBuilder newBannerLoaderBuilder() {
      return new BannerLoaderBuilder(context());
    }

    public InterstitialLoaderBuilder newInterstitialLoaderBuilder() {
      return new InterstitialLoaderBuilder();
    }

    public NativeLoaderBuilder newNativeLoaderBuilder() {
      return new NativeLoaderBuilder();
    }

    public ActivityTracker getActivityTracker() {
      return activityTracker;
    }
  }

  /** Keeps the last activity reported to the SDK and its state. */
  public static final class ActivityTracker {
    private volatile WeakReference<Activity> activity = new WeakReference<>(null);
    private volatile ActivityState state;

    public void reportActivity(Activity activity, ActivityState state) {
      this.activity = new WeakReference<>(activity);
      this.state = state;
    }
  }
}
