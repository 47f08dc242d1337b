// Stand-in for a Google Mobile Ads SDK internal: the initialized SDK. a is the SDK entry point (fM);
// e() keeps the request configuration, c() runs initialization and reports its status.
package dramerex;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationListener;

import app.init.InitializationStatus;

public final class gM {
  public static final fM a = new fM();

  private final Context context;
  private final RequestConfiguration requestConfiguration = new RequestConfiguration();
  private final Initializer initializer = new Initializer();

  gM(Context context) {
    this.context = context;
  }

  Context context() {
    return context;
  }

  public RequestConfiguration e() {
    return requestConfiguration;
  }

  public Initializer c() {
    return initializer;
  }

  /** Keeps the request configuration the app starts the SDK with. */
  public static final class RequestConfiguration {
    private volatile com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration configuration;

    public void b(com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration configuration) {
      this.configuration = configuration;
    }
  }

  /** The placeholder SDK has no adapters to start: initialization completes at once. */
  public static final class Initializer {
    public void a(InitializationListener listener) {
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
