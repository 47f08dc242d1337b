/*
 * Main menu that opens progressive level selection or a quickplay game, and drives the consent
 * flow at startup. onCreate asks ConsentManager for a consent update; on success it loads and, if
 * needed, shows the consent form. When that finishes, onConsentInfoUpdated either retries the form
 * for error code 4 or goes on, and it starts mobile ads initialization on a new thread once ads
 * may be requested. Every consent error is only logged.
 */
package com.ixlator.flood;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import javax.inject.Inject;

public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {

    private Button progressiveButton;
    private Button quickButton;

    @Inject
    AnalyticsLogger analytics;
    @Inject
    LevelProvider levelProvider;
    @Inject
    ConsentManager consentManager;

    /**
     * Only logs; this retry path does not go on to start ads initialization.
     */
    private void onConsentFormFailed(FormError formRequestError) {
        logConsentMessage(formRequestError, "Retry failed");
    }

    private static void onAdsInitialized(app.init.InitializationStatus initializationStatus) {
        // Do nothing.
    }

    private void initMobileAds() {
        app.ads.request.MobileAdsInitializer.initialize(this, new app.init.StartupConfig.Builder("ca-app-pub-0000000000000000~0000000000").build(),
                MainMenuActivity::onAdsInitialized);
    }

    private void onConsentInfoUpdated(FormError formError) {
        if (formError != null) {
            // Code 4 gets one more load-and-show attempt, and it returns early, so canRequestAds
            // is not checked on this path.
            if (formError.getErrorCode() == 4) {
                logConsentMessage(formError, "Retry loading and showing consent form");
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentFormFailed);
                return;
            } else {
                logConsentMessage(formError, "Consent not obtained in the current session");
            }
        }
        // Reached with no error or with a logged error other than 4; ads start only if consent
        // allows requests.
        if (consentManager.canRequestAds()) {
            Log.w("FloodItFishfood", "Ready to init gma");
            // Run on separate thread.
            new Thread(this::initMobileAds).start();
        }
    }

    private void loadConsentForm() {
        // The callback gets null when the form loads and closes without error, and
        // onConsentInfoUpdated treats that as success.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentInfoUpdated);
    }

    private static void logConsentFailure(FormError formError) {
        Log.w("FloodItFishfood",
            String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
    }

    private void logConsentMessage(FormError formError, String message) {
        // The form callbacks pass null on success, so nothing is logged then.
        if (formError == null) {
            return;
        }
        Log.w("FloodItFishfood",
            String.format(message + ": %s: %s", formError.getErrorCode(), formError.getMessage()));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.equals(progressiveButton)) {
            // Progressive mode needs the level data, so it shows a toast and stays here until
            // LevelProvider reports it has loaded.
            if (!levelProvider.isLoaded()) {
                Toast.makeText(this, R.string.toast_msg_loading_levels, Toast.LENGTH_LONG).show();
                return;
            }
            analytics.logProgressiveMode();
            intent = new Intent(this, LevelSelectionActivity.class);
            startActivity(intent);
        } else if (v.equals(quickButton)) {
            analytics.logQuickplayMode();
            // No "level" extra is set, which marks the game as quickplay.
            intent = new Intent(this, FloodItActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_activity);

        ((FloodItApplication) getApplication()).getAppComponent().injectMainMenu(this);

        final ConsentRequestParameters consentParams =
            new ConsentRequestParameters.Builder().build();

        // Runs before the buttons are wired, and its callbacks arrive later, so the menu works
        // while consent is pending.
        consentManager.requestConsentUpdate(this, consentParams,
                this::loadConsentForm,
                MainMenuActivity::logConsentFailure);

        progressiveButton = findViewById(R.id.progressive_button);
        progressiveButton.setOnClickListener(this);

        quickButton = findViewById(R.id.quick_button);
        quickButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.logScreenView(this, null, "main_menu");
    }
}
