package app.interstitial;

import dramerex.B5;

import functions.UnaryFunction;

import runtime.ArityLambda;
import runtime.NullChecks;

final class WrapInterstitialLambda extends ArityLambda implements UnaryFunction  {
    /**
     * Holds no state, so one instance is shared by every load.
     */
    public static final WrapInterstitialLambda INSTANCE = new WrapInterstitialLambda();

    WrapInterstitialLambda() {
        super(1);
    }

    @Override
    public final Object apply(final Object value) {
        // Every loaded internal ad is wrapped as InterstitialAd before the caller's callback sees
        // it.
        B5 internalAd = (B5) value;
        NullChecks.checkParameter(internalAd, "it");
        return new InterstitialAd(internalAd);
    }

}
