package com.ixlator.flood;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Game settings activity.
 */
public class SettingsActivity extends AppCompatActivity
        implements View.OnClickListener {

    // Managers and providers needed to show the native ad, log screen views
    // and save persistent settings.

    NativeAdPresenter nativeAdPresenter;

    /**
     * prefs, analytics, consentManager and nativeAdPresenter are filled by the inject call
     * in onCreate. Every setup step that reads them runs after that call.
     */
    GamePrefs prefs;

    AnalyticsLogger analytics;

    ConsentManager consentManager;

    // Buttons to select the board size and color scheme.

    private ImageButton[] boardSizeButtons;

    /**
     * Index into boardSizeButtons, 0 to 2. It is also the position read from both board size
     * background arrays, and it is returned to the caller as board_size_index.
     */
    private int boardSizeIndex = 0;

    private ImageButton[] colorSchemeButtons;

    /**
     * Index into colorSchemeButtons, 0 to 11. It is returned to the caller as color_scheme_index.
     */
    private int colorSchemeIndex = 0;

    private Button privacyOptionsButton;

    private View privacyOptionsContainer;

    private FrameLayout nativeAdFrame;

    /**
     * Selects a color scheme.
     */
    private void selectColorScheme(final int index) {
        // Deselect the old color scheme.

        colorSchemeButtons[colorSchemeIndex].setBackgroundResource(
                R.drawable.border_unselected_board_size);

        // Select the new color scheme.

        colorSchemeButtons[index].setBackgroundResource(
                R.drawable.border_selected_board_size);

        // The index is stored only after both backgrounds change, so the next call deselects this
        // button.
        colorSchemeIndex = index;
    }

    private void loadNativeAd() {
        // The container is kept in a field so that closing the privacy form can clear and refill
        // the same frame.
        nativeAdFrame = findViewById(R.id.native_ad_frame);

        nativeAdPresenter.displayNativeAd(this, nativeAdFrame); // Pass the container
    }

    private void setupPrivacyOptions() {
        privacyOptionsButton = findViewById(R.id.privacy_options_button);
        privacyOptionsContainer = findViewById(R.id.privacy_options_container);

        // The button and its container stay visible only when the requirement is REQUIRED. The
        // click listener is attached either way.
        if (consentManager.getPrivacyOptionsRequirement() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            privacyOptionsButton.setVisibility(View.GONE);
            privacyOptionsContainer.setVisibility(View.GONE);
        }

        privacyOptionsButton.setOnClickListener(this::onPrivacyOptionsClicked);
    }

    private void setupSwitch() {
        // Init analytics tracking switch.

        Switch analyticsSwitch = findViewById(
            R.id.analytics_switch);

        // The switch may be absent from the layout. In that case the analytics preference is
        // neither shown nor changed.
        if (analyticsSwitch != null) {
            analyticsSwitch.setChecked(prefs.isAnalyticsEnabled());
            analyticsSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton button,
                            boolean isChecked) {
                        // Each toggle updates both the stored preference and the logger, so the
                        // two stay in step.
                        prefs.setAnalyticsEnabled(isChecked);
                        analytics.setAnalyticsEnabled(isChecked);
                    }
                });
        }
    }

    private void setupSelectionButtons() {
        // Initialize buttons used to select board size.

        boardSizeButtons = new ImageButton[3];

        // Positions 0 to 2 must match the order of both board size background arrays read by
        // selectBoardSize.
        boardSizeButtons[0] =
            findViewById(R.id.small_size_button);

        boardSizeButtons[1] =
            findViewById(R.id.medium_size_button);

        boardSizeButtons[2] =
            findViewById(R.id.large_size_button);

        // Initialize buttons used to select the color scheme.

        colorSchemeButtons = new ImageButton[12];

        // The array position is the color scheme index passed back to the caller. The loops over
        // 12 buttons rely on exactly these 12 entries.
        colorSchemeButtons[0] =
            findViewById(R.id.default_color_scheme_button);

        colorSchemeButtons[1] =
            findViewById(R.id.yellow_color_scheme_button);

        colorSchemeButtons[2] =
            findViewById(R.id.red_color_scheme_button);

        colorSchemeButtons[3] =
            findViewById(R.id.orange_color_scheme_button);

        colorSchemeButtons[4] =
            findViewById(R.id.maroon_color_scheme_button);

        colorSchemeButtons[5] =
            findViewById(R.id.aqua_color_scheme_button);

        colorSchemeButtons[6] =
            findViewById(R.id.teal_color_scheme_button);

        colorSchemeButtons[7] =
            findViewById(R.id.autumn_color_scheme_button);

        colorSchemeButtons[8] =
            findViewById(R.id.autumn_sky_color_scheme_button);

        colorSchemeButtons[9] =
            findViewById(R.id.muted_color_scheme_button);

        colorSchemeButtons[10] =
            findViewById(R.id.custom_color_scheme_button);

        colorSchemeButtons[11] =
            findViewById(R.id.own_color_scheme_button);

        // Register "this" activity as the listener for button clicks.

        for (int i = 0; i < 3; ++i) {
            boardSizeButtons[i].setOnClickListener(this);
        }

        for (int i = 0; i < 12; ++i) {
            colorSchemeButtons[i].setOnClickListener(this);
        }

        // Make the links in the link text view clickable.

        TextView moreGamesLinkTextView =
            findViewById(R.id.more_free_games_link);

        if (moreGamesLinkTextView != null) {
            moreGamesLinkTextView.setMovementMethod(
                LinkMovementMethod.getInstance());
        }
    }

    private void onPrivacyFormDismissed(@Nullable FormError formError) {
        if (formError != null) {
            Log.w("FloodItFishfood",
                    String.format("%s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()));
        } else {
            // After the form closes without error, the old ad is cleared and a new one is
            // requested. displayNativeAd checks consent again and hides the frame if ads may no
            // longer be requested.
            nativeAdFrame.removeAllViews();
            nativeAdPresenter.displayNativeAd(this, nativeAdFrame);
        }
    }

    private void onPrivacyOptionsClicked(View view) {
        int id = view.getId();

        if (id == R.id.privacy_options_button) {
            UserMessagingPlatform.showPrivacyOptionsForm(
                    /* activity= */ this,
                    /* listener= */ formError -> onPrivacyFormDismissed(formError));
        }
    }

    /**
     * Returns the selected settings to the previous activity and finishes.
     */
    private void returnResultAndFinish() {
        // Pass the newly selected board size and color scheme back to the caller.

        analytics.logBoardSelected(boardSizeIndex);

        Bundle intentData = new Bundle();

        // These keys match the ones read from the intent extras in onCreate.
        intentData.putInt("board_size_index", boardSizeIndex);
        intentData.putInt("color_scheme_index", colorSchemeIndex);

        Intent returnIntent = new Intent();

        returnIntent.putExtras(intentData);
        setResult(Activity.RESULT_OK, returnIntent);

        finish();
    }

    /**
     * Selects a board size.
     */
    private void selectBoardSize(final int index) {
        // Deselect the old board size.

        TypedArray boardSizeButtonBackgrounds =
            getResources().obtainTypedArray(
                R.array.board_size_unselected_background_ids);

        // Both background arrays are indexed by board size position, so each needs at least three
        // entries. A missing entry yields resource id 0.
        boardSizeButtons[boardSizeIndex].setBackgroundResource(
            boardSizeButtonBackgrounds.getResourceId(boardSizeIndex, 0));
        boardSizeButtonBackgrounds.recycle();

        // Select the new board size.

        boardSizeButtonBackgrounds =
            getResources().obtainTypedArray(
                R.array.board_size_selected_background_ids);

        boardSizeButtons[index].setBackgroundResource(
            boardSizeButtonBackgrounds.getResourceId(index, 0));

        boardSizeIndex = index;
        boardSizeButtonBackgrounds.recycle();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so that it is delivered when the activity
        // finishes.
        returnResultAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Check if the click was from a board size button.

        for (int i = 0; i < 3; ++i) {
            // A click that matches no button is ignored.
            if (view.equals(boardSizeButtons[i])) {
                selectBoardSize(i);
                return;
            }
        }

        // Check if the click was from a color scheme button.

        for (int i = 0; i < 12; ++i) {
            if (view.equals(colorSchemeButtons[i])) {
                selectColorScheme(i);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Inject this activity's dependencies.

        ((FloodItApplication) getApplication()).getAppComponent().injectSettings(this);

        // Show the back button on the action bar.

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Setup board size and color scheme selection buttons.

        setupSelectionButtons();

        // Init the board size index and color scheme index from the intent extras.

        Bundle intentExtras = getIntent().getExtras();

        // Without extras both indices keep their initial 0, so the first board size and the first
        // color scheme are selected.
        if (intentExtras != null) {
            boardSizeIndex = intentExtras.getInt("board_size_index");
            colorSchemeIndex = intentExtras.getInt("color_scheme_index");
        }
        // These calls must come after setupSelectionButtons has filled the arrays. Each call first
        // deselects the button at the current index, which here is the same one it then selects.
        selectColorScheme(colorSchemeIndex);
        selectBoardSize(boardSizeIndex);

        // Load the native ad

        loadNativeAd();

        // Init the analytics switch.

        setupSwitch();

        // Init the privacy options button and container.

        setupPrivacyOptions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The action bar up button returns the same result as the back key.
            returnResultAndFinish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        analytics.logScreenView(this, null, "settings");
        super.onResume();
    }
}
