/*
 * Dagger module that builds app-wide objects from the Application passed to its constructor. None
 * of its providers is scoped, so each injection of ConsentManager, AnalyticsLogger or
 * LevelProvider constructs a new instance.
 */
package com.ixlator.flood;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

@Module
class AppModule {

    private final Application application;

    AppModule(Application application) {
        this.application = application;
    }

    @Provides
    Application getApplication() {
        return application;
    }

    @Provides
    ConsentManager provideConsentManager() {
        return new ConsentManager(application);
    }

    @Provides
    AnalyticsLogger provideAnalytics() {
        return new AnalyticsLogger(application);
    }

    @Provides
    LevelProvider provideLevelProgress() {
        return new LevelProvider(application);
    }
}
