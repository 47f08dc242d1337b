/*
 * Each test starts from a fresh Robolectric application, preferences, consent manager and resumed
 * Activity, wires the app's presenters and loaders the way the screens do, and checks what reaches
 * the views. Every callback result, whether initialization status, loaded native ad or load error,
 * is appended to one list in arrival order, and assertions read it by index, so the call that
 * produces the checked value must be the first to add to it. Interstitial and rewarded behaviour
 * is observed through real game screens, log lines and preference counts.
 */
package com.ixlator.flood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.ads.request.MobileAdsInitializer;
import app.banner.AdSize;
import app.init.InitializationStatus;
import app.init.StartupConfig;
import app.nativead.NativeAd;
import app.nativead.NativeAdCallback;
import app.nativead.NativeAdLoader;
import app.nativead.NativeAdRequest;

/** The app's ad calls joined to the project's ads classes, on the placeholder SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private final Application app = RuntimeEnvironment.getApplication();
    private final GamePrefs prefs = new GamePrefs(app);
    private final ConsentManager consent = new ConsentManager(app);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared sink for every callback in a test; JUnit builds a new instance per test, so it starts
     * empty each time.
     */
    private final List<Object> seen = new ArrayList<>();

    private RemoteConfigManager remoteConfig() {
        // The provider always returns this test's prefs, so the manager and its logger see the
        // same settings the presenters are given.
        Provider<GamePrefs> settings = () -> prefs;
        RemoteConfigManager manager = RemoteConfigManagerFactory.create(settings,
                AnalyticsFactory.create(new AppModule(app)), RemoteConfigLoggerFactory.create(settings)).get();
        // Runs the tasks posted to the main looper while the manager was created, so they have
        // finished before any presenter reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private void initializeAds() {
        // seen::add is the completion listener, so the initialization status lands in seen.
        MobileAdsInitializer.initialize(app, new StartupConfig.Builder(APP_ID).build(), seen::add);
    }

    private void giveConsent() {
        // Both outcomes are ignored; the banner test that skips this call is the one that expects
        // the frame hidden.
        consent.requestConsentUpdate(activity, null, () -> { }, error -> { });
    }

    /** A parent view holding an empty ad frame, as the screens' layouts do. */
    private View bannerParent() {
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout frame = new FrameLayout(activity);
        // The tests read the inserted banner back by R.id.ad_frame, so this id must match the
        // frame the presenter fills.
        frame.setId(R.id.ad_frame);
        parent.addView(frame);
        return parent;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void initializationReportsItsStatus() {
        initializeAds();
        // Index 0 is the status because initializeAds is the only call in this test that adds to
        // seen.
        assertEquals(InitializationStatus.State.COMPLETE, ((InitializationStatus) seen.get(0)).getStatus());
    }

    @Test
    public void displayBannerPutsOneBannerOfTheAdaptiveSizeIntoTheFrame() {
        initializeAds();
        giveConsent();
        View parent = bannerParent();
        BannerAdPresenter banners = new BannerAdPresenter(remoteConfig(), prefs, consent);
        banners.displayBanner(activity, parent);
        // The second call must not add another banner; the frame still holds exactly one child.
        banners.displayBanner(activity, parent);

        FrameLayout frame = parent.findViewById(R.id.ad_frame);
        assertEquals(1, frame.getChildCount());
        assertEquals(View.VISIBLE, frame.getVisibility());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Rebuilds the expected size the same way from the full screen width in dp, e.g. 1080 px
        // at density 2.625 gives 411 dp.
        AdSize size = AdSize.a(activity, (int) (metrics.widthPixels / metrics.density));
        // Layout heights are in pixels, so the dp height is scaled by density and rounded, e.g. 50
        // dp at density 2 gives 100 px.
        assertEquals(Math.round(size.getHeight() * metrics.density), frame.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void bannerFrameIsHiddenWithoutConsentOrWithNoAds() {
        initializeAds();
        View parent = bannerParent();
        BannerAdPresenter banners = new BannerAdPresenter(remoteConfig(), prefs, consent);
        banners.displayBanner(activity, parent);
        // Without consent it is the parent that is hidden, not only the frame.
        assertEquals(View.GONE, parent.getVisibility());

        // Made visible again so the next GONE can only come from the second displayBanner call.
        parent.setVisibility(View.VISIBLE);
        giveConsent();
        prefs.setNoAds(true);
        banners.displayBanner(activity, parent);
        assertEquals(View.GONE, parent.getVisibility());
        assertEquals(0, ((FrameLayout) parent.findViewById(R.id.ad_frame)).getChildCount());
    }

    @Test
    public void nativeAdFillsTheNativeAdView() {
        giveConsent();
        RemoteConfigManager config = remoteConfig();
        FrameLayout frame = new FrameLayout(activity);
        // The presenter loads into the frame; the separate load below fetches an ad from the same
        // unit id so its fields can be compared with the view.
        new NativeAdPresenter(config, prefs, consent).displayNativeAd(activity, frame);
        NativeAdLoader.load(new NativeAdRequest.Builder(config.getNativeAdUnitId(),
                Arrays.asList(NativeAd.NativeAdType.NATIVE)).build(), recorder());
        // The assertions rely on both loads of the unit yielding ads with the same fields.
        NativeAd ad = (NativeAd) seen.get(0);

        // The frame's first child must be the NativeAdView; any other view type fails the cast.
        NativeAdView view = (NativeAdView) frame.getChildAt(0);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(ad.getHeadline(), text(view, R.id.ad_headline));
        assertEquals(ad.getBody(), text(view, R.id.ad_body));
        assertEquals(ad.getCallToAction(), text(view, R.id.ad_call_to_action));
        assertEquals(ad.getPrice(), text(view, R.id.ad_price));
        assertEquals(ad.getStore(), text(view, R.id.ad_store));
        assertEquals(ad.getAdvertiser(), text(view, R.id.ad_advertiser));
        assertEquals(ad.getStarRating(), ((RatingBar) view.findViewById(R.id.ad_stars)).getRating(), 0.01);
        assertNotNull(((ImageView) view.findViewById(R.id.ad_app_icon)).getDrawable());
    }

    @Test
    public void nativeRequestWithoutAdTypesFailsAsInvalid() {
        // An empty list of ad types gives exactly one callback, the error, and no loaded ad.
        NativeAdLoader.load(new NativeAdRequest.Builder("unit", Collections.emptyList()).build(), recorder());
        assertEquals(1, seen.size());
        assertEquals(LoadAdError.ErrorCode.INVALID_REQUEST, ((LoadAdError) seen.get(0)).getCode());
    }

    private static long logged(String text) {
        // Counts exact message matches under the app's log tag, so a reworded log line makes the
        // count zero.
        return ShadowLog.getLogsForTag("FloodItFishfood").stream().filter(log -> log.msg.equals(text)).count();
    }

    @Test
    public void interstitialDismissalReloadsTheGameBoard() {
        giveConsent();
        FloodItActivity game = Robolectric.buildActivity(FloodItActivity.class).setup().get();
        View reset = game.findViewById(R.id.action_button);
        reset.performClick();
        reset.performClick();
        // After two resets exactly one interstitial load has been logged.
        assertEquals(1, logged("Loading interstitial ad"));

        // The third reset shows the cached ad; only its dismissal reloads the board, which loads
        // the next interstitial.
        reset.performClick();
        assertEquals(1, logged("Interstitial ad impression"));
        assertEquals(2, logged("Loading interstitial ad"));
    }

    @Test
    public void rewardedAdRewardAddsExtraSteps() {
        giveConsent();
        ExtraStepsActivity shop = Robolectric.buildActivity(ExtraStepsActivity.class).setup().get();
        View watchAd = shop.findViewById(R.id.watchAd);
        assertEquals(View.VISIBLE, watchAd.getVisibility());
        int before = shop.stats.getExtraSteps();
        // rewardAmount is static, so it is put back to 1 in finally even if the click throws,
        // leaving other tests in the process unaffected.
        RewardedAd.rewardAmount = 4;
        try {
            watchAd.performClick();
        } finally {
            RewardedAd.rewardAmount = 1;
        }
        // The extra steps grow by exactly the reward amount, and the button hides once it has been
        // used.
        assertEquals(before + 4, shop.stats.getExtraSteps());
        assertEquals(View.GONE, watchAd.getVisibility());
    }

    private NativeAdCallback recorder() {
        // Records either outcome into seen so tests can assert on the single result by index.
        return new NativeAdCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                seen.add(error);
            }

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                seen.add(nativeAd);
            }
        };
    }
}
