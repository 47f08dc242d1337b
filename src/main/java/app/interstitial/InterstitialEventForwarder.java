package app.interstitial;

import core.UnitValue;

import functions.UnaryFunction;

import runtime.ArityLambda;

final class InterstitialEventForwarder extends ArityLambda implements UnaryFunction {
    final InterstitialAd interstitialAd;

    InterstitialEventForwarder(final InterstitialAd owner) {
        super(1);
        this.interstitialAd = owner;
    }

    @Override
    public final Object apply(final Object value) {

        InterstitialAdListener listener = (InterstitialAdListener) value;
        InterstitialAd ad = this.interstitialAd;
        // Passes the listener to this owner's own internal ad, so each wrapper forwards only to
        // its own ad.
        InterstitialAd.getInternalAd(ad).c().E(listener);

        return UnitValue.INSTANCE;

    }
}
