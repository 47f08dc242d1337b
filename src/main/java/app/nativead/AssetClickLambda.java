/*
 * A one-argument callback bound to a NativeAdHolder. Each call passes its argument to Ne.a, calls
 * G(null) on the result of the holder's internal ad c(), and returns UnitValue.INSTANCE.
 */
package app.nativead;

import dramerex.Ne;

import core.UnitValue;

import functions.UnaryFunction;

import runtime.ArityLambda;

final class AssetClickLambda extends ArityLambda implements UnaryFunction {
    final NativeAdHolder adHolder;

    AssetClickLambda(final NativeAdHolder owner) {
        super(1);
        this.adHolder = owner;
    }

    @Override
    public final Object apply(final Object value) {
        NativeAdHolder holder = adHolder;
        Ne.a(value);
        holder.internalAd().c().G(null);
        return UnitValue.INSTANCE;
    }

}
