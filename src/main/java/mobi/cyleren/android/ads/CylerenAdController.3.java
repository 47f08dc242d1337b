/*
 * Builds and updates a full-screen or embedded ad screen around OrmmaView web views. The
 * displayRunnable reads the integer adState and does one step for that state. It can build a
 * waiting layout with a spinner, preload a hidden cache view from an HTML file chosen by showAt,
 * or show the component view, either newly built or taken over from a cache. It also runs the skip
 * countdown and close button, handles a timeout and shows a data-unavailable dialog. There are two
 * hosting modes: with a CylerenAdManager activity the runnable calls setContentView itself, and
 * without one the finished view goes to adCallback. The runnable's behaviour depends on adState
 * and on flags such as cacheNextAd, showAdPending and componentRequested, which must be set before
 * it runs.
 */
package mobi.cyleren.android.ads;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.File;
import java.util.Hashtable;

import mobi.cyleren.org.ormma.controller.Defines;
import mobi.cyleren.org.ormma.view.OrmmaView;

/**
 * Holds the state of one ad screen: the views, the layout params, the skip and refresh timers and
 * the flags that choose what displayRunnable does on its next run.
 */
public class CylerenAdController implements CylerenConstants {

    protected static boolean sessionStarted;
    /**
     * Static, so every controller shares it. It picks the HTML file that both state-4 paths load:
     * "start" gives startAd.html, "mid" gives midAd.html, "end" gives endAd.html and "inapp" gives
     * inAppAd.html.
     */
    public static String showAt = "start";
    protected static boolean adCached = false;
    /**
     * Static table keyed by zone id and shared across controllers; in this class its only use is
     * to remove the current zoneId's entry when the user picks Exit in the data-unavailable
     * dialog.
     */
    private static Hashtable<String, byte[]> zoneCache = new Hashtable<String, byte[]>();

    /**
     * Picks the displayRunnable branch: 0 builds the waiting layout, 1 hides the spinner, 2
     * handles a timeout, 3 hides the close button, 4 preloads or shows the ad, 5 starts the skip
     * countdown, 6 clears the screen, 7 shows the retry dialog and 8 forces the close button
     * visible. States 5 and 7 reset it to -1, so running the runnable again without setting a new
     * state does nothing.
     */
    private int adState;

    /**
     * Built once by the first show pass and reused on later passes; state 6 empties it with
     * removeAllViews but keeps the object.
     */
    private RelativeLayout mainLayout;
    private ImageView closeButton;
    private RelativeLayout.LayoutParams mainLayoutParams;
    private RelativeLayout.LayoutParams componentLayoutParams;
    /**
     * Layout params for adCacheView; they are computed only when that view is first created, so
     * later changes to the banner size do not resize an existing cache view.
     */
    private RelativeLayout.LayoutParams cachedLP;
    private TextView skipDelayTextView;
    private ProgressBar progressBar;
    /**
     * Preloaded view built with a final constructor argument of 1, where adComponentView uses 0;
     * the view is created once, and later cache passes only reload the file into it.
     */
    public OrmmaView adCacheView;
    public OrmmaView adComponentView;

    private Handler refreshHandler;
    /**
     * Created once and kept, so removeCallbacks can find the same instance that was posted before;
     * when run, it clears notifyUrls and calls invokeApplication.
     */
    private Runnable refreshRunnable;
    protected boolean adEnabled;
    protected boolean adShown;
    protected boolean cacheAdRequested;
    /**
     * Together with cacheAdRequested, showAdPending and cacheNextAd, this is a one-shot request
     * flag that the state-4 branch clears as it takes the work.
     */
    protected boolean componentRequested;
    protected String[] cachedAdRequestIds;
    /**
     * Multiplies banner sizes to get pixels, and the int cast drops the fraction; for example,
     * bannerWidth 320 and bannerHeight 50 at density 1.5 give 480 by 75.
     */
    protected float density;
    private final String domainPrefix = "a.";
    private final String baseDomain = "adnetwork.example";
    private String host = "";
    private Hashtable<String, String> notifyUrls = new Hashtable<String, String>();
    private Hashtable<String, String> cacheNotifyUrls = new Hashtable<String, String>();
    /**
     * Set to true after an ad is shown when the config bundle's cacheNextAd is true; together with
     * cacheDone, it sends the next state-4 pass into the cache branch.
     */
    private boolean cacheNextAd = false;
    private boolean showAdPending = false;
    private boolean adRequestPending = false;
    /**
     * Needed only in callback mode before cacheNextAd can be set; activity mode reads the config
     * flag without it.
     */
    private boolean cachingAllowed = false;
    protected long startTime = 0;
    private long stopTime = 0;
    private String adUrl = "";
    protected String zoneId = "";
    private int screenWidth = 0;
    private int screenHeight = 0;
    protected int bannerWidth = 0;
    protected int bannerHeight = 0;
    protected boolean cacheDone = false;
    protected boolean componentLoaded = false;
    private int timeoutCounter = 20;
    private int autoCloseTime = -1;
    /**
     * Message text of the state-7 dialog; tryAgainTxt and exitTxt are its two button labels.
     */
    private String dataNotAvailableMsg = "Data connection unavailable";
    private String tryAgainTxt = "Retry";
    private String exitTxt = "Exit";
    protected boolean adTobeDisplayed = false;
    private boolean isRetryTxtClicked = false;
    private boolean isCacheAvailable = true;
    protected boolean adPending = false;
    protected boolean adRefreshing = false;
    protected boolean adVisible = false;
    private String widgetUrl = "http://sns.adnetwork.example/sns/getWidget.php?";
    /**
     * Monitor that both show paths call notify on once the ad is up; notify wakes only one thread
     * waiting on it.
     */
    private Object adLock = new Object();
    /**
     * -1 means not yet chosen. The first refreshing show pass sets it to serverRefreshSeconds, or
     * to defaultAutoRefreshSeconds (60) while that is also -1, so 60 seconds becomes a 60000 ms
     * delay.
     */
    protected int autoRefreshSeconds = -1;
    private int serverRefreshSeconds = -1;
    private int defaultAutoRefreshSeconds = 60;
    /**
     * When false, the refresh runnable is still prepared and earlier postings are still cancelled,
     * but no new refresh is posted.
     */
    protected boolean allowAutoRefership = false;

