package com.ixlator.flood;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the shared dependencies once from an AppModule, then assigns them to each Activity and to
 * the Application through the static injector helpers.
 */
public final class AppComponentImpl implements AppComponent {
    private Provider adManager;
    private Provider analyticsLogger;
    private Provider configLoggerFactory;
    private Provider contextModule;
    /**
     * Holds the ConsentManager from ConsentManagerFactory. levelManager is read as a
     * BillingManager, and progressTracker is read as a LevelProvider.
     */
    private Provider crashLogger;
    private Provider gameRepository;
    private Provider levelManager;
    private Provider progressTracker;
    private Provider settings;
    private Provider settingsPresenter;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a new logger on each call. FloodItActivity therefore gets a logger separate from the
     * one inside its RemoteConfigManager.
     */
    private RemoteConfigLogger createRemoteConfigLogger() {
        return new RemoteConfigLogger((GamePrefs) this.settings.get());
    }

    /**
     * Builds a new manager, with its own fresh logger, on every call. ExtraStepsActivity and
     * FloodItActivity never share one.
     */
    private RemoteConfigManager createExtraStepsManager() {
        return new RemoteConfigManager((GamePrefs) this.settings.get(), (AnalyticsLogger) this.analyticsLogger.get(), createRemoteConfigLogger());
    }

    /**
     * Only Builder.build calls this.
     */
    private AppComponentImpl(AppModule appModule) {
        initialize(appModule);
    }

    /**
     * Order matters. Each create call receives the field's current value, so a field must be
     * assigned before any later line reads it. For example, moving the configLoggerFactory line
     * above the settings line would pass null to RemoteConfigLoggerFactory.
     */
    private void initialize(AppModule appModule) {
        this.analyticsLogger = app.scoping.DoubleCheckProvider.of(AnalyticsFactory.create(appModule));
        this.progressTracker = app.scoping.DoubleCheckProvider.of(LevelProgressFactory.create(appModule));
        this.crashLogger = app.scoping.DoubleCheckProvider.of(ConsentManagerFactory.create(appModule));
        // contextModule, configLoggerFactory and gameRepository are stored as returned. The other
        // fields go through h3.a_2.a.
        this.contextModule = ApplicationFactory.create(appModule);
        this.settings = app.scoping.DoubleCheckProvider.of(GameStateFactory.create(this.contextModule));
        this.configLoggerFactory = RemoteConfigLoggerFactory.create(this.settings);
        // Needs settings, analyticsLogger and configLoggerFactory to be assigned already.
        this.gameRepository = RemoteConfigManagerFactory.create(this.settings, this.analyticsLogger, this.configLoggerFactory);
        // levelManager, adManager and settingsPresenter all read gameRepository, so they must come
        // after it.
        this.levelManager = app.scoping.DoubleCheckProvider.of(LevelManagerModule.create(this.contextModule, this.settings, this.gameRepository));
        this.adManager = app.scoping.DoubleCheckProvider.of(BannerAdPresenterFactory.create(this.gameRepository, this.settings, this.crashLogger));
        this.settingsPresenter = app.scoping.DoubleCheckProvider.of(NativeAdPresenterFactory.create(this.gameRepository, this.settings, this.crashLogger));
    }

    private AboutActivity setupAboutActivity(AboutActivity aboutActivity) {
        AboutActivityInjector.injectGameState(aboutActivity, this.settings.get());
        // injectSettingsStore receives the AnalyticsLogger.
        AboutActivityInjector.injectSettingsStore(aboutActivity, (AnalyticsLogger) this.analyticsLogger.get());
        AboutActivityInjector.injectBannerAdPresenter(aboutActivity, (BannerAdPresenter) this.adManager.get());
        AboutActivityInjector.injectConsentManager(aboutActivity, (ConsentManager) this.crashLogger.get());
        return aboutActivity;
    }

    private ExtraStepsActivity setupExtraStepsActivity(ExtraStepsActivity extraStepsActivity) {
        ExtraStepsActivityMembersInjector.injectLevelManager(extraStepsActivity, (BillingManager) this.levelManager.get());
        ExtraStepsActivityMembersInjector.injectSettings(extraStepsActivity, this.settings.get());
        ExtraStepsActivityMembersInjector.injectAnalyticsLogger(extraStepsActivity, (AnalyticsLogger) this.analyticsLogger.get());
        ExtraStepsActivityMembersInjector.injectExtraStepsManager(extraStepsActivity, createExtraStepsManager());
        ExtraStepsActivityMembersInjector.injectAdManager(extraStepsActivity, (BannerAdPresenter) this.adManager.get());
        ExtraStepsActivityMembersInjector.injectCrashLogger(extraStepsActivity, (ConsentManager) this.crashLogger.get());
        return extraStepsActivity;
    }

