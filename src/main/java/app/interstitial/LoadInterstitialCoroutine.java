/*
 * A schedulable suspend block that starts an interstitial load. The scheduler calls invoke with a
 * continuation; invoke makes a fresh copy bound to that continuation and runs invokeSuspend on it.
 * invokeSuspend wraps the caller's callback in a MappedLoadCallback that uses
 * WrapInterstitialLambda.
 */
package app.interstitial;

import dramerex.InternalInterstitialLoader;
import dramerex.MappedLoadCallback;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

final class LoadInterstitialCoroutine extends SuspendLambda implements Function1<Object, Object> {
    final InternalInterstitialLoader adLoader;
    final AdLoadCallback callback;

    LoadInterstitialCoroutine(final InternalInterstitialLoader adLoader, final AdLoadCallback callback, final Continuation completion) {
        super(1, completion);
        this.adLoader = adLoader;
        this.callback = callback;
    }


    @Override
    public final Object invoke(final Object value) {
        // Unit.INSTANCE is passed as the initial result, a success value, so throwOnFailure lets
        // the body proceed.
        return ((LoadInterstitialCoroutine) this.create((Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    // Loads the ad; the loaded internal ad is wrapped before it reaches the callback.
    @Override
    public final Object invokeSuspend(final Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Throws if the incoming result is a failure, before any loading starts.
        ResultKt.throwOnFailure(result);
        MappedLoadCallback adLoadCallback = new MappedLoadCallback(this.callback, WrapInterstitialLambda.INSTANCE);
        this.adLoader.load(adLoadCallback);
        return Unit.INSTANCE;
    }

    public final Continuation create(final Continuation completion) {
        // The copy carries the same loader and callback; only the continuation differs.
        return new LoadInterstitialCoroutine(this.adLoader, this.callback, completion);
    }
}
