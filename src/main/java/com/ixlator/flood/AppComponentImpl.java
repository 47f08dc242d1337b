/*
 * Builds the game's shared services and hands them to the application object and to each activity.
 * The private constructor calls initialize, which assigns the Provider fields from AppModule and
 * from one another, so a field must be assigned before any later line passes it on. Each injectX
 * method calls a setupX method that pulls instances from those Providers and gives them to a
 * per-class injector, which stores them in the target's fields. The RemoteConfigManager and
 * RemoteConfigLogger given to activities are instead built new on each injection. Instances come
 * only from builder(), whose build() needs a non-null AppModule.
 */
package com.ixlator.flood;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
    /**
     * These are raw Provider fields, so each get() returns Object and values are cast where used.
     * A wrong type shows up as ClassCastException only when that entry point runs.
     */
    private Provider bannerAdPresenter;
    private Provider analyticsLogger;
    private Provider configLoggerFactory;
    private Provider application;
    private Provider consentManager;
    private Provider remoteConfigManager;
    private Provider billingManager;
    private Provider levelProvider;
    /**
     * Holds the GamePrefs object. It is passed uncast to the injectors, which take Object and cast
     * it themselves, while the create methods cast it here.
     */
    private Provider settings;
    private Provider nativeAdPresenter;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a new logger on each call, wrapping the shared settings. FloodItActivity receives
     * one directly, and each RemoteConfigManager built below gets another.
     */
    private RemoteConfigLogger createRemoteConfigLogger() {
        return new RemoteConfigLogger((GamePrefs) this.settings.get());
    }

    /**
     * Builds a new manager on each call from the same settings and analytics Providers as the
     * remoteConfigManager field. ExtraStepsActivity and FloodItActivity therefore each hold a
     * separate object, distinct from the one billingManager and the ad presenters are built with.
     */
    private RemoteConfigManager createRemoteConfigManager() {
        return new RemoteConfigManager((GamePrefs) this.settings.get(), (AnalyticsLogger) this.analyticsLogger.get(), createRemoteConfigLogger());
    }

    private AppComponentImpl(AppModule appModule) {
        initialize(appModule);
    }

    /**
     * Dependencies flow top to bottom: application feeds settings, settings feeds
     * configLoggerFactory and remoteConfigManager, and remoteConfigManager also needs
     * analyticsLogger. Moving a line above a field it reads would pass a null Provider to the
     * factory.
     */
    private void initialize(AppModule appModule) {
        this.analyticsLogger = app.scoping.DoubleCheckProvider.of(AnalyticsFactory.create(appModule));
        this.levelProvider = app.scoping.DoubleCheckProvider.of(LevelProgressFactory.create(appModule));
        this.consentManager = app.scoping.DoubleCheckProvider.of(ConsentManagerFactory.create(appModule));
        // application, configLoggerFactory and remoteConfigManager are stored as returned. The other
        // fields go through DoubleCheckProvider.of.
        this.application = ApplicationFactory.create(appModule);
        this.settings = app.scoping.DoubleCheckProvider.of(GameStateFactory.create(this.application));
        this.configLoggerFactory = RemoteConfigLoggerFactory.create(this.settings);
        this.remoteConfigManager = RemoteConfigManagerFactory.create(this.settings, this.analyticsLogger, this.configLoggerFactory);
        // billingManager, bannerAdPresenter and nativeAdPresenter all read remoteConfigManager, so they
        // must come after it.
        this.billingManager = app.scoping.DoubleCheckProvider.of(LevelManagerModule.create(this.application, this.settings, this.remoteConfigManager));
        this.bannerAdPresenter = app.scoping.DoubleCheckProvider.of(BannerAdPresenterFactory.create(this.remoteConfigManager, this.settings, this.consentManager));
        this.nativeAdPresenter = app.scoping.DoubleCheckProvider.of(NativeAdPresenterFactory.create(this.remoteConfigManager, this.settings, this.consentManager));
    }

    /**
     * Each setup method fills the target's fields and returns the same instance; the inject entry
     * points ignore that return value.
     */
    private AboutActivity setupAboutActivity(AboutActivity aboutActivity) {
        AboutActivityInjector.injectPrefs(aboutActivity, this.settings.get());
        AboutActivityInjector.injectAnalytics(aboutActivity, (AnalyticsLogger) this.analyticsLogger.get());
        AboutActivityInjector.injectBannerAdPresenter(aboutActivity, (BannerAdPresenter) this.bannerAdPresenter.get());
        AboutActivityInjector.injectConsentManager(aboutActivity, (ConsentManager) this.consentManager.get());
        return aboutActivity;
    }

    /**
     * Takes billing, settings, analytics, banner and consent from the Providers, but a fresh
     * RemoteConfigManager. The injector calls are plain field stores, so their order here has no
     * effect.
     */
    private ExtraStepsActivity setupExtraStepsActivity(ExtraStepsActivity extraStepsActivity) {
        ExtraStepsActivityMembersInjector.injectBillingManager(extraStepsActivity, (BillingManager) this.billingManager.get());
        ExtraStepsActivityMembersInjector.injectSettings(extraStepsActivity, this.settings.get());
        ExtraStepsActivityMembersInjector.injectAnalyticsLogger(extraStepsActivity, (AnalyticsLogger) this.analyticsLogger.get());
        ExtraStepsActivityMembersInjector.injectRemoteConfigManager(extraStepsActivity, createRemoteConfigManager());
        ExtraStepsActivityMembersInjector.injectBannerAdPresenter(extraStepsActivity, (BannerAdPresenter) this.bannerAdPresenter.get());
        ExtraStepsActivityMembersInjector.injectConsentManager(extraStepsActivity, (ConsentManager) this.consentManager.get());
        return extraStepsActivity;
    }

    /**
     * Gets the same mix as setupExtraStepsActivity plus the level provider. It also gets a
     * RemoteConfigLogger of its own, separate from the one inside its RemoteConfigManager.
     */
    private FloodItActivity setupFloodItActivity(FloodItActivity floodItActivity) {
        FloodItActivityMembersInjector.injectSettings(floodItActivity, this.settings.get());
        FloodItActivityMembersInjector.injectBillingManager(floodItActivity, (BillingManager) this.billingManager.get());
        FloodItActivityMembersInjector.injectAnalyticsLogger(floodItActivity, (AnalyticsLogger) this.analyticsLogger.get());
        FloodItActivityMembersInjector.injectLevelProvider(floodItActivity, (LevelProvider) this.levelProvider.get());
        FloodItActivityMembersInjector.injectRemoteConfigManager(floodItActivity, createRemoteConfigManager());
        FloodItActivityMembersInjector.injectRemoteConfigLogger(floodItActivity, createRemoteConfigLogger());
        FloodItActivityMembersInjector.injectBannerAdPresenter(floodItActivity, (BannerAdPresenter) this.bannerAdPresenter.get());
        FloodItActivityMembersInjector.injectConsentManager(floodItActivity, (ConsentManager) this.consentManager.get());
        return floodItActivity;
    }

    /**
     * The application object gets only analytics, the level provider and the consent manager, none
     * of the settings-based services.
     */
    private FloodItApplication setupFloodItApplication(FloodItApplication floodItApplication) {
        FloodItApplicationSetters.setAnalytics(floodItApplication, (AnalyticsLogger) this.analyticsLogger.get());
        FloodItApplicationSetters.setLevelProvider(floodItApplication, (LevelProvider) this.levelProvider.get());
        FloodItApplicationSetters.setConsentManager(floodItApplication, (ConsentManager) this.consentManager.get());
        return floodItApplication;
    }

    private GameFinishedActivity setupGameFinishedActivity(GameFinishedActivity gameFinishedActivity) {
        GameFinishedInjector.injectPrefs(gameFinishedActivity, this.settings.get());
        GameFinishedInjector.injectAnalytics(gameFinishedActivity, (AnalyticsLogger) this.analyticsLogger.get());
        return gameFinishedActivity;
    }

    private LevelSelectionActivity setupLevelSelectionActivity(LevelSelectionActivity levelSelectionActivity) {
        LevelSelectionInjector.injectLevelProvider(levelSelectionActivity, (LevelProvider) this.levelProvider.get());
        LevelSelectionInjector.injectPrefs(levelSelectionActivity, this.settings.get());
        LevelSelectionInjector.injectAnalytics(levelSelectionActivity, (AnalyticsLogger) this.analyticsLogger.get());
        return levelSelectionActivity;
    }

    private MainMenuActivity setupMainMenuActivity(MainMenuActivity mainMenuActivity) {
        MainMenuActivityInjector.injectAnalytics(mainMenuActivity, (AnalyticsLogger) this.analyticsLogger.get());
        MainMenuActivityInjector.injectLevelProvider(mainMenuActivity, (LevelProvider) this.levelProvider.get());
        MainMenuActivityInjector.injectConsentManager(mainMenuActivity, (ConsentManager) this.consentManager.get());
        return mainMenuActivity;
    }

    /**
     * The only setup method here that reads nativeAdPresenter.
     */
    private SettingsActivity setupSettingsActivity(SettingsActivity settingsActivity) {
        SettingsActivityMembersInjector.injectSettings(settingsActivity, this.settings.get());
        SettingsActivityMembersInjector.injectAnalyticsLogger(settingsActivity, (AnalyticsLogger) this.analyticsLogger.get());
        SettingsActivityMembersInjector.injectConsentManager(settingsActivity, (ConsentManager) this.consentManager.get());
        SettingsActivityMembersInjector.injectNativeAdPresenter(settingsActivity, (NativeAdPresenter) this.nativeAdPresenter.get());
        return settingsActivity;
    }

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

    /**
     * Holds the single AppModule until build(). One Builder can build more than one component,
     * each with its own Providers.
     */
    public static final class Builder {
        private AppModule module;

        private Builder() {
        }

        /**
         * checkBuilderRequirement throws IllegalStateException when module(...) was never called,
         * so a component is never built without its module.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(this.module, AppModule.class);
            return new AppComponentImpl(this.module);
        }

        /**
         * checkNotNull throws NullPointerException on null, so the failure shows at this call
         * rather than later in build().
         */
        public Builder module(AppModule appModule) {
            this.module = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