    /**
     * Replaced from the cached orientation when a reused view is shown; only "landscape" or
     * "portrait", trimmed and compared without case, lock the activity, so "adaptive" leaves the
     * orientation alone.
     */
    private String orientation = "adaptive";
    private String adType = "billboard";
    private String requestedAdType = null;
    private String cacheOrientation = null;
    private String currentReqBillboard = "Billboard";
    private String currentReqApp = "Application";
    private String metadata = null;
    protected String impressionScript = null;
    protected String cacheImpressionScript = null;
    private boolean adFailedToLoad = false;
    /**
     * Controls the orientation step in the activity show path; the fresh-view path sets it back to
     * false after using it, but the reuse path does not.
     */
    private boolean adPageReady = false;
    private boolean orientationLockEnabled = true;
    private String baseUrl = "";
    private String baseUrlCacheAd = "";
    /**
     * Set only in state 2 and only when a callback exists to be told about the timeout.
     */
    private boolean timedOut = false;
    /**
     * Name under which jsInterface is added to each view; the appendExtraParams calls run only
     * while it is null or empty.
     */
    private String jsInterfaceName = "";
    private String epIntent = null;

    /**
     * Countdown shown on the skip text in state 5; each state-5 pass replaces it with a new timer.
     */
    public CylerenCountDownTimer countDownTimer = null;
    /**
     * Skip delay in seconds given to newly built views, taken from the cache in the constructor
     * when a String view marker is found.
     */
    public int skipDelay = 0;
    /**
     * Delay that the state-5 countdown uses: skipDelay for a fresh view, the cached value for a
     * reused one, 0 once the countdown ends or state 8 runs, and -1 means the countdown is not
     * started.
     */
    public int currentSkipDelay = 0;
    /**
     * Copy of currentSkipDelay that the countdown shows and decrements, so the start value stays
     * unchanged while the timer runs.
     */
    public int tempSkipDelay = 0;
    public String requestId = null;
    /**
     * When true, state 5 and the countdown's finish keep both the skip text and the close button
     * hidden.
     */
    public boolean showskipDelay = false;

    private String gameId = "";
    private String gameIdUrl = "http://in.sb.adnetwork.example/getGameId.php?";
    private boolean gameIdRequested = false;
    /**
     * HTML file most recently picked from showAt; the state-4 paths reload it.
     */
    private File file = null;

