/*
 * Gathers quality signals for one ad request: app-wide stats, a snapshot of app state, and the
 * count and duration tracked for the request's ad unit. createTask reads all three sources when
 * called and wraps them in a SignalResult. getPriority places the task at the QUALITY level.
 */
package dramerex;

import boxing.Boxing;
import coroutines.Continuation;
import jvm.Intrinsics;
import time.Duration;

public final class QualityTask implements SignalTask {
    private final AdUnitStatsTracker adUnitStatsTracker;
    private final AppState appState;
    private final AppStatsTracker appStatsTracker;
    private final com.google.android.libraries.ads.mobile.sdk.common.AdRequest request;

    public QualityTask(AppStatsTracker appStatsTracker, AdUnitStatsTracker adUnitStatsTracker, com.google.android.libraries.ads.mobile.sdk.common.AdRequest request, AppState appState) {
        Intrinsics.checkNotNullParameter(appStatsTracker, "appStatsTracker");
        Intrinsics.checkNotNullParameter(adUnitStatsTracker, "adUnitStatsTracker");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(appState, "appState");
        this.appStatsTracker = appStatsTracker;
        this.adUnitStatsTracker = adUnitStatsTracker;
        this.request = request;
        this.appState = appState;
    }

    @Override
    public final Object createTask(Continuation continuation) {
        AppStats appStats = this.appStatsTracker.getStats();
        // Both lookups use the same ad unit id, so the count and the duration describe one unit.
        int count = this.adUnitStatsTracker.getCount(this.request.getAdUnitId());
        long duration = this.adUnitStatsTracker.getDuration(this.request.getAdUnitId());
        // The duration is converted with inWholeMilliseconds, then boxed together with the count
        // into AdUnitStats.
        AdUnitStats adUnitStats = new AdUnitStats(Boxing.boxInt(count), Boxing.boxLong(Duration.inWholeMilliseconds(duration)));
        // App state is snapshotted at this point, so the result reflects the moment the task runs.
        return new SignalResult(new QualitySignals(appStats, this.appState.getSnapshot(), adUnitStats));
    }

    @Override
    public final TaskPriority getPriority() {
        return TaskPriority.QUALITY;
    }
}
