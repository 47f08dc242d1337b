package app.nativead;

import dramerex.Zg;
import dramerex.v8;

import core.ResultChecks;
import core.UnitValue;

import coroutineimpl.SuspendLambdaBase;

import coroutines.SuspendContinuation;

import functions.UnaryFunction;

import intrinsics.SuspendMarkers;

final class LoadNativeCoroutine extends SuspendLambdaBase implements UnaryFunction {
    final Zg nativeAd;
    final NativeAdCallback callback;

    LoadNativeCoroutine(final Zg nativeAd, final NativeAdCallback callback, final SuspendContinuation completion) {
        super(1, completion);
        this.nativeAd = nativeAd;
        this.callback = callback;
    }


    @Override
    public final Object apply(final Object value) {
        // Runs a fresh copy bound to the given continuation, resuming it with Unit.
        return ((LoadNativeCoroutine) this.create((SuspendContinuation) value)).execute(UnitValue.INSTANCE);
    }

    // Starts the native ad load with a callback that forwards to the caller's callback.
    @Override
    public final Object execute(final Object result) {
        SuspendMarkers.suspendedMarker();
        // A failed resume result is rethrown before the load starts.
        ResultChecks.throwOnFailure(result);
        Zg target = this.nativeAd;
        // The caller's callback is wrapped directly; unlike the interstitial path, no mapping
        // lambda is added.
        v8 adLoadCallback = new v8(callback);
        target.a(adLoadCallback);
        return UnitValue.INSTANCE;
    }

    public final SuspendContinuation create(final SuspendContinuation completion) {
        // The copy keeps the same request and callback; only the continuation differs.
        return new LoadNativeCoroutine(this.nativeAd, this.callback, completion);
    }
}
