package app.interstitial;

import dramerex.AdFormat;
import dramerex.AdSdkManager;
import dramerex.InternalInterstitialLoader;
import dramerex.InterstitialLoaderBuilder;
import dramerex.LoadScheduler;
import dramerex.LoaderBuilder;
import dramerex.MobileAdsSdk;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Defines the interstitial ad contract (setting a listener and showing) plus a static load entry
 * point. load() forwards to a shared DefaultLoader. That loader builds an internal loader from the
 * SDK component, configured from the request with the interstitial format and the flag off. It
 * then schedules a LoadInterstitialCoroutine, which runs the load and hands results to the
 * caller's callback.
 */
public interface InterstitialAdLoader extends Ad {

    final class DefaultLoader {
        static final DefaultLoader INSTANCE = new DefaultLoader();

        private DefaultLoader() {

        }


        public final void loadAd(AdRequest adRequest, AdLoadCallback adLoadCallback) {

            Intrinsics.checkNotNullParameter(adRequest, "adRequest");
            Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");

            // Reading this static field forces InterstitialAd, and its property reference array,
            // to initialize before loading.
            KProperty[] column = InterstitialAd.delegates;

            Intrinsics.checkNotNullParameter(adRequest, "adRequest");
            Intrinsics.checkNotNullParameter(adLoadCallback, "loadCallback");

            MobileAdsSdk sdk = AdSdkManager.SDK;
            LoadScheduler scheduler = sdk.getComponent().getScheduler();

            LoaderBuilder newBuilder = sdk.getComponent().newInterstitialLoaderBuilder();
            newBuilder.setRequest(adRequest);

            // The builder returned by the chained setters is cast back to
            // InterstitialLoaderBuilder so that build() yields the interstitial loader.
            InternalInterstitialLoader adLoader = ((InterstitialLoaderBuilder) newBuilder.setAdUnitId(adRequest).setFormat(AdFormat.INTERSTITIAL).setFlag(false)).build().getLoader();

            // The load itself runs inside the scheduled coroutine, not directly in this method.
            scheduler.schedule(new LoadInterstitialCoroutine(adLoader, adLoadCallback, null));
        }
    }

    static void load(AdRequest adRequest, AdLoadCallback adLoadCallback) {
        LOADER.loadAd(adRequest, adLoadCallback);
    }

    void setListener(final InterstitialAdListener listener);

    void show(final Activity activity);

    DefaultLoader LOADER = DefaultLoader.INSTANCE;

}
