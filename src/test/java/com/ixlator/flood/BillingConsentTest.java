/*
 * Tests take the BillingManager that ExtraStepsActivity builds in onCreate and drive its
 * connection, product list and purchase flow directly. Connecting finishes on another thread, so
 * each test first polls isReady and then drains the main looper before asserting. Purchases change
 * nothing unless BillingClient.letNextPurchaseThrough is called just before them, and the
 * LoadingListener records the order in which show and hide are requested.
 */
package com.ixlator.flood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop's BillingManager and the consent check, as the app's component builds them. */
@RunWith(RobolectricTestRunner.class)
public class BillingConsentTest {
    private ExtraStepsActivity shop;
    private BillingManager billing;
    /**
     * Entries are appended in call order, so a list of show then hide proves each happened once
     * and in that order.
     */
    private final List<String> loading = new ArrayList<>();
    private final BillingManager.LoadingListener listener = new BillingManager.LoadingListener() {
        @Override
        public void showLoading() {
            loading.add("show");
        }

        @Override
        public void hideLoading() {
            loading.add("hide");
        }
    };

    @Before
    public void openShop() {
        // Only create() runs, so the shop is neither started nor resumed and the connection is
        // left for the tests to open.
        shop = Robolectric.buildActivity(ExtraStepsActivity.class).create().get();
        billing = shop.billing;
    }

    /** Connects; BillingManager lists the products on a thread of its own. */
    private void connect() throws InterruptedException {
        billing.startConnection();
        // Polls at most 500 times with 10 ms sleeps, about 5 s, stopping as soon as the manager is
        // ready.
        for (int i = 0; i < 500 && !billing.isReady(); i++) {
            Thread.sleep(10);
        }
        // Runs anything the connection posted to the main looper before the assertions read
        // products.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billing.isReady());
    }

    private void buyPack2() {
        billing.launchPurchase(shop, billing.findProduct("extra_steps_pack_2"), listener);
    }

    @Test
    public void connectsAndListsProductsWithPricesAndPackSizes() throws Exception {
        connect();
        assertEquals("$1.99", billing.findProduct("remove_ads").a().a());
        assertEquals("$0.99", billing.findProduct("extra_steps_pack_1").a().a());
        assertEquals("$3.99", billing.findProduct("extra_steps_pack_3").a().a());
        // Each pack id maps to its step count: 3, 8 and 20.
        assertEquals(3, billing.getPackSteps("extra_steps_pack_1"));
        assertEquals(8, billing.getPackSteps("extra_steps_pack_2"));
        assertEquals(20, billing.getPackSteps("extra_steps_pack_3"));
    }

    @Test
    public void cancelledPurchasesAddNothing() throws Exception {
        connect();
        int before = shop.stats.getExtraSteps();
        buyPack2();
        billing.buyRemoveAds(shop);
        assertEquals(before, shop.stats.getExtraSteps());
        assertFalse(shop.stats.hasNoAds());
        // A purchase that is not let through never asks for the loading indicator.
        assertTrue(loading.isEmpty());
    }

    @Test
    public void packLetThroughAddsItsStepsAndIsConsumed() throws Exception {
        connect();
        int before = shop.stats.getExtraSteps();
        BillingClient.letNextPurchaseThrough();
        buyPack2();
        assertEquals(before + 8, shop.stats.getExtraSteps());
        assertEquals(Arrays.asList("show", "hide"), loading);
        // Consumed, so the store sells the same pack again.
        BillingClient.letNextPurchaseThrough();
        buyPack2();
        assertEquals(before + 16, shop.stats.getExtraSteps());
    }

    @Test
    public void removeAdsLetThroughSetsNoAdsAndIsRestoredOnReconnect() throws Exception {
        connect();
        BillingClient.letNextPurchaseThrough();
        billing.buyRemoveAds(shop);
        assertTrue(shop.stats.hasNoAds());

        // Clearing the flag locally means only the reconnect can set it again.
        shop.stats.setNoAds(false);
        billing.endConnection();
        assertFalse(billing.isReady());
        billing.startConnection();
        // Restoring happens off the main thread, so the flag is polled for up to about 5 s.
        for (int i = 0; i < 500 && !shop.stats.hasNoAds(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shop.stats.hasNoAds());
    }

    @Test
    public void mainMenuConsentUpdateAllowsAdsWithoutPrivacyOptions() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).create().get();
        // Only the main menu's onCreate runs, which is enough for consent to allow ads with
        // privacy options not required.
        assertTrue(menu.consentManager.canRequestAds());
        assertEquals(com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED, menu.consentManager.getPrivacyOptionsRequirement());
    }
}
