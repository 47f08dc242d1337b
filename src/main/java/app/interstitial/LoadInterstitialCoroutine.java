package app.interstitial;

import dramerex.C5;
import dramerex.T5;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

final class LoadInterstitialCoroutine extends SuspendLambda implements Function1<Object, Object> {
    final T5 ad;
    final AdLoadCallback callback;

    LoadInterstitialCoroutine(final T5 ad, final AdLoadCallback callback, final Continuation completion) {
        super(1, completion);
        this.ad = ad;
        this.callback = callback;
    }


    @Override
    public final Object invoke(final Object value) {
        // Runs a fresh copy bound to the given continuation, resuming it with Unit.
        return ((LoadInterstitialCoroutine) this.create((Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    // Loads the ad; the loaded internal ad is wrapped before it reaches the callback.
    @Override
    public final Object invokeSuspend(final Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown before any load starts.
        ResultKt.throwOnFailure(result);
        T5 target = this.ad;
        // The wrap lambda makes the caller's callback receive InterstitialAd rather than the
        // internal type.
        C5 adLoadCallback = new C5(this.callback, WrapInterstitialLambda.INSTANCE);
        target.a(adLoadCallback);
        return Unit.INSTANCE;
    }

    public final Continuation create(final Continuation completion) {
        // The copy carries the same ad and callback; only the continuation differs.
        return new LoadInterstitialCoroutine(this.ad, this.callback, completion);
    }
}
