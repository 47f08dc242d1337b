// Stand-in for a Google Mobile Ads SDK internal: the SDK entry point. b(context, config, activity)
// initializes it and keeps the application context; a() gives the parts the ad loaders use.
package dramerex;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.init.StartupConfig;

public final class fM {
  private volatile gM sdk;
  private final Component component = new Component();

  fM() {}

  public Component a() {
    return component;
  }

  public gM b(Context context, StartupConfig config, Class adActivity) {
    gM initialized = new gM(context.getApplicationContext());
    sdk = initialized;
    return initialized;
  }

  /** The application context the SDK was initialized with, or null before initialization. */
  Context context() {
    gM initialized = sdk;
    return initialized == null ? null : initialized.context();
  }

  /** The SDK's parts: c() runs loads, f(), g() and j() build banner, interstitial and native loads. */
  public final class Component {
    private final vM scheduler = new vM();
    private final ActivityTracker activityTracker = new ActivityTracker();

    public vM c() {
      return scheduler;
    }

    public tO f() {
      return new tO(context());
    }

    public V5 g() {
      return new V5();
    }

    public G9 j() {
      return new G9();
    }

    public ActivityTracker p() {
      return activityTracker;
    }
  }

  /** Keeps the last activity reported to the SDK and its state. */
  public static final class ActivityTracker {
    private volatile WeakReference<Activity> activity = new WeakReference<>(null);
    private volatile Km state;

    public void l(Activity activity, Km state) {
      this.activity = new WeakReference<>(activity);
      this.state = state;
    }
  }
}
