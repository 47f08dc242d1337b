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
  private final i3.a_2 contextProvider;
  private final i3.a_2 paramsProvider;
  private final i3.a_2 optionsProvider;

  public AdViewProviderFactory
  (
    i3.a_2 __contextProvider,
    i3.a_2 __paramsProvider,
    i3.a_2 __optionsProvider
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
    i3.a_2 __contextProvider,
    i3.a_2 __paramsProvider,
    i3.a_2 __optionsProvider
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
