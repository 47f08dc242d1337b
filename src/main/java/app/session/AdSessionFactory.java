package app.session;

import android.content.Context;

/**
 * Factory for {@link AdSession} that takes the context and the
 * {@link AdSessionParams} from providers and creates a new instance on each
 * call to {@link #get()}.
 */
public final
class AdSessionFactory
  implements
    s0.b_2
{
  private final javax.inject.Provider contextProvider;
  private final javax.inject.Provider paramsProvider;

  public AdSessionFactory
  (
    javax.inject.Provider __contextProvider,
    javax.inject.Provider __paramsProvider
  )
  {
    contextProvider = __contextProvider;
    paramsProvider = __paramsProvider;
  }

  /**
   * Returns a new factory for the given providers.
   */
  public static
  AdSessionFactory
  create
  (
    javax.inject.Provider __contextProvider,
    javax.inject.Provider __paramsProvider
  )
  {
    return new
    AdSessionFactory
    (
      __contextProvider,
      __paramsProvider
    );
  }

  /**
   * Creates a new instance of {@link AdSession} from the
   * passed in values.
   */
  public static
  AdSession
  createSession
  (
    Context context,
    Object params
  )
  {
    // params is typed Object and cast here, so a value that is not an AdSessionParams throws
    // ClassCastException only when a session is created.
    return new AdSession(context, ((AdSessionParams) params));
  }

  /**
   * Creates a new instance of {@link AdSession} from the
   * providers' current values.
   */
  @Override
  public
  AdSession
  get
  ()
  {
    // The params value is passed on uncast, because createSession does the cast.
    return
    createSession
    (
      ((Context) contextProvider.get()),
      paramsProvider.get()
    );
  }
}
