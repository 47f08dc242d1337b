/*
 * Dagger component built from AppModule. Each inject method fills the @Inject fields of the given
 * object, and activities call it through FloodItApplication right after setContentView, before
 * using those fields.
 */
package com.ixlator.flood;

import dagger.Component;

@Component(modules = { AppModule.class })
public interface AppComponent {

    void injectApplication(FloodItApplication application);

    void injectAbout(AboutActivity aboutActivity);

    void injectFloodIt(FloodItActivity floodItActivity);

    void injectGameFinished(GameFinishedActivity gameFinishedActivity);

    void injectLevelSelection(LevelSelectionActivity levelSelectionActivity);

    void injectMainMenu(MainMenuActivity mainMenuActivity);

    void injectExtraSteps(ExtraStepsActivity extraStepsActivity);

    void injectSettings(SettingsActivity settingsActivity);
}
