package app.banner;

import dramerex.BannerLoadCallback;
import dramerex.InternalBannerLoader;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

final
class LoadBannerContinuation extends SuspendLambda implements Function1<Object, Object> {
  final InternalBannerLoader adLoader;
  final AdLoadCallback adListener;

  LoadBannerContinuation(InternalBannerLoader adLoader, AdLoadCallback adListener, Continuation continuation) {
    super(1, continuation);
    this.adLoader = adLoader;
    this.adListener = adListener;
  }

  /**
   * This builds a fresh continuation bound to the given completion and runs it with Unit.INSTANCE as
   * its result.
   */
  @Override
  public final Object invoke(final Object $completion) { return (((LoadBannerContinuation) create((Continuation) $completion)).invokeSuspend(Unit.INSTANCE)); }

  @Override
  public final Object invokeSuspend(final Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure($result);
        InternalAdMapper internalAdMapper = new InternalAdMapper(adLoader);
        BannerLoadCallback loadCallback = new BannerLoadCallback(adListener, internalAdMapper);
        // A new mapper and callback are built on every run, so each load maps ads with this
        // continuation's own loader and listener.
        adLoader.load(loadCallback);
        return Unit.INSTANCE;
  }

  /**
   * Creates a fresh copy of this coroutine bound to the given completion.
   */
  public final Continuation create(final Continuation completion) {
    return new LoadBannerContinuation(this.adLoader, this.adListener, completion);
  }
}
