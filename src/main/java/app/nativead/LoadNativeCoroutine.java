/*
 * A schedulable suspend block that starts a native ad load. invoke binds a fresh copy to the given
 * continuation and runs its body. The body wraps the caller's NativeAdCallback in a
 * NativeLoadCallback and hands it to the internal loader.
 */
package app.nativead;

import dramerex.InternalNativeLoader;
import dramerex.NativeLoadCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

final class LoadNativeCoroutine extends SuspendLambda implements Function1<Object, Object> {
    final InternalNativeLoader adLoader;
    final NativeAdCallback callback;

    LoadNativeCoroutine(final InternalNativeLoader adLoader, final NativeAdCallback callback, final Continuation completion) {
        super(1, completion);
        this.adLoader = adLoader;
        this.callback = callback;
    }


    @Override
    public final Object invoke(final Object value) {
        // Unit.INSTANCE is the initial result, a success value for throwOnFailure.
        return ((LoadNativeCoroutine) this.create((Continuation) value)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts the native ad load with a callback that forwards to the caller's callback.
    @Override
    public final Object invokeSuspend(final Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        NativeLoadCallback adLoadCallback = new NativeLoadCallback(callback);
        this.adLoader.load(adLoadCallback);
        return Unit.INSTANCE;
    }

    public final Continuation create(final Continuation completion) {
        // Each copy shares this loader and callback, so repeated runs load with the same callback.
        return new LoadNativeCoroutine(this.adLoader, this.callback, completion);
    }
}
