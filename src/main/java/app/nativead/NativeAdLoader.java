/*
 * A static entry point for native ad loading, backed by a shared DefaultLoader. The request's ad
 * types and assets are validated first. An invalid combination is reported straight to the
 * callback as an INVALID_REQUEST LoadAdError with a description, and nothing is scheduled.
 * Otherwise a native loader is built from the SDK component with the request's settings, and a
 * LoadNativeCoroutine is scheduled to run it.
 */
package app.nativead;

import dramerex.AdFormat;
import dramerex.AdSdkManager;
import dramerex.InternalNativeLoader;
import dramerex.InvalidRequest;
import dramerex.InvalidRequestDescriber;
import dramerex.LoadScheduler;
import dramerex.MobileAdsSdk;
import dramerex.NativeLoaderBuilder;
import dramerex.NativeRequestValidator;
import dramerex.ValidationResult;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

public interface NativeAdLoader {

    final class DefaultLoader {
        static final DefaultLoader INSTANCE = new DefaultLoader();

        private DefaultLoader( )  {}

        public final void load(NativeAdRequest adRequest, NativeAdCallback adLoadCallback) {
            Intrinsics.checkNotNullParameter(adRequest, "adRequest");
            Intrinsics.checkNotNullParameter(adLoadCallback, "adLoadCallback");
            // Ad types and assets are checked together before anything is built; an InvalidRequest result means
            // the combination is invalid.
            ValidationResult validationResult = NativeRequestValidator.validate(adRequest.getAdTypes(), adRequest.getAssets());
            if (validationResult instanceof InvalidRequest) {
                String description = InvalidRequestDescriber.describe((InvalidRequest)validationResult);
                // This callback fires inside this call, unlike the success path, which goes
                // through the scheduled coroutine.
                adLoadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ErrorCode.INVALID_REQUEST, description, null));
            } else {
                MobileAdsSdk sdk = AdSdkManager.SDK;
                LoadScheduler scheduler = sdk.getComponent().getScheduler();
                NativeLoaderBuilder newBuilder = sdk.getComponent().newNativeLoaderBuilder();
                // The unit ID, request, ad types and assets setters all receive the whole request.
                newBuilder.setAdUnitId(adRequest);
                newBuilder.setRequest(adRequest);
                newBuilder.setAdTypes(adRequest);
                newBuilder.setAssets(adRequest);
                newBuilder.setFormat(AdFormat.NATIVE);
                newBuilder.setFlag(false);

                InternalNativeLoader adLoader = newBuilder.build().getLoader();

                // The null completion is replaced when the scheduler invokes the coroutine, which
                // binds a copy to its own continuation.
                scheduler.schedule(new LoadNativeCoroutine(adLoader, adLoadCallback, null));
            }

        }
    }

    static void load(NativeAdRequest adRequest, NativeAdCallback adLoadCallback) {
        LOADER.load(adRequest, adLoadCallback);
    }

    DefaultLoader LOADER = DefaultLoader.INSTANCE;
}
