/*
 * Builds the dependency component when the app starts, injects the application's own fields, and
 * reports the level count to analytics; activities get the component through getAppComponent.
 */
package com.ixlator.flood;

import android.app.Application;

import javax.inject.Inject;

public class FloodItApplication extends Application {

    private AppComponent appComponent;

    @Inject
    AnalyticsLogger analytics;

    @Inject
    LevelProvider levelProvider;

    @Inject
    ConsentManager consentManager;

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before anything reads getAppComponent; activities call it from onCreate, after
        // this has run.
        appComponent = AppComponentImpl.builder()
                .module(new AppModule(this))
                .build();
        appComponent.injectApplication(this);

        analytics.setNumLevelsAvailable(levelProvider.getLevelCount());
    }
}
