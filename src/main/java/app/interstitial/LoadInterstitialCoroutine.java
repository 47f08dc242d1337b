package app.interstitial;

import dramerex.C5;
import dramerex.T5;

import com.google.android.libraries.ads.mobile.sdk.common.g_2;

import core.ResultChecks;
import core.UnitValue;

import coroutineimpl.SuspendLambdaBase;

import coroutines.SuspendContinuation;

import functions.UnaryFunction;

import intrinsics.SuspendMarkers;

final class LoadInterstitialCoroutine extends SuspendLambdaBase implements UnaryFunction {
    final T5 ad;
    final g_2 callback;

    LoadInterstitialCoroutine(final T5 ad, final g_2 callback, final SuspendContinuation completion) {
        super(1, completion);
        this.ad = ad;
        this.callback = callback;
    }


    @Override
    public final Object apply(final Object value) {
        // Runs a fresh copy bound to the given continuation, resuming it with Unit.
        return ((LoadInterstitialCoroutine) this.create((SuspendContinuation) value)).execute(UnitValue.INSTANCE);
    }

    // Loads the ad; the loaded internal ad is wrapped before it reaches the callback.
    @Override
    public final Object execute(final Object result) {
        SuspendMarkers.suspendedMarker();
        // A failed resume result is rethrown before any load starts.
        ResultChecks.throwOnFailure(result);
        T5 target = this.ad;
        // The wrap lambda makes the caller's callback receive InterstitialAd rather than the
        // internal type.
        C5 adLoadCallback = new C5(this.callback, WrapInterstitialLambda.INSTANCE);
        target.a(adLoadCallback);
        return UnitValue.INSTANCE;
    }

    public final SuspendContinuation create(final SuspendContinuation completion) {
        // The copy carries the same ad and callback; only the continuation differs.
        return new LoadInterstitialCoroutine(this.ad, this.callback, completion);
    }
}