    private FloodItActivity setupFloodItActivity(FloodItActivity floodItActivity) {
        FloodItActivityMembersInjector.injectSettings(floodItActivity, this.settings.get());
        FloodItActivityMembersInjector.injectLevelManager(floodItActivity, (BillingManager) this.levelManager.get());
        FloodItActivityMembersInjector.injectAnalyticsLogger(floodItActivity, (AnalyticsLogger) this.analyticsLogger.get());
        FloodItActivityMembersInjector.injectProgressTracker(floodItActivity, (LevelProvider) this.progressTracker.get());
        FloodItActivityMembersInjector.injectExtraStepsManager(floodItActivity, createExtraStepsManager());
        FloodItActivityMembersInjector.injectRemoteConfigLogger(floodItActivity, createRemoteConfigLogger());
        FloodItActivityMembersInjector.injectAdManager(floodItActivity, (BannerAdPresenter) this.adManager.get());
        FloodItActivityMembersInjector.injectCrashLogger(floodItActivity, (ConsentManager) this.crashLogger.get());
        return floodItActivity;
    }

    private FloodItApplication setupFloodItApplication(FloodItApplication floodItApplication) {
        FloodItApplicationSetters.setAnalytics(floodItApplication, (AnalyticsLogger) this.analyticsLogger.get());
        FloodItApplicationSetters.setRepository(floodItApplication, (LevelProvider) this.progressTracker.get());
        FloodItApplicationSetters.setConsentInfo(floodItApplication, (ConsentManager) this.crashLogger.get());
        return floodItApplication;
    }

    private GameFinishedActivity setupGameFinishedActivity(GameFinishedActivity gameFinishedActivity) {
        GameFinishedInjector.injectPrefs(gameFinishedActivity, this.settings.get());
        GameFinishedInjector.injectAnalytics(gameFinishedActivity, (AnalyticsLogger) this.analyticsLogger.get());
        return gameFinishedActivity;
    }

    private LevelSelectionActivity setupLevelSelectionActivity(LevelSelectionActivity levelSelectionActivity) {
        LevelSelectionInjector.injectLevelProgress(levelSelectionActivity, (LevelProvider) this.progressTracker.get());
        LevelSelectionInjector.injectPrefs(levelSelectionActivity, this.settings.get());
        LevelSelectionInjector.injectAnalytics(levelSelectionActivity, (AnalyticsLogger) this.analyticsLogger.get());
        return levelSelectionActivity;
    }

    private MainMenuActivity setupMainMenuActivity(MainMenuActivity mainMenuActivity) {
        MainMenuActivityInjector.injectSettingsStore(mainMenuActivity, (AnalyticsLogger) this.analyticsLogger.get());
        MainMenuActivityInjector.injectLevelProvider(mainMenuActivity, (LevelProvider) this.progressTracker.get());
        MainMenuActivityInjector.injectConsentManager(mainMenuActivity, (ConsentManager) this.crashLogger.get());
        return mainMenuActivity;
    }

    private SettingsActivity setupSettingsActivity(SettingsActivity settingsActivity) {
        SettingsActivityMembersInjector.injectSettings(settingsActivity, this.settings.get());
        SettingsActivityMembersInjector.injectAnalyticsLogger(settingsActivity, (AnalyticsLogger) this.analyticsLogger.get());
        SettingsActivityMembersInjector.injectConsentManager(settingsActivity, (ConsentManager) this.crashLogger.get());
        SettingsActivityMembersInjector.injectNativeAdPresenter(settingsActivity, (NativeAdPresenter) this.settingsPresenter.get());
        return settingsActivity;
    }

    /**
     * Each inject method sets fields on the passed object in place, so the returned reference is
     * ignored.
     */
    @Override // com.ixlator.flood.AppComponent
    public void injectExtraSteps(ExtraStepsActivity extraStepsActivity) {
        setupExtraStepsActivity(extraStepsActivity);
    }

    @Override // com.ixlator.flood.AppComponent
    public void injectAbout(AboutActivity aboutActivity) {
        setupAboutActivity(aboutActivity);
    }

    @Override // com.ixlator.flood.AppComponent
    public void injectFloodIt(FloodItActivity floodItActivity) {
        setupFloodItActivity(floodItActivity);
    }

    @Override // com.ixlator.flood.AppComponent
    public void injectApplication(FloodItApplication floodItApplication) {
        setupFloodItApplication(floodItApplication);
    }

    @Override // com.ixlator.flood.AppComponent
    public void injectSettings(SettingsActivity settingsActivity) {
        setupSettingsActivity(settingsActivity);
    }

    @Override // com.ixlator.flood.AppComponent
    public void injectGameFinished(GameFinishedActivity gameFinishedActivity) {
        setupGameFinishedActivity(gameFinishedActivity);
    }

    @Override // com.ixlator.flood.AppComponent
    public void injectLevelSelection(LevelSelectionActivity levelSelectionActivity) {
        setupLevelSelectionActivity(levelSelectionActivity);
    }

    @Override // com.ixlator.flood.AppComponent
    public void injectMainMenu(MainMenuActivity mainMenuActivity) {
        setupMainMenuActivity(mainMenuActivity);
    }

    public static final class Builder {
        private AppModule module;

        private Builder() {
        }

        /**
         * Uses the module last passed to module(...). Call that before build.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(this.module, AppModule.class);
            return new AppComponentImpl(this.module);
        }

        public Builder module(AppModule appModule) {
            this.module = (AppModule) Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
