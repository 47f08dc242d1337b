/*
 * Wraps an internal interstitial ad and lets callers show it and set its listener. The listener is
 * held in an observed property whose change handler, InterstitialEventForwarder, pushes each new
 * listener into the internal ad's events object. Assigning a listener here is therefore how it
 * reaches the internal ad.
 */
package app.interstitial;

import dramerex.InternalInterstitialAd;
import dramerex.ObservedProperty;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class InterstitialAd implements InterstitialAdLoader {
    private final ObservedProperty eventCallbackDelegate;
    private final InternalInterstitialAd internalAd;

    public InterstitialAd(final InternalInterstitialAd internalInterstitialAd) {
        Intrinsics.checkNotNullParameter(internalInterstitialAd, "internalInterstitialAd");
        this.internalAd = internalInterstitialAd;
        this.eventCallbackDelegate = new ObservedProperty(null, new InterstitialEventForwarder(this));
    }

    @Override
    public void setListener(final InterstitialAdListener listener) {
        // delegates[0] is the property reference passed to the observed property along with the
        // new value.
        this.eventCallbackDelegate.setValue(this, delegates[0], listener);
    }


    @Override
    public void show(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.internalAd.show(activity);
    }

    /**
     * This static accessor lets the forwarder in this package reach the private internal ad.
     */
    public static final InternalInterstitialAd getInternalAd(final InterstitialAd thiz) {
        return thiz.internalAd;
    }

    static final KProperty[] delegates = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(InterstitialAd.class, "adEventCallback", "getAdEventCallback()Lcom/google/android/libraries/ads/mobile/sdk/interstitial/InterstitialAdEventCallback;", 0))};
}
