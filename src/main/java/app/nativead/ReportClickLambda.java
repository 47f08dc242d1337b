/*
 * A one-argument callback bound to a NativeAdWrapper. Each call passes its argument to Ne.a, then
 * calls G(null) on the result of c() on the wrapper's internal ad, and returns UnitValue.INSTANCE.
 */
package app.nativead;

import dramerex.Ne;

import core.UnitValue;

import functions.UnaryFunction;

import runtime.ArityLambda;

final class ReportClickLambda extends ArityLambda implements UnaryFunction {
    final NativeAdWrapper nativeAd;

    ReportClickLambda(final NativeAdWrapper owner) {
        super(1);
        this.nativeAd = owner;
    }

    @Override
    public final Object apply(final Object value) {
        NativeAdWrapper ad = this.nativeAd;
        Ne.a(value);
        ad.internalAd().c().G(null);
        return UnitValue.INSTANCE;
    }

}
