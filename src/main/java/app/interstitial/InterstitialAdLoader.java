package app.interstitial;

import dramerex.AP;
import dramerex.KR;
import dramerex.T5;
import dramerex.V5;
import dramerex.fM;
import dramerex.gM;
import dramerex.vM;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public interface InterstitialAdLoader extends Ad {

    final class DefaultLoader {
        static final DefaultLoader INSTANCE = new DefaultLoader();

        private DefaultLoader() {

        }


        public final void loadAd(AdRequest adRequest, AdLoadCallback adLoadCallback) {

            Intrinsics.checkNotNullParameter(adRequest, "adRequest");
            Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");

            // Reading this static table initialises InterstitialAd before the request is built.
            KProperty[] column = InterstitialAd.delegates;

            Intrinsics.checkNotNullParameter(adRequest, "adRequest");
            Intrinsics.checkNotNullParameter(adLoadCallback, "loadCallback");

            fM sdk = gM.a;
            vM loader = sdk.a().c();

            KR newBuilder = sdk.a().g();
            newBuilder.j(adRequest);

            KR builder = newBuilder;
            // The request is tagged as an interstitial with the flag set to false before it is
            // finished.
            T5 request = ((V5) ((V5) ((V5) builder.c(adRequest)).e(AP.INTERSTITIAL)).i(false)).a().c();

            // The load and its callback run inside LoadInterstitialCoroutine; loadAd only hands it
            // to the loader.
            loader.b(new LoadInterstitialCoroutine(request, adLoadCallback, null));
        }
    }

    /**
     * All static loads go through the one shared DefaultLoader.
     */
    static void load(AdRequest adRequest, AdLoadCallback adLoadCallback) {
        LOADER.loadAd(adRequest, adLoadCallback);
    }

    void setListener(final InterstitialAdListener listener);

    void show(final Activity activity);

    DefaultLoader LOADER = DefaultLoader.INSTANCE;

}
