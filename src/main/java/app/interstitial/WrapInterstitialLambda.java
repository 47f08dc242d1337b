/*
 * Maps each loaded internal interstitial ad to a new public InterstitialAd wrapper. A single
 * shared, stateless instance serves as the mapper for load callbacks.
 */
package app.interstitial;

import dramerex.InternalInterstitialAd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WrapInterstitialLambda extends Lambda implements Function1  {
    public static final WrapInterstitialLambda INSTANCE = new WrapInterstitialLambda();

    WrapInterstitialLambda() {
        super(1);
    }

    @Override
    public final Object invoke(final Object value) {
        InternalInterstitialAd internalAd = (InternalInterstitialAd) value;
        // A null ad is rejected here, before wrapping.
        Intrinsics.checkNotNullParameter(internalAd, "it");
        return new InterstitialAd(internalAd);
    }

}
