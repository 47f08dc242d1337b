/*
 * Acts as the change handler for InterstitialAd's listener property: each new value is set as the
 * interstitial listener on the owner's internal ad events.
 */
package app.interstitial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InterstitialEventForwarder extends Lambda implements Function1 {
    final InterstitialAd interstitialAd;

    InterstitialEventForwarder(final InterstitialAd owner) {
        super(1);
        this.interstitialAd = owner;
    }

    @Override
    public final Object invoke(final Object value) {

        // The cast throws ClassCastException for a value that is not a listener; null passes
        // through.
        InterstitialAdListener listener = (InterstitialAdListener) value;
        InterstitialAd.getInternalAd(this.interstitialAd).getEvents().setInterstitialListener(listener);

        return Unit.INSTANCE;

    }
}
