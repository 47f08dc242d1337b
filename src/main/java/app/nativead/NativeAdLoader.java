package app.nativead;

import dramerex.AP;
import dramerex.G9;
import dramerex.To;
import dramerex.Uo;
import dramerex.Zg;
import dramerex.fM;
import dramerex.fp;
import dramerex.gM;
import dramerex.iM;
import dramerex.vM;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

public interface NativeAdLoader {

    final class DefaultLoader {
        static final DefaultLoader INSTANCE = new DefaultLoader();

        private DefaultLoader( )  {}

        public final void load(NativeAdRequest adRequest, NativeAdCallback adLoadCallback) {
            Intrinsics.checkNotNullParameter(adRequest, "adRequest");
            Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
            // Ad types and assets are checked together before anything is built; a Uo result means
            // the combination is invalid.
            fp validAssets = iM.c(adRequest.getAdTypes(), adRequest.getAssets());
            if (validAssets instanceof Uo) {
                String description = To.a((Uo)validAssets);
                // An invalid request fails at once with INVALID_REQUEST and never reaches the
                // loader.
                adLoadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ErrorCode.INVALID_REQUEST, description, null));
            } else {
                fM sdk = gM.a;
                vM loader = sdk.a().c();
                G9 newBuilder = sdk.a().j();
                // The same request feeds four builder steps before the type is fixed as native and
                // the flag set to false.
                newBuilder.c(adRequest);
                newBuilder.j(adRequest);
                newBuilder.f(adRequest);
                newBuilder.b(adRequest);
                newBuilder.e(AP.NATIVE);
                newBuilder.i(false);

                G9 builder = newBuilder;
                Zg request = builder.h().c();

                // The load and its callback run inside LoadNativeCoroutine; this method only hands
                // it to the loader.
                loader.b(new LoadNativeCoroutine(request, adLoadCallback, null));
            }

        }
    }

    static void load(NativeAdRequest adRequest, NativeAdCallback adLoadCallback) {
        LOADER.load(adRequest, adLoadCallback);
    }

    DefaultLoader LOADER = DefaultLoader.INSTANCE;
}
