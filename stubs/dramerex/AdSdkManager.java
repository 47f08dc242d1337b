// Stand-in for a Google Mobile Ads SDK internal: the initialized SDK. SDK is the SDK entry point
// (MobileAdsSdk); getRequestConfiguration() keeps the request configuration, getInitializer() runs
// initialization and reports its status.
package dramerex;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationListener;

import app.init.InitializationStatus;

public final class AdSdkManager {
  public static final MobileAdsSdk SDK = new MobileAdsSdk();

  private final Context context;
  private final RequestConfiguration requestConfiguration = new RequestConfiguration();
  private final Initializer initializer = new Initializer();

  AdSdkManager(Context context) {
    this.context = context;
  }

  Context context() {
    return context;
  }

  public RequestConfiguration getRequestConfiguration() {
    return requestConfiguration;
  }

  public Initializer getInitializer() {
    return initializer;
  }

  /** Keeps the request configuration the app starts the SDK with. */
  public static final class RequestConfiguration {
    private volatile com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration configuration;

    public void set(com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration configuration) {
      this.configuration = configuration;
    }
  }

  /** The placeholder SDK has no adapters to start: initialization completes at once. */
  public static final class Initializer {
    public void initialize(InitializationListener listener) {
      listener.onInitializationComplete(new Status(InitializationStatus.State.COMPLETE, "Placeholder SDK ready"));
    }
  }

  static final class Status implements InitializationStatus {
    private final State state;
    private final String description;

    Status(State state, String description) {
      this.state = state;
      this.description = description;
    }

    @Override
    public State getStatus() {
      return state;
    }

    @Override
    public int getStatusCode() {
      return state.ordinal();
    }

    @Override
    public String getDescription() {
      return description;
    }
  }
}
