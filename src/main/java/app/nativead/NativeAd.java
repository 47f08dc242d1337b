package app.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.Image;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface NativeAd extends Ad {

    /** Returns the advertiser name. */
    String getAdvertiser();

    /** Returns the call to action. */
    String getCallToAction();

    /** Returns the ad body. */
    String getBody();

    /** Returns the ad headline. */
    String getHeadline();

    /** Returns the price. */
    String getPrice();

    /** Returns the store. */
    String getStore();

    /** Returns the star rating. */
    Double getStarRating();

    Image getIcon();

    /** The type of native ad. */
    enum NativeAdType {
        NATIVE,
        CUSTOM_NATIVE
        ;
        /**
         * Built once from values(), so entries follow declaration order.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /** The orientation of a native ad image. */
    enum ImageOrientation {
        /**
         * NativeAdRequest.Builder uses UNKNOWN as the default aspect ratio.
         */
        UNKNOWN,
        ANY,
        LANDSCAPE,
        PORTRAIT,
        SQUARE
        ;
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /** The direction of the AdChoices icon placement, as a bit value. */
    enum Direction {
        /**
         * Each value is a distinct bit, so directions can be combined with OR, e.g. RIGHT | DOWN =
         * 9.
         */
        RIGHT(1),
        LEFT(2),
        UP(4),
        DOWN(8)
        ;
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int value;

        Direction(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