    // Updates the ad screen on the UI thread according to adState.
    final Runnable displayRunnable = new Runnable() {

        // The steps in each branch touch views, so the runnable must run on the UI thread. A
        // state-4 pass with none of its flags set matches no branch and does nothing.
        @Override
        @SuppressLint("NewApi")
        public void run() {

            // Any exception thrown while building the screen is reported to the manager under
            // "updateResultsRun" and ends with loadMainApp(200, false).
            try {
                // In activity mode the waiting layout fills the screen and becomes the content
                // view. Without an activity it is only built with a wrap-content height and is
                // never attached here.
                if (adState == 0) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    relativeLayout.setId(123);
                    relativeLayout
                            .setLayoutParams(adManager != null ? new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT)
                                    : new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT));
                    if (adManager != null) {

                        // The close button starts hidden and is shown later by states 2, 5 or 8.
                        // getIdentifier looks the drawable up by name in the host app's package,
                        // so the host app must ship a drawable with that name.
                        closeButton = new ImageView(adManager);
                        closeButton.setVisibility(View.INVISIBLE);
                        closeButton.setImageResource(adManager.getResources().getIdentifier(
                                "cyleren_close_advertisement", "drawable", adManager.getPackageName()));
                        RelativeLayout.LayoutParams mLP = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        closeButton.setLayoutParams(mLP);
                        relativeLayout.addView(closeButton);
                    }
                    // The spinner stays centred and visible until state 1 or a show pass hides it.
                    progressBar = new ProgressBar(context, null,
                            android.R.attr.progressBarStyle);
                    progressBar.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    progressBar.setLayoutParams(relativeLayoutParams);
                    relativeLayout.addView(progressBar);
                    if (adManager != null) adManager.setContentView(relativeLayout);

                    // This checks only that the key exists, not its value, while the refresh
                    // scheduling below also requires the value "yes".
                    if (cylerenConfigBundle.containsKey("refreshInterval")) {
                        adCallback.showProgressBar();
                    }

                    // Retry chosen in the "data unavailable" dialog: request the ad again
                    if (isRetryTxtClicked) {
                        // The flag is cleared before the request starts, so a later state-0 pass
                        // does not request again; loadAd runs on a new thread, off the UI thread.
                        isRetryTxtClicked = false;
                        new Thread() {
                            @Override
                            public void run() {

                                if (Defines.ENABLE_lOGGING) {
                                    Log.i("ad", "Calling getMetaData() outside function");
                                }
                                loadAd();
                            }
                        }.start();
                    }

                } else if (adState == 1) {
                    // Relies on state 0 having already created progressBar.
                    progressBar.setVisibility(View.INVISIBLE);
                } else if (adState == 6) {
                    // Resets the screen for a new ad: hides the close button, clears the component
                    // view, hides the spinner and removes every child of mainLayout.
                    if (closeButton != null) {
                        closeButton.setVisibility(View.INVISIBLE);
                    }
                    if (adComponentView != null) {
                        adComponentView.clearView();
                    }
                    if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if (mainLayout != null) {
                        mainLayout.removeAllViews();
                    }
                } else if (adState == 4 && cacheNextAd && cacheDone || adState == 4 && cacheAdRequested) {
                    // Prepare the cache view for the next ad
                    cacheAdRequested = false;
                    // This branch runs when (state is 4, cacheNextAd is set and cacheDone is set)
                    // or (state is 4 and cacheAdRequested is set), because && binds tighter than
                    // ||. It comes before the show branch, so when both kinds of flag are set,
                    // this pass preloads and the show flags wait for a later pass. Both flags are
                    // cleared first so the same preload is not started twice.
                    cacheNextAd = false;

                    if (Defines.ENABLE_lOGGING) {
                        Log.i("adsdk",
                                "&&&&&&&&SHOW_AD Called true:: " + cacheNextAd);
                    }
                    // Picks the HTML file by the static showAt before the view loads it; the same
                    // four values and names are used in the show path.
                    if (showAt.equals("start")) {
                        file = writeCacheFile(adBasePath, "startAd.html");
                    } else if (showAt.equals("mid")) {
                        file = writeCacheFile(adBasePath, "midAd.html");
                    } else if (showAt.equals("end")) {

                        file = writeCacheFile(adBasePath, "endAd.html");
                    } else if (showAt.equals("inapp")) {
                        file = writeCacheFile(adBasePath, "inAppAd.html");
                    }

                    if (adCacheView == null) {
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("CylerenAdController", "Creating adCacheView");
                        }
                        if (adManager != null) {
                            // Activity mode passes the manager both as context and as activity;
                            // the final argument 1 marks this view apart from the component view's
                            // 0.
                            adCacheView = new OrmmaView(adManager, CylerenAdController.this, adManager, 1);
                            adCacheView.setSkipDelay(skipDelay);
                        } else {
                            adCacheView = new OrmmaView(context, CylerenAdController.this, 1);
                            adCacheView.setSkipDelay(skipDelay);
                        }
                        // Sizes a banner from bannerWidth and bannerHeight scaled by density, and
                        // centres it horizontally when both are set and currentReqBillboard equals
                        // "Billboard". With only one size set, the other side wraps its content;
                        // with neither, both wrap.
                        if (adType != null && adType.equalsIgnoreCase("Banner")) {
                            if (bannerWidth > 0 && bannerHeight > 0) {
                                cachedLP = new RelativeLayout.LayoutParams((int) (bannerWidth * density), (int) (bannerHeight * density));
                                if (currentReqBillboard.equalsIgnoreCase("Billboard")) {
                                    cachedLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                }
                            } else if (bannerWidth > 0) {
                                cachedLP = new RelativeLayout.LayoutParams((int) (bannerWidth * density), ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (bannerHeight > 0) {
                                cachedLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (bannerHeight * density));
                            } else {
                                cachedLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        } else {
                            cachedLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        // A view that is not a banner is centred in its parent; a banner keeps at
                        // most the horizontal centring from above.
                        if (adType != null) {
                            if (!adType.equalsIgnoreCase("Banner")) {
                                cachedLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                            }
                        }

                        adCacheView.setLayoutParams(cachedLP);
                        // JavaScript is enabled and the interface is added before the file is
                        // loaded, so the page script can reach them from the start.
                        adCacheView.getSettings().setJavaScriptEnabled(true);
                        if (jsInterfaceName == null || jsInterfaceName.equals("")) {
                            appendExtraParams("CylerenAd");
                            appendExtraParams("ControllerInterface");
                        }
                        // Below API 17 page script could reach the bridge through reflection
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // On API 16 and below no interface is added, so the page gets no
                            // bridge there.
                            adCacheView.addJavascriptInterface(jsInterface, jsInterfaceName);
                        }

                    }

                    // When the file is missing, the view is hidden. Activity mode leaves through
                    // loadMainApp(404, false) and callback mode calls onLoadFailure. With no
                    // callback the runnable returns early and skips the impression step.
                    if (file.exists()) {
                        adCacheView.loadFile(file, baseUrlCacheAd);
                    } else {
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("adsdk", "file does not exists():: ");
                        }
                        if (adCacheView != null)
                            adCacheView.setVisibility(View.INVISIBLE);
                        if (adManager != null) {
                            loadMainApp(404, false);
                        } else {
                            if (adCallback == null) {
                                return;
                            }
                            adCallback.onLoadFailure();
                        }
                    }

                    // "null-impression" works as a marker for no impression. When a real script is
                    // present, only a flag variable is injected into the cache view, not the
                    // script itself.
                    if (impressionScript != null && !impressionScript.equals("null-impression")) {
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("adsdk", "inject 1:: " + impressionScript);
                        }
                        adCacheView.injectJavaScript("var cylerenIsCachingEnabled=1");
                    } else if (Defines.ENABLE_lOGGING) {
                        Log.i("adsdk", "Not inject 1:: " + impressionScript);
                    }
                } else if (adState == 4 && showAdPending || adState == 4 && componentRequested) {
                    // Show the ad, reusing a cached view when one is available
                    componentRequested = false;
                    // Runs when (state is 4 and showAdPending is set) or (state is 4 and
                    // componentRequested is set). Both flags are cleared at once so this show work
                    // is done once per request.
                    showAdPending = false;

                    // The constructor's cached view object is used as the component only when it
                    // is a WebView, and it is cast to OrmmaView; a String marker leaves
                    // adComponentView as it was.
                    if (adExpObject instanceof WebView) {

                        adComponentView = (OrmmaView) adExpObject;
                    }

                    if (adComponentView != null) {
                        // componentLoaded marks a shown view that was built earlier. It turns on
                        // the cached-orientation, notifyOnceCache and cached-media steps further
                        // down.
                        componentLoaded = true;
                    }

                    // mainLayout gets banner sizes by the same rules as the cache view, but
                    // without the centring rules.
                    if (mainLayout == null) {

                        if (Defines.ENABLE_lOGGING) {
                            Log.i("CylerenAdController", "Newly creating mainLayout");
                        }
                        mainLayout = new RelativeLayout(context);
                        if (adType != null && adType.equalsIgnoreCase("Banner")) {

                            if (bannerWidth > 0 && bannerHeight > 0) {
                                mainLayoutParams = new RelativeLayout.LayoutParams((int) (bannerWidth * density), (int) (bannerHeight * density));
                            } else if (bannerWidth > 0) {
                                mainLayoutParams = new RelativeLayout.LayoutParams((int) (bannerWidth * density), ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (bannerHeight > 0) {
                                mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (bannerHeight * density));
                            } else {
                                mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        } else {
                            mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        mainLayout.setLayoutParams(mainLayoutParams);
                    }

                    // No ready view exists, so a new one is built: it takes skipDelay, gets
                    // banner-sized params, enables script and the interface, then loads the file
                    // chosen by showAt.
                    if (adComponentView == null) {
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("CylerenAdController", "Creating adComponentView");
                        }
                        currentSkipDelay = skipDelay;
                        if (adManager != null) {

                            adComponentView = new OrmmaView(adManager, CylerenAdController.this, adManager, 0);
                            adComponentView.setSkipDelay(currentSkipDelay);

                        } else {
                            adComponentView = new OrmmaView(context, CylerenAdController.this, 0);
                            adComponentView.setSkipDelay(currentSkipDelay);
                        }

                        if (Defines.ENABLE_lOGGING) {
                            Log.i("AdSdk", "@@@adType::: " + adType);
                        }
                        if (adType != null && adType.equalsIgnoreCase("Banner")) {
                            if (bannerWidth > 0 && bannerHeight > 0) {
                                componentLayoutParams = new RelativeLayout.LayoutParams((int) (bannerWidth * density), (int) (bannerHeight * density));
                            } else if (bannerWidth > 0) {
                                componentLayoutParams = new RelativeLayout.LayoutParams((int) (bannerWidth * density), ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (bannerHeight > 0) {
                                componentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (bannerHeight * density));
                            } else {
                                componentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        } else {
                            componentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        adComponentView.setLayoutParams(componentLayoutParams);
                        adComponentView.requestFocus();
                        adComponentView.getSettings().setJavaScriptEnabled(true);
                        if (jsInterfaceName == null || jsInterfaceName.equals("")) {
                            appendExtraParams("CylerenAd");
                            appendExtraParams("ControllerInterface");
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            adComponentView.addJavascriptInterface(jsInterface, jsInterfaceName);
                        }
                        if (showAt.equals("start")) {
                            file = writeCacheFile(adBasePath, "startAd.html");
                        } else if (showAt.equals("mid")) {
                            file = writeCacheFile(adBasePath, "midAd.html");
                        } else if (showAt.equals("end")) {
                            file = writeCacheFile(adBasePath, "endAd.html");
                        } else if (showAt.equals("inapp")) {
                            file = writeCacheFile(adBasePath, "inAppAd.html");
                        }
                        // Both the fresh and the reused view get id 456, so code that looks the
                        // view up by id finds either one.
                        adComponentView.setId(456);
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("network", "loading file " + baseUrl);
                        }
                        // The fresh view loads with baseUrl, while the cache view uses
                        // baseUrlCacheAd. A missing file hides the view and leaves the same way as
                        // in the cache branch.
                        if (file.exists()) {

                            adComponentView.loadFile(file, baseUrl);
                        } else {
                            if (Defines.ENABLE_lOGGING) {
                                Log.i("adsdk", "file does not exists():: ");
                            }
                            if (adComponentView != null)
                                adComponentView.setVisibility(View.INVISIBLE);

                            if (adManager != null) {
                                loadMainApp(404, false);
                            } else {
                                if (adCallback == null) {
                                    return;
                                }
                                adCallback.onLoadFailure();
                            }
                        }

                        // The centring rule is added to the params object after setLayoutParams,
                        // and it takes effect at the next layout pass because the view holds that
                        // same object.
                        if (adType != null) {
                            if (!adType.equalsIgnoreCase("Banner")) {
                                componentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            }
                        }
                    } else {

                        // A reused view takes the cached skip delay, request id and impression.
                        // Each is removed from the cache after it is read, so none of them is used
                        // twice. The view is then bound to this controller, with the activity in
                        // activity mode or the context otherwise.
                        currentSkipDelay = getCacheADSkipDelay();
                        removeCacheADSkipDelay();

                        requestId = (String) CylerenManager.getInstance(context).getCachedRequestId();
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("adsdk", "requestId:: " + requestId);
                        }
                        removeCacheADRequestId();
                        if (adManager != null) {
                            adComponentView.setCacheViewActivity(adManager, CylerenAdController.this,
                                    adManager);

                        } else {
                            adComponentView.setCacheView(context, CylerenAdController.this);
                        }

                        String cachedImpression = CylerenManager.getInstance(context).getCachedImpression();
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("CylerenAdController", "Already Creating adComponentView:: " + cachedImpression);
                        }
                        // A real cached impression is injected and then removed. The
                        // "null-impression" marker is removed without injecting anything. A null
                        // value leaves the cache as it is.
                        if (cachedImpression != null && !cachedImpression.equals("null-impression")) {
                            adComponentView.injectJavaScript(cachedImpression);
                            CylerenManager.getInstance(context).removeCachedImpression();
                        } else if (cachedImpression != null && cachedImpression.equals("null-impression")) {
                            CylerenManager.getInstance(context).removeCachedImpression();
                        }

                        adComponentView.requestFocus();
                        adComponentView.getSettings().setJavaScriptEnabled(true);
                        if (jsInterfaceName == null || jsInterfaceName.equals("")) {
                            appendExtraParams("CylerenAd");
                            appendExtraParams("ControllerInterface");
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            adComponentView.addJavascriptInterface(jsInterface, jsInterfaceName);
                        }
                        adComponentView.setId(456);
                    }
                    // The spinner from state 0 is hidden only if it exists and is still visible.
                    if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    // Builds the activity screen: the ad view, a skip-delay label at the top
                    // right, and a full-width strip with id 123 holding the close button at the
                    // same corner. State 5 makes sure that only one of the label and the button is
                    // visible at a time.
                    if (adManager != null) {
                        if (Defines.ENABLE_lOGGING) {
                            Log.i("CylerenAdController", "Setting Content View ");
                        }
                        mainLayout.addView(adComponentView);
                        RelativeLayout ll1 = new RelativeLayout(adManager);
                        ll1.setId(123);
                        ll1.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                        skipDelayTextView = new TextView(adManager);
                        skipDelayTextView.setVisibility(View.INVISIBLE);
                        skipDelayTextView
                                .setBackgroundResource(adManager.getResources().getIdentifier(
                                        "cyleren_skipdelay", "drawable", adManager.getPackageName()));
                        // This first text has no space before the number; state 5 replaces it with
                        // "Skip in " and the count once the countdown starts.
                        skipDelayTextView.setText("Skip in" + currentSkipDelay);
                        RelativeLayout.LayoutParams mLP1 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mLP1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        skipDelayTextView.setLayoutParams(mLP1);

                        mainLayout.addView(skipDelayTextView);

                        closeButton = new ImageView(adManager);
                        closeButton.setVisibility(View.INVISIBLE);
                        closeButton.setImageResource(adManager.getResources().getIdentifier(
                                "cyleren_close_advertisement", "drawable", adManager.getPackageName()));
                        RelativeLayout.LayoutParams mLP = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        closeButton.setLayoutParams(mLP);
                        ll1.addView(closeButton);
                        mainLayout.addView(ll1);
                        // For a reused view, the cached orientation is read, removed and copied to
                        // the manager's adOrientation before the activity is locked. For a fresh
                        // view, the "cyleren_orientation" preferences are cleared, the activity is
                        // locked and the current orientation value is saved there.
                        if (adPageReady) {
                            if (componentLoaded) {
                                orientation = getCacheADOrientation();
                                removeCacheADOrientation();
                                CylerenManager.getInstance(context).adOrientation = orientation;
                                if (orientation != null && orientation.trim().equalsIgnoreCase("landscape")) {
                                    adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    if (Defines.ENABLE_lOGGING) {
                                        Log.i("orientation", "saving appOrientation landscape");
                                    }
                                } else if (orientation != null && orientation.trim().equalsIgnoreCase("portrait")) {
                                    adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    if (Defines.ENABLE_lOGGING) {
                                        Log.i("orientation", "saving appOrientation portrait");
                                    }
                                }
                            } else {
                                SharedPreferences preferences1;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    // MODE_MULTI_PROCESS is used from API 11 on so that other
                                    // processes of the app read the saved orientation; older
                                    // versions fall back to MODE_PRIVATE.
                                    preferences1 = context.getSharedPreferences("cyleren_orientation", Context.MODE_MULTI_PROCESS);
                                } else {
                                    preferences1 = context.getSharedPreferences("cyleren_orientation", Context.MODE_PRIVATE);
                                }
                                SharedPreferences.Editor ed = preferences1.edit();
                                // Clearing and committing before the put leaves at most one
                                // "orientation" key; when the value is neither landscape nor
                                // portrait, nothing is saved.
                                ed.clear().commit();

                                adPageReady = false;
                                if (orientation != null && orientation.trim().equalsIgnoreCase("landscape")) {
                                    adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    if (Defines.ENABLE_lOGGING) {
                                        Log.i("orientation", "saving appOrientation landscape");
                                    }
                                    ed.putString("orientation", "landscape").commit();
                                } else if (orientation != null && orientation.trim().equalsIgnoreCase("portrait")) {
                                    adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    if (Defines.ENABLE_lOGGING) {
                                        Log.i("orientation", "saving appOrientation portrait");
                                    }
                                    ed.putString("orientation", "portrait").commit();
                                }
                            }
                        }
                        // setContentView runs only after every child is added, so the activity
                        // shows the finished layout at once.
                        adManager.setContentView(mainLayout);

                        // From API 11 on, this replaces the StrictMode thread policy of the
                        // running thread with one that permits everything, and it stays in place
                        // after this pass.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                    .permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                        }

                        // For a reused view, any cached media is played again. The String "video"
                        // or "audio" starts playback with a null argument, and any other String
                        // only removes the cached type. A Bundle whose "action" equals
                        // "PLAY_VIDEO" or "PLAY_AUDIO" is played full screen with that Bundle.
                        if (componentLoaded) {

                            notifyOnceCache();
                            showSkipPageCache();
                            Object type = CylerenManager.getInstance(context).getCachedAdType();
                            if (type != null) {
                                if (type instanceof String) {
                                    if (type.equals("video")) {
                                        adComponentView.playVideoImpl(null);
                                    } else if (type.equals("audio")) {
                                        adComponentView.playAudioImpl(null);
                                    } else {
                                        removeCacheAdType();
                                    }
                                } else if (type instanceof Bundle) {
                                    String action = ((Bundle) type).get("action")
                                            .toString();
                                    if (action != null) {
                                        String actionValuePlay = "PLAY" + "_VIDEO";
                                        String actionValueAudioPlay = "PLAY" + "_AUDIO";
                                        if (action.equals(actionValuePlay)) {
                                            adComponentView.playVideoFullScreen(((Bundle) type));
                                        } else if (action.equals(actionValueAudioPlay)) {
                                            adComponentView
                                                    .playAudioFullScreenImpl(((Bundle) type));
                                        }
                                    }
                                }
                            }

                        }

                        // In activity mode the next-ad cache flag follows the config alone,
                        // without the cachingAllowed check used in callback mode.
                        if (cylerenConfigBundle.containsKey("cacheNextAd")
                                && cylerenConfigBundle.getBoolean("cacheNextAd")) {
                            cacheNextAd = true;
                        }

                        // notify is called only after the content view is set, so a thread waiting
                        // on adLock resumes once the ad is on screen.
                        synchronized (adLock) {
                            adLock.notify();
                        }
                    } else {
                        // Callback mode hands the component view to the host instead of attaching
                        // it; mainLayout is built but not used in this branch.
                        adCallback.onLoadSuccess(adComponentView);

                        if (cachingAllowed && cylerenConfigBundle.containsKey("cacheNextAd")
                                && cylerenConfigBundle.getBoolean("cacheNextAd")) {
                            cacheNextAd = true;
                        }
                        if (componentLoaded) {

                            notifyOnceCache();
                            showSkipPageCache();
                            Object type = CylerenManager.getInstance(context).getCachedAdType();
                            if (type != null) {
                                if (type instanceof String) {
                                    if (type.equals("video")) {
                                        adComponentView.playVideoImpl(null);
                                    } else if (type.equals("audio")) {
                                        adComponentView.playAudioImpl(null);
                                    } else {
                                        removeCacheAdType();
                                    }
                                } else if (type instanceof Bundle) {
                                    String action = ((Bundle) type).get("action")
                                            .toString();
                                    if (action != null) {
                                        String actionValuePlay = "PLAY" + "_VIDEO";
                                        String actionValueAudioPlay = "PLAY" + "_AUDIO";
                                        if (action.equals(actionValuePlay)) {
                                            adComponentView.playVideoFullScreen(((Bundle) type));
                                        } else if (action.equals(actionValueAudioPlay)) {
                                            adComponentView.playAudioFullScreenImpl(((Bundle) type));
                                        }
                                    }
                                }
                            }

                        }

                        synchronized (adLock) {
                            adLock.notify();
                        }

                        // Refresh needs refreshInterval set to "yes". For example, with
                        // autoRefreshSeconds and serverRefreshSeconds both at -1, the delay
                        // becomes 60 seconds and the runnable is posted for 60000 ms.
                        if (cylerenConfigBundle.containsKey("refreshInterval")
                                && cylerenConfigBundle.getString("refreshInterval").equals("yes")) {
                            if (autoRefreshSeconds == -1) {
                                autoRefreshSeconds = (serverRefreshSeconds == -1) ? defaultAutoRefreshSeconds
                                        : serverRefreshSeconds;
                            }
                            if (autoRefreshSeconds > 0) {
                                if (Defines.ENABLE_lOGGING) {
                                    Log.i("CylerenAdController", "Will try to get new ad after "
                                            + autoRefreshSeconds + " seconds ");
                                }
                                if (refreshRunnable == null) {
                                    refreshRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyUrls.clear();
                                            invokeApplication();
                                        }
                                    };
                                }
                                // The Handler is created on the first run, which is on the UI
                                // thread, so refreshes run on that looper. Any earlier posting is
                                // removed first, so at most one refresh is waiting.
                                if (refreshHandler == null) {
                                    refreshHandler = new Handler();
                                } else {
                                    refreshHandler.removeCallbacks(refreshRunnable);
                                }

                                if (allowAutoRefership) {
                                    if (Defines.ENABLE_lOGGING) {
                                        Log.i("abc",
                                                "Will try to get new Ad after "
                                                        + autoRefreshSeconds
                                                        + " seconds!! for zoneId "
                                                        + zoneId);
                                    }
                                    refreshHandler.postDelayed(refreshRunnable,
                                            autoRefreshSeconds * 1000);
                                }
                            }
                        }
                    }
                } else if (adState == 5) {
                    // The state is reset first, so a repeated run does not start a second
                    // countdown or listener until a new state is set.
                    adState = -1;

                    if (adManager != null) {

                        // Show the skip countdown, then the close button
                        if (closeButton != null && currentSkipDelay != -1) {
                            new Thread() {
                                @Override
                                public void run() {
                                    if (adManager != null) {
                                        adManager.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // There are three outcomes. If showskipDelay is set,
                                                // both controls stay hidden. A positive delay starts
                                                // the countdown. Zero shows the close button at
                                                // once.
                                                if (showskipDelay) {
                                                    closeButton.setVisibility(View.INVISIBLE);
                                                    skipDelayTextView.setVisibility(View.INVISIBLE);
                                                } else if (currentSkipDelay > 0) {
                                                    if (Defines.ENABLE_lOGGING) {
                                                        Log.i("adsdk", "currentSkipDelay " + currentSkipDelay);
                                                    }

                                                    tempSkipDelay = currentSkipDelay;
                                                    closeButton.setVisibility(View.INVISIBLE);
                                                    skipDelayTextView.setVisibility(View.VISIBLE);
                                                    skipDelayTextView.setText("Skip in " + tempSkipDelay);
                                                    // The timer runs for currentSkipDelay seconds with a
                                                    // tick every second; with 5, the total is 5000 ms,
                                                    // and each tick shows tempSkipDelay and then
                                                    // decrements it, giving 5, 4, 3 and so on.
                                                    countDownTimer = new CylerenCountDownTimer(currentSkipDelay * 1000, 1000L) {

                                                        @Override
                                                        public void onFinish() {
                                                            // If showskipDelay was set during the countdown, the
                                                            // view's skipdelay becomes the new currentSkipDelay
                                                            // and both controls stay hidden. Otherwise the label
                                                            // is hidden, the close button appears and both
                                                            // counters drop to 0.
                                                            if (Defines.ENABLE_lOGGING) {
                                                                Log.i("adsdk", "onFinish ");
                                                            }

                                                            if (showskipDelay) {
                                                                currentSkipDelay = adComponentView.skipdelay;
                                                                closeButton.setVisibility(View.INVISIBLE);
                                                                skipDelayTextView.setVisibility(View.INVISIBLE);
                                                            } else {
                                                                skipDelayTextView.setVisibility(View.INVISIBLE);
                                                                closeButton.setVisibility(View.VISIBLE);
                                                                currentSkipDelay = 0;
                                                                tempSkipDelay = 0;
                                                                skipDelayTextView.setText("");
                                                            }
                                                        }

                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            if (Defines.ENABLE_lOGGING) {
                                                                Log.i("adsdk", "onTick " + millisUntilFinished / 1000L);
                                                            }
                                                            // The post-decrement shows the current value before
                                                            // lowering it, so the label counts down by one on
                                                            // each tick.
                                                            skipDelayTextView.setText("Skip in " + tempSkipDelay--);

                                                        }

                                                    }.start();

                                                } else {
                                                    closeButton.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });

                                    }
                                }
                            }.start();
                        }
                        // Closing reads "showAt" from the config bundle, not the static field:
                        // "end", compared without case, leads to loadMainApp(103, false) and
                        // anything else to 102. Any video player is released first, so playback
                        // stops before the main app comes back.
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Defines.ENABLE_lOGGING) {
                                    Log.i("video", "Clicked on close button");
                                }

                                if (cylerenConfigBundle.getString("showAt").equalsIgnoreCase("end")) {
                                    if (adComponentView != null && adComponentView.videoPlayer != null) {
                                        adComponentView.videoPlayer.releasePlayer();
                                    }
                                    loadMainApp(103, false);
                                } else {
                                    if (adComponentView != null && adComponentView.videoPlayer != null) {
                                        adComponentView.videoPlayer.releasePlayer();
                                    }
                                    loadMainApp(102, false);
                                }

                            }
                        });
                    }
                } else if (adState == 8) {
                    // Only in activity mode: a close button that is not shown, either hidden
                    // itself or under a hidden parent, becomes visible and the skip delay goes to
                    // 0. It gets the same close handling as state 5.
                    if (adManager != null) {

                        if (closeButton != null && !closeButton.isShown()) {
                            currentSkipDelay = 0;
                            closeButton.setVisibility(View.VISIBLE);
                        }
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Defines.ENABLE_lOGGING) {
                                    Log.i("video", "Clicked on close button");
                                }

                                if (cylerenConfigBundle.getString("showAt").equalsIgnoreCase("end")) {
                                    if (adComponentView != null && adComponentView.videoPlayer != null) {
                                        adComponentView.videoPlayer.releasePlayer();
                                    }
                                    loadMainApp(103, false);
                                } else {
                                    if (adComponentView != null && adComponentView.videoPlayer != null) {
                                        adComponentView.videoPlayer.releasePlayer();
                                    }
                                    loadMainApp(102, false);
                                }

                            }
                        });
                    }
                } else if (adState == 2) {

                    // Timeout: the callback is told and timedOut is set only when a callback
                    // exists. In activity mode the close button appears after one second, and
                    // tapping it calls loadMainApp(101, false).
                    if (Defines.ENABLE_lOGGING) {
                        Log.i("sample", "Will try to show cancel button");
                    }
                    if (adCallback != null) {
                        adCallback.TimeOutOccured();
                        timedOut = true;
                    }

                    if (adManager != null) {
                        if (closeButton != null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    // The one-second wait runs on a helper thread so the UI thread
                                    // is not blocked; the button is then shown through
                                    // runOnUiThread.
                                    SystemClock.sleep(1000L);
                                    if (adManager != null) {
                                        adManager.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                closeButton.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                }
                            }.start();
                        }
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Defines.ENABLE_lOGGING) {
                                    Log.i("video", "Clicked on close button");
                                }
                                loadMainApp(101, false);
                            }
                        });
                    }
                } else if (adState == 3) {
                    // Hides the close button only in activity mode and only if it already exists.
                    if (adManager != null && closeButton != null) {
                        closeButton.setVisibility(View.INVISIBLE);
                    }
                } else if (adState == 7 && adManager != null) {
                    // Only in activity mode, and the dialog cannot be cancelled, so the user must
                    // choose Retry or Exit. Retry calls showWaitingScreen and sets the flag that
                    // the state-0 branch uses to request the ad again. Exit drops this zone's
                    // zoneCache entry when the config has a zoneId, then finishes the activity.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adManager);
                    alertDialogBuilder.setMessage(dataNotAvailableMsg);
                    alertDialogBuilder.setCancelable(false);

                    alertDialogBuilder.setPositiveButton(tryAgainTxt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showWaitingScreen();
                            isRetryTxtClicked = true;
                        }
                    });

                    alertDialogBuilder.setNegativeButton(exitTxt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (cylerenConfigBundle.containsKey("zoneId") && zoneCache.containsKey(zoneId)) {
                                zoneCache.remove(zoneId);
                            }
                            adManager.finish();
                        }
                    });

                    alertDialogBuilder.show();
                    // The state is reset after the dialog is shown, so running the runnable again
                    // does not open a second dialog.
                    adState = -1;
                }
            } catch (Exception e) {
                // The exception is reported before loadMainApp(200, false) so the failure is
                // recorded even if the fallback step throws.
                CylerenManager.getInstance(context).reportException(e, "updateResultsRun");
                loadMainApp(200, false);
                e.printStackTrace();
            }
        }
    };
    /**
     * Folder passed to writeCacheFile together with the HTML file name chosen by showAt.
     */
    private String adBasePath = "";
    private boolean cacheInProgress = false;
    private Context context;
    /**
     * Config values read by the runnable: "refreshInterval", "cacheNextAd", "showAt" and "zoneId".
     */
    public Bundle cylerenConfigBundle;
    /**
     * Receives results in callback mode: onLoadSuccess with the view, onLoadFailure,
     * showProgressBar and TimeOutOccured. Several branches check it for null before calling it.
     */
    private IAddCallback adCallback;
    private Handler uiHandler;
    private CylerenAdControllerInterface jsInterface;
    private SharedPreferences sessionPrefs;
    /**
     * Cached object taken from the manager in the constructor: a WebView is later shown as the
     * component, and a String only marks that a cached skip delay and request id exist.
     */
    private Object adExpObject;
    /**
     * Null means callback mode; every branch that sets content, changes orientation or shows the
     * close button or dialog checks it first.
     */
    private CylerenAdManager adManager;

    /**
     * Sets up one controller. The host is built from its two parts only while it is empty, and
     * zoneId is trimmed from the manager's config. uiHandler is tied to the constructing thread's
     * looper. The screen size is copied from CylerenAdManager's static device size.
     */
    @SuppressLint("InlinedApi")
    public CylerenAdController(Context context, CylerenAdManager adManager) {
        if (host != null && host.equals("")) {
            appendHost("a.");
            appendHost("adnetwork.example");
        }
        this.context = context;
        this.adManager = adManager;
        clearAdPanel();
        if (adManager != null && adManager.configBundle.getString("zoneId") != null) {
            this.zoneId = adManager.configBundle.getString("zoneId").trim();
        }
        uiHandler = new Handler();
        jsInterface = new CylerenAdControllerInterface();
        screenWidth = CylerenAdManager.deviceWidth;
        screenHeight = CylerenAdManager.deviceHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The session preferences use MODE_MULTI_PROCESS from API 11 on so that other
            // processes read the same values, with MODE_PRIVATE on older versions.
            sessionPrefs = context.getSharedPreferences("cyleren_unique_add_app_session", Context.MODE_MULTI_PROCESS);
        } else {
            sessionPrefs = context.getSharedPreferences("cyleren_unique_add_app_session", Context.MODE_PRIVATE);
        }

        // Reuse an ad view left over from an earlier session, if any
        adExpObject = CylerenManager.getInstance(context).getCachedAdView();
        // The cached view is removed from the manager as soon as it is read, so only one
        // controller takes it. A String marker also takes and removes the cached skip delay and
        // request id; a WebView is kept for the next show pass.
        if (adExpObject != null) {

            CylerenManager.getInstance(context).removeCachedAdView();
            if (adExpObject instanceof String) {
                skipDelay = getCacheADSkipDelay();
                removeCacheADSkipDelay();

                requestId = (String) CylerenManager.getInstance(context).getCachedRequestId();
                if (Defines.ENABLE_lOGGING) {
                    Log.i("adsdk", "requestId:: " + requestId);
                }
                removeCacheADRequestId();
            }
        }
    }
}
