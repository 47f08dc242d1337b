package app.session;

import android.content.Context;

/**
 * Factory for {@link AdSessionParams} that takes the context and two further
 * values from providers and creates a new instance on each call to {@link #get()}.
 */
public final
class AdViewProviderFactory
  implements
    s0.b_2
{
  /**
   * Each provider is read again on every get(), so each instance reflects the providers' values at
   * that moment.
   */
  private final javax.inject.Provider contextProvider;
  private final javax.inject.Provider paramsProvider;
  private final javax.inject.Provider optionsProvider;

  public AdViewProviderFactory
  (
    javax.inject.Provider __contextProvider,
    javax.inject.Provider __paramsProvider,
    javax.inject.Provider __optionsProvider
  )
  {
    contextProvider = __contextProvider;
    paramsProvider = __paramsProvider;
    optionsProvider = __optionsProvider;
  }

  /**
   * Returns a new factory for the given providers.
   */
  public static
  AdViewProviderFactory
  create
  (
    javax.inject.Provider __contextProvider,
    javax.inject.Provider __paramsProvider,
    javax.inject.Provider __optionsProvider
  )
  {
    return new
    AdViewProviderFactory
    (
      __contextProvider,
      __paramsProvider,
      __optionsProvider
    );
  }

  /**
   * Creates a new instance of {@link AdSessionParams} from the
   * passed in values.
   */
  public static
  AdSessionParams
  createParams
  (
    Context context,
    A0.a_2 params,
    A0.a_2 options
  )
  {
    return new AdSessionParams(context, params, options);
  }

  /**
   * Creates a new instance of {@link AdSessionParams} from the
   * providers' current values.
   */
  @Override
  public
  AdSessionParams
  get
  ()
  {
    // The casts assume a Context and two A0.a_2 values. A provider yielding another type fails
    // here with ClassCastException, not when the factory is built.
    return
    createParams
    (
      ((Context) contextProvider.get()),
      ((A0.a_2) paramsProvider.get()),
      ((A0.a_2) optionsProvider.get())
    );
  }
}
