/*
 * Runs one ad session. invokeApplication reads the config bundle, builds the request URL from the
 * WebView user agent, scale and screen size, then gets the advertising ID, on a background thread
 * if it is not yet cached, before posting the waiting state. Screen changes follow one pattern: a
 * caller sets adState and then posts displayRunnable on uiHandler. A one-second SimpleTask
 * enforces the load timeout and auto close, and loadMainApp ends the session by clearing cached
 * zone data and finishing the adManager activity. CylerenAdControllerInterface is the JavaScript
 * bridge that collects impression URLs into notifyUrls and cacheNotifyUrls and fires each one
 * once.
 */
package mobi.cyleren.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mobi.cyleren.org.ormma.controller.Defines;
import mobi.cyleren.org.ormma.controller.util.OrmmaPlayer;
import mobi.cyleren.org.ormma.view.OrmmaView;

/**
 * Fields are shared between the UI thread, the Timer thread running SimpleTask, the background
 * threads started here and the JavaScript bridge threads, all of which read and write them
 * directly.
 */
public class CylerenAdController implements CylerenConstants {

    private Context context;

    private CylerenAdManager adManager;
    /**
     * When adManager is set, invokeApplication replaces this with adManager.configBundle on every
     * call. Otherwise it must already be set before invokeApplication, requestAddView or
     * resumeRefresh run, because they dereference it without a null check.
     */
    public Bundle cylerenConfigBundle;
    private IAddCallback adCallback;
    public OrmmaView adComponentView;
    public OrmmaView adCacheView;
    /**
     * Created when the controller is constructed, so it posts to that thread's looper. Posts from
     * the timer and bridge threads therefore run displayRunnable on that thread.
     */
    private Handler uiHandler = new Handler();

    private boolean retryPending;
    private boolean autoRefresh;
    /**
     * Taken from the "frameAd" config key. Keeps its previous value when the key is absent.
     */
    private boolean cacheEnabled;
    /**
     * Taken from the "renderAd" config key. Keeps its previous value when the key is absent.
     */
    private boolean renderAd;
    protected boolean cacheReady;
    private boolean cacheAllowed;

    protected static boolean globalFlag;

    protected boolean adShown;
    protected boolean adLoaded;
    protected boolean adEnabled;
    protected float density;
    protected boolean feedEnabled;

    /**
     * Values written here are 0 for waiting, 2 after a load timeout, 5 for the skip page, 6 when
     * the session ends and 8 for close. Every write is followed by a post of displayRunnable.
     */
    private int adState;

    protected static boolean adCached = false;
    protected String zoneId;
    private String adUrl;

    private int screenWidth;
    private int screenHeight;

    protected int bannerWidth;
    protected int bannerHeight;
    private WebView webView;
    private String userAgent;
    protected boolean adLoaded2;
    private Handler refreshHandler;
    private Runnable refreshRunnable;
    private Timer timer;
    protected int refreshSeconds;
    /**
     * A value of -1 means no interval was chosen. resumeRefresh then falls back to
     * defaultRefreshSeconds.
     */
    private int configRefreshSeconds;
    private int defaultRefreshSeconds;
    protected boolean refreshEnabled;
    protected boolean adDisplayed;
    /**
     * Set when SimpleTask marks the ad displayed. A value of 0 disarms the auto-close check.
     */
    private long lastCheckTime;
    /**
     * A value of 0 disables the load timeout check in SimpleTask.
     */
    protected long startTime;
    private int timeoutSeconds;
    /**
     * A value of -1 disables auto close entirely.
     */
    private int autoCloseSeconds;
    protected boolean initialized;
    private String host;
    private String orientation;
    private String downloadUrl;

    protected String impressionScript;


    public int skipDelay;
    public String requestId;

    /**
     * Static, so every controller shares it. It is overwritten from the config on each
     * invokeApplication and becomes null when the bundle has no "showAt" key.
     */
    public static String showAt = "start";

    /**
     * Each key is an impression URL. Its value is "false" until the URL has been requested and
     * "true" afterwards, so the table both removes duplicates and records which URLs have fired.
     */
    private Hashtable<String, String> notifyUrls = new Hashtable<String, String>();
    /**
     * Uses the same "false"/"true" scheme as notifyUrls. SaveUrlsOnce copies its keys into
     * adCacheUrls.
     */
    private Hashtable<String, String> cacheNotifyUrls = new Hashtable<String, String>();
    protected String[] adCacheUrls;
    /**
     * Static and keyed by zoneId, so it is shared across controllers. loadMainApp removes the
     * current zone's entry.
     */
    private static Hashtable<String, byte[]> zoneCache = new Hashtable<String, byte[]>();

    /**
     * Static, so once one lookup succeeds, later invokeApplication calls skip the background
     * lookup and build the request straight away.
     */
    private static String advertisingId = null;

        /**
         * Must run on the UI thread because it creates a WebView. Any exception is reported to
         * CylerenManager instead of propagated, so a failure partway through leaves the earlier
         * steps applied.
         */
        @SuppressLint({ "DefaultLocale", "InlinedApi" })
        public void invokeApplication() {

            try {

                if (Defines.ENABLE_lOGGING)
                    Log.i("cyleren", "invoke application called!!");

                if (adManager != null) {
                    // The bundle is refreshed first because every later step reads from it.
                    cylerenConfigBundle = adManager.configBundle;
                }
                loadOrmmaScript(context, "cyleren_ormmaReady_A-AN-2.0.1.js");
                loadOrmmaScript(context, "ormma_A-AN-2.0.1.js");
                loadOrmmaScript(context, "ormma_bridge_A-AN-2.0.1.js");
                loadOrmmaScript(context, "cyleren_Cache_ormmaReady_A-AN-2.0.1.js");
                 // Bundle.getString returns null for a missing key, so showAt is cleared when the
                 // config omits it.
                 showAt = cylerenConfigBundle.getString("showAt");
                if (cylerenConfigBundle.containsKey("renderAd")) {
                    renderAd = cylerenConfigBundle.getBoolean("renderAd");
                }
                if (cylerenConfigBundle.containsKey("frameAd")) {
                    cacheEnabled = cylerenConfigBundle.getBoolean("frameAd");
                }

                SharedPreferences.Editor editor1;
                // MODE_MULTI_PROCESS exists only from Honeycomb onward, so older devices open the
                // same file with MODE_PRIVATE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    editor1 = context.getSharedPreferences("cyleren_orientation",
                            Context.MODE_MULTI_PROCESS).edit();
                } else {
                    editor1 = context.getSharedPreferences("cyleren_orientation",
                            Context.MODE_PRIVATE).edit();
                }
                // Clears the saved orientation first, so a config without "ro" leaves nothing
                // behind from an earlier ad.
                editor1.clear().commit();

                if (cylerenConfigBundle.getString("ro") != null
                        && adManager != null) {
                    // "l" locks the activity to landscape, and any other non-null value locks it
                    // to portrait. The choice is also saved under the "orientation" key.
                    if (cylerenConfigBundle.getString("ro").equals("l")) {
                        adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        if (Defines.ENABLE_lOGGING)
                            Log.i("orientation", "saving appOrientation landscape");
                        editor1.putString("orientation", "landscape").commit();

                    } else {
                        adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (Defines.ENABLE_lOGGING)
                            Log.i("orientation", "saving appOrientation portrait");
                        editor1.putString("orientation", "portrait").commit();
                    }
                }

                adEnabled = true;
                // Cancelling the previous timer keeps repeated calls, such as those from the
                // refresh runnable, from stacking several SimpleTasks. A cancelled Timer cannot be
                // rescheduled, so a new one is created.
                if (timer != null)
                    timer.cancel();
                timer = new Timer();
                // The first check runs immediately, then once every 1000 ms on the timer's own
                // thread.
                timer.scheduleAtFixedRate(new SimpleTask(), 0, 1000);

                if (adManager != null) {
                    // This WebView is never shown. It is only used to read the default user agent
                    // string and the scale factor.
                    webView = new WebView(adManager.getApplicationContext());
                } else {
                    webView = new WebView(context);
                }
                userAgent = webView.getSettings().getUserAgentString();
                // getScale returns the WebView's current scale factor, which is sent as the zf
                // parameter.
                density = webView.getScale();

                if (Defines.ENABLE_lOGGING)
                    Log.i("cyleren", "zoomFactor is " + density);
                if (Defines.ENABLE_lOGGING)
                    Log.i("cyleren", "User Agent Screen is " + userAgent);

                // Each value is URL-encoded as UTF-8. The host comes from the host field.
                adUrl = "http://" + host + "/delivery/adapi.php?ua="
                        + URLEncoder.encode(userAgent, "UTF-8") + "&vr="
                        + URLEncoder.encode("A-AN-2.2.7", "UTF-8")
                        + "&app=1&ml=html&zf="
                        + URLEncoder.encode(density + "", "UTF-8");
                // The smaller screen side is always sent as the width
                if (screenWidth < screenHeight) {

                    appendParam("&sw=");
                    appendParam(screenWidth + "");
                    appendParam("&sh=");
                    appendParam(screenHeight + "");

                }
                else {
                    // Landscape and square screens land here with the sides swapped. For example,
                    // 1920x1080 gives sw=1080 and sh=1920, the same as a 1080x1920 portrait
                    // screen.
                    appendParam("&sw=");
                    appendParam(screenHeight + "");

                    adUrl += "&sh=" + screenWidth;
                }
                appendExtraParams();

                // Both branches end with the same three steps. The second branch only gets there
                // after the advertising ID lookup has finished on a background thread.
                if (advertisingId != null) {
                    appendEmbedParams();
                    showWaitingScreen();
                    retryPending = true;
                } else {
                    if (Defines.ENABLE_lOGGING)
                    {
                        Log.d("cyleren", "Will try to fetch Advertiser ID");
                    }
                    new Thread() {
                        public void run() {
                            Activity activity = null;
                            if (adManager != null) {
                                activity = adManager;
                            }
                            else if (context instanceof Activity) {
                                activity = (Activity) context;
                            }
                            // With neither an adManager nor an Activity context, the thread
                            // returns before posting anything. In that case appendEmbedParams and
                            // the waiting screen never run for this request.
                            if (activity == null) {
                                return;
                            }

                            try {
                                // Play Services is reached through reflection, so the code runs
                                // without that library. Missing classes or methods land in the
                                // empty catch blocks below, advertisingId stays null, and the
                                // request still goes ahead.
                                Class utilClass = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
                                Method isGooglePlayServicesAvailableMethod = utilClass.getMethod("isGooglePlayServicesAvailable", Context.class);
                                int isGooglePlayServicesAvailableMethodReturnValue = ((Number) isGooglePlayServicesAvailableMethod.invoke(null, activity)).intValue();
                                Class connectionResultClass = Class.forName("com.google.android.gms.common.ConnectionResult");
                                Field successField = connectionResultClass.getField("SUCCESS");
                                int connectionResultSuccessReturnValue = ((Number) successField.get(null)).intValue();

                                if (Defines.ENABLE_lOGGING) {
                                    Log.i("google", "connectionResultSuccessReturnValue:" + connectionResultSuccessReturnValue);
                                    Log.i("google", "isGooglePlayServicesAvailableMethodReturnValue:" + isGooglePlayServicesAvailableMethodReturnValue);
                                }

                                // The status code is compared with ConnectionResult.SUCCESS, which
                                // is also read by reflection.
                                if (isGooglePlayServicesAvailableMethodReturnValue == connectionResultSuccessReturnValue) {
                                    Class advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                                    Method getAdvertisingIdInfoMethod = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
                                    // getAdvertisingIdInfo is a blocking call that Play Services
                                    // rejects on the main thread, which is why this runs on a
                                    // separate thread.
                                    Object advertisingIdInfo = getAdvertisingIdInfoMethod.invoke(null, activity);
                                    Method getIdMethod = advertisingIdInfo.getClass().getMethod("getId", new Class[0]);
                                    String id = (String) getIdMethod.invoke(advertisingIdInfo);
                                    if (Defines.ENABLE_lOGGING) {
                                        Log.i("google", "ADVID is ====> " + id);
                                    }
                                    // Stored in the static field, so later requests from any
                                    // controller reuse it.
                                    advertisingId = id;
                                    if (advertisingId != null) {
                                        Log.d("cyleren", "Device Advertisement Id: " + advertisingId);
                                    }
                                }
                                else {
                                    if (Defines.ENABLE_lOGGING) {
                                        Log.i("google", "Cant get ADVID");
                                    }
                                }
                            } catch (ClassNotFoundException e) {
                            } catch (NoSuchMethodException e) {
                            } catch (IllegalAccessException e) {
                            } catch (IllegalArgumentException e) {
                            } catch (InvocationTargetException e) {
                            } catch (NoSuchFieldException e) {
                            } catch (Exception e) {
                            }

                            // Returns to the UI thread whether or not the lookup succeeded, so the
                            // request always continues once an Activity is known.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    appendEmbedParams();
                                    showWaitingScreen();
                                    retryPending = true;
                                }
                            });
                        }
                    }.start();
                }

            } catch (Exception e) {
                CylerenManager cylerenManager = CylerenManager.getInstance(context);
                cylerenManager.reportException(e, "invokeapplication");
            }
        }


    /**
     * Blocks the calling thread for up to 10 seconds. It returns true only if the checker has a
     * server address by the time join returns. If the check is still running at the timeout, the
     * result is false.
     */
    public boolean isInternetReachable() {
        boolean status = false;
        try {
            InternetChecker internetChecker = new InternetChecker(host);
            Thread thread = new Thread(internetChecker);
            thread.start();
            thread.join(10 * 1000);

            if (internetChecker.getServerAddress() != null) {
                status = true;
            }
        } catch (Exception e) {
            CylerenManager cylerenManager = CylerenManager.getInstance(context);
            cylerenManager.reportException(e, "isInternetReachable");
        }
        return status;
    }



    /**
     * Runs on the Timer thread every second. If the ad is still waiting (adState 0) more than
     * timeoutSeconds after startTime, it moves to state 2 and starts the auto-close clock. For
     * example, with timeoutSeconds 10 and autoCloseSeconds 5, the timeout fires about 11 s after
     * startTime and loadMainApp(101, false) runs about 5 s after that.
     */
    public class SimpleTask extends TimerTask {

        public void run() {
            if (startTime != 0) {
                if (System.currentTimeMillis()
                        - startTime > timeoutSeconds * 1000
                        && adState == 0) {
                    // startTime is cleared first so the timeout branch fires only once per
                    // request.
                    startTime = 0;
                    adDisplayed = true;
                    lastCheckTime = System.currentTimeMillis();
                    adState = 2;
                    uiHandler.post(displayRunnable);
                    // Returning here defers the auto-close check to the next tick.
                    return;
                }
            }
            if (adDisplayed && autoCloseSeconds != -1 && lastCheckTime != 0
                    && System.currentTimeMillis() - lastCheckTime >= autoCloseSeconds * 1000) {
                // Clears the clocks and the displayed flag before calling loadMainApp, so the
                // close fires once.
                lastCheckTime = 0;
                startTime = 0;
                adDisplayed = false;
                loadMainApp(101, false);
            }

        }
    }


    /**
     * Does nothing when adManager is null. Otherwise it posts state 6, drops the zone's cached
     * entry and the start and end HTML files, clears CylerenManager.activeAd and finishes the
     * activity, in that order. Any exception is printed and swallowed.
     */
    public void loadMainApp(int err, boolean status) {



        if (adManager != null) {
            try {
                adState = 6;
                uiHandler.post(displayRunnable);

                // The entry is only removed when the config has a "zoneId" key and the zone is
                // actually cached.
                if (cylerenConfigBundle.containsKey("zoneId") && zoneCache.containsKey(zoneId)) {
                    zoneCache.remove(zoneId);
                }
                deleteCacheFile("startAd.html");
                deleteCacheFile("endAd.html");

                CylerenManager cylerenManager = CylerenManager.getInstance(context);
                cylerenManager.activeAd = null;
                adManager.finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs the contents. It reads a serialized map of key to string list from the app-private
     * file "getAdFile.txt". A missing file or a wrong type is silently ignored, and the stream is
     * closed in finally.
     */
    @SuppressWarnings("unchecked")
    public void logGetAd() {
        ObjectInputStream input = null;
        try {
            input = new ObjectInputStream(context.openFileInput("getAdFile.txt"));
            Map<String, ArrayList<String>> map = (Map<String, ArrayList<String>>) input.readObject();

            for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {

                if (Defines.ENABLE_lOGGING)
                    Log.i("cyleren", "get ad key=>" + entry.getKey());
                ArrayList<String> values = entry.getValue();
                Iterator<String> iterator = values.iterator();
                while (iterator.hasNext()) {
                    String value = iterator.next();
                    if (Defines.ENABLE_lOGGING)
                        Log.i("cyleren", "get ad value=>" + value);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends the present_screen broadcast at most once per autoRefresh cycle, because the flag is
     * turned off in the same step. The cached impression URLs are then requested on a background
     * thread.
     */
    public void notifyOnceCache() {
        if (Defines.ENABLE_lOGGING)
            Log.i("cyleren", "notifyOnceCache got called:: ");

        if (adManager != null && autoRefresh) {
            autoRefresh = false;
            Log.i("ad", "Present Screen");
            context.sendBroadcast(new Intent("mobi.cyleren.ad.present_screen"));
        }

        new Thread() {
            public void run() {

                try {
                    if (Defines.ENABLE_lOGGING)
                        Log.i("cyleren",
                                "@@@@@@notifyOnceCache size is "
                                        + CylerenManager.getInstance(context).getCacheNotifyUrls().length);

                    // now download the urls

                    String[] urls = CylerenManager.getInstance(context).getCacheNotifyUrls();
                    // Both the manager's stored list and the local table are cleared before the
                    // loop, so a second call cannot request the same URLs again. An exception
                    // mid-loop drops the remaining URLs silently.
                    CylerenManager.getInstance(context).clearCacheNotifyUrls();
                    cacheNotifyUrls.clear();
                    // hit each url
                    int len = urls.length;
                    for (int i = 0; i < len; i++) {

                        String url = urls[i];
                        if (Defines.ENABLE_lOGGING)
                            Log.i("video", "Notifying impression");
                        // Blank entries are skipped. Only non-empty URLs are requested.
                        if (url.trim().length() > 0) {
                            makeHttpConnection(url, 2);
                        }
                    }
                } catch (Exception ie) {

                }
            }
        }.start();
    }


    /**
     * Hides the ad view. A full-screen session (adManager set) then ends with code 404, while an
     * embedded use reports onLoadFailure to the callback instead.
     */
    public void onReceiveError() {
        if (Defines.ENABLE_lOGGING)
            Log.i("cyleren", "onReceiveError:: ");
        if (adComponentView != null) {
            adComponentView.setVisibility(View.INVISIBLE);
        }
        if (adManager != null)
        {
            loadMainApp(404, false);
        } else if (adCallback != null)
        {
            adCallback.onLoadFailure();
        }
    }

    /**
     * This and the other remove and store methods forward to the CylerenManager singleton for this
     * context. The store variants pass this controller's current field values.
     */
    public void removeCacheADOrientation() {
        CylerenManager.getInstance(context).removeCacheADOrientation();
    }

    public void removeCacheADRequestId() {
        CylerenManager.getInstance(context).removeCacheADRequestId();

    }

    public void removeCacheADSkipDelay() {
        CylerenManager.getInstance(context).removeCacheADSkipDelay();
    }

    public void removeCacheAdType() {
        CylerenManager.getInstance(context).removeCacheAdType();

    }

    public void removeCacheDownloadNetworkUrl() {
        CylerenManager.getInstance(context).removeCacheDownloadNetworkUrl();
    }

    public void removeCachePlayer() {
        CylerenManager.getInstance(context);
        CylerenManager.removeCachePlayer();

    }

    public void removePostActionUrl() {
        CylerenManager.getInstance(context).removePostActionUrl();
    }

    /**
     * Two gates run before any request is made. The first compares the first three digits of the
     * network operator code (the MCC) with the comma-separated "mccExclusionList". For example,
     * operator "40445" with list "404, 405" matches "404" and returns without a request. An empty
     * operator code skips this check.
     */
    public void requestAddView() {
        if (cylerenConfigBundle.containsKey("mccExclusionList")) {
            String exclude = cylerenConfigBundle.getString("mccExclusionList");
            if (exclude != null && exclude.trim().length() > 0) {
                String[] mccList = exclude.split(",");
                String isoCode = null;
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Telephony failures are swallowed, which leaves isoCode null and skips the
                    // MCC check.
                    isoCode = telephonyManager.getNetworkOperator();
                } catch (Exception ex) {

                }
                if (isoCode != null && isoCode.trim().length() > 0) {

                    String mcc = isoCode.substring(0, 3);

                    for (int i = 0; i < mccList.length; i++) {
                        if (mccList[i].trim().equals(mcc.trim())) {
                            return;
                        }
                    }
                }

            }
        }

        if (cylerenConfigBundle.containsKey("blockAds")) {
            String blockAds = cylerenConfigBundle.getString("blockAds");
            // Boolean.parseBoolean accepts "true" in any case and treats null or anything else as
            // false. Only when it is true does checkAdFlags get to block the request.
            if (Boolean.parseBoolean(blockAds)) {
                if (checkAdFlags()) {
                    return;
                }
            }
        }
        refreshEnabled = true;
        invokeApplication();
    }



    /**
     * Does nothing unless the config has a "refreshInterval" key. A refreshSeconds of -1 is
     * resolved from the config value, or from the default when that is also -1. For example,
     * config -1 and default 30 gives a new ad in 30 s. A non-positive result schedules nothing.
     */
    public void resumeRefresh() {

        refreshEnabled = true;// enable Auto Refresh
        if (cylerenConfigBundle.containsKey("refreshInterval")) {
            if (refreshSeconds == -1) {
                refreshSeconds = configRefreshSeconds == -1 ? defaultRefreshSeconds
                        : configRefreshSeconds;
            }
            if (refreshSeconds > 0) {
                if (Defines.ENABLE_lOGGING)
                    Log.i("CylerenAdController", "Will try to get new ad after " + refreshSeconds + " seconds ");
                // The runnable clears notifyUrls before requesting again, so the next ad's
                // impression URLs can fire even if they repeat earlier ones.
                if (refreshRunnable == null) {
                    refreshRunnable = new Runnable() {
                        public void run() {
                            notifyUrls.clear();
                            invokeApplication();

                        }
                    };
                }
                // Removing any pending post before posting again keeps exactly one refresh queued.
                // A newly created Handler binds to the calling thread's looper.
                if (refreshHandler == null) {
                    refreshHandler = new Handler();
                } else {
                    refreshHandler.removeCallbacks(refreshRunnable);
                }

                if (refreshEnabled) {
                    if (Defines.ENABLE_lOGGING) {
                        Log.i("abc", "Will try to get new Ad after "
                                + refreshSeconds + " seconds!! for zoneId "
                                + zoneId);
                    }
                    refreshHandler.postDelayed(refreshRunnable,
                            refreshSeconds * 1000);
                }
            }
        }
    }


    public void sendDownloadNotificationToServer(String url,int flag) {
        if (Defines.ENABLE_lOGGING)
            Log.i("CylerenAdController", "Sending download info to server on URL \n" + url);
        makeHttpConnection(url,flag);
    }


    public void showClose() {
        adState = 8;
        uiHandler.post(displayRunnable);
    }

    public void showSkipPageCache() {
        adState = 5;
        uiHandler.post(displayRunnable);
    }

    public void showSkipPage_onpageFinished() {
        adState = 5;
        uiHandler.post(displayRunnable);
    }

    public void showWaitingScreen() {
        adState = 0;// When the call is made to get ad..
        uiHandler.post(displayRunnable);
    }


    /**
     * Nulls both references so the next resumeRefresh builds a fresh handler and runnable.
     * refreshEnabled is cleared even when nothing was scheduled.
     */
    public void stopRefresh() {
        refreshEnabled = false;// stop Auto Refresh
        if (refreshHandler != null && refreshRunnable != null) {
            if (Defines.ENABLE_lOGGING)
                Log.i("abc", "Stopping Refresh and Cancelling Runnable");
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler = null;
            refreshRunnable = null;
        }
    }

    public void storeCacheADOrientation() {

        CylerenManager.getInstance(context).storeCacheADOrientation(orientation);
    }

    public void storeCacheADRequestId() {

        CylerenManager.getInstance(context).storeCacheADRequestId(requestId);
    }

    public void storeCacheADSkipDelay() {
        CylerenManager.getInstance(context).storeCacheADSkipDelay(skipDelay);
    }

    public void storeCacheAdType(Object obj) {
        CylerenManager.getInstance(context).storeCacheAdType(obj);
    }
    public void storeCacheAdView() {
        CylerenManager.getInstance(context).storeCacheAdView(adCacheView);
    }

    public void storeCacheDownloadNetworkUrl() {
        // A null downloadUrl is not stored.
        if (downloadUrl != null) {
            CylerenManager.getInstance(context).storeCacheDownloadNetworkUrl(downloadUrl);
        }
    }

    public void storeCacheImpressionHeader() {
        CylerenManager.getInstance(context).storeCacheImpressionHeader(impressionScript);
    }
    public void storeCachePlayer(OrmmaPlayer ormmaPlayer) {
        CylerenManager.getInstance(context).storeCachePlayer(ormmaPlayer);
    }

    public void storePostActionUrl(String url) {
        CylerenManager.getInstance(context).storePostActionUrl(url);

    }

    public class CylerenAdControllerInterface {

        @JavascriptInterface
        public void addNotifyUrlsToHashTable(String url) {

            // The first add wins, so a URL that has already fired keeps its "true" mark.
            if (!notifyUrls.containsKey(url)) {
                notifyUrls.put(url, "false");
            }

        }

        @JavascriptInterface
        public void addNotifyUrlsToHashTable(String url, String originalKey) {
            // Duplicates are checked on the full URL after the hash is appended. The same base URL
            // with different keys is therefore stored twice.
            String hashedKey = md5Hex(originalKey);
            url = url + "&ah=" + encodeSpecialChars(hashedKey);
            if (!notifyUrls.containsKey(url)) {
                notifyUrls.put(url, "false");
            }
        }


        /**
         * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
         * charset, or "" if MD5 fails. The mask after the shift is needed because bytes are
         * signed. For example, 0xA3 is -93, and -93 >> 4 sign-extends to 0xFA, which masks to 0xA,
         * giving "a3".
         */
        private String md5Hex(String message) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] messageBytes = message.getBytes();
                md.update(messageBytes);
                byte[] hash = md.digest();
                char[] hexChars = new char[hash.length * 2];
                char[] hexConstants = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                int bit1 = 0;
                int bit2 = 0;
                int c = 0;
                for (byte b : hash) {
                    bit1 = (b >> 4) & 0x0f;
                    bit2 = b & 0x0f;
                    hexChars[c++] = hexConstants[bit1];
                    hexChars[c++] = hexConstants[bit2];
                }
                return new String(hexChars);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }


        @JavascriptInterface
        public void notify(String notifyUrl, String originalKey) {
            adLoaded = true;
            if (Defines.ENABLE_lOGGING) {
                Log.i("cyleren", "!!!Notifying Server for add click with url " + notifyUrl + " and signature " + originalKey);
            }
            originalKey = md5Hex(originalKey);
            notifyUrl += ("&ah=" + URLEncoder.encode(originalKey));
            makeHttpConnection(notifyUrl,2);
        }


        /**
         * Fires every notifyUrls entry that has not fired yet, on a new thread. The present_screen
         * broadcast goes out at most once per autoRefresh cycle.
         */
        @JavascriptInterface
        public void notifyOnce() {

            if (Defines.ENABLE_lOGGING)
                Log.i("cyleren", "Notify once got called:: ");

            if (adManager != null && autoRefresh) {
                autoRefresh = false;
                context.sendBroadcast(new Intent("mobi.cyleren.ad.present_screen"));
            }

            new Thread() {
                public void run() {

                    try {
                        if (Defines.ENABLE_lOGGING)
                            Log.i("cyleren",
                                    "@@@@@@notifyUrls size is "
                                            + notifyUrls.size());
                        for (String key : notifyUrls.keySet()) {
                            // Hashtable.put returns the previous value, so testing for "false" and
                            // marking the entry "true" happen in one call. Each URL is therefore
                            // requested once even if notifyOnce runs again.
                            if (notifyUrls.containsKey(key)
                                    && "false".equals(notifyUrls.put(key, "true"))) {
                                if (Defines.ENABLE_lOGGING)
                                    Log.i("video", "Notifying impression");
                                makeHttpConnection(key,2);
                            }
                        }

                    } catch (Exception ie) {

                    }
                }
            }.start();
        }

        @JavascriptInterface
        public void populateCacheNotifyUrlsToHashTable(String url) {
            if (!cacheNotifyUrls.containsKey(url)) {
                if (Defines.ENABLE_lOGGING)
                    Log.i("cyleren", "populate and store url!!!!!!!!!!" + url);
                cacheNotifyUrls.put(url, "false");
            }

        }

        @JavascriptInterface
        public void showMsg(String msg) {
            if (Defines.ENABLE_lOGGING)
                Log.i("cyleren", "showMsg is " + msg);

        }

        /**
         * The cacheAllowed flag is cleared on entry, so the skip page is posted once until
         * something sets the flag again.
         */
        @JavascriptInterface
        public void showSkipPage() {
            // show skip page..
            if (cacheAllowed) {
                cacheAllowed = false;
                Log.i("cyleren", "Inside JS showSkipPage ");
                adState = 5;
                uiHandler.post(displayRunnable);
            }
        }

        /**
         * Copies the current cacheNotifyUrls keys, in Hashtable iteration order, into adCacheUrls
         * and stores them in CylerenManager. The array is reallocated only when its length differs
         * from the table size. When the cache is not ready, it reports onLoadSuccess(null) on the
         * UI thread, which requires context to be an Activity.
         */
        @JavascriptInterface
        public void SaveUrlsOnce() {

            if (adCacheUrls == null || adCacheUrls.length != cacheNotifyUrls.size()) {
                adCacheUrls = new String[cacheNotifyUrls.size()];
            }

            if (adCacheUrls != null) {

                Iterator<String> itr = cacheNotifyUrls.keySet().iterator();
                int i = 0;
                String str;
                while (itr.hasNext()) {
                    str = itr.next();
                    adCacheUrls[i] = str;
                    i++;
                    if (Defines.ENABLE_lOGGING)
                        Log.i("cyleren", "SaveUrlsOnce adCacheUrls[i]:: " + adCacheUrls[i - 1]);
                }

                if (Defines.ENABLE_lOGGING)
                    Log.i("cyleren", "SaveUrlsOnce:: " + adCacheUrls.length);

                CylerenManager.getInstance(context).storeCacheNotifyUrls(adCacheUrls);
            }

            if (!cacheReady) {

                if (Defines.ENABLE_lOGGING)
                    Log.i("cyleren ", "GET AD response ");

                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (adCallback != null) {
                            if (Defines.ENABLE_lOGGING)
                                Log.i("cyleren ", "SaveUrlsOnce send callback to dev ");

                            adCallback.onLoadSuccess(null);
                        }

                    }
                });
            }
        }

    }
    /**
     * Posted on uiHandler after every adState change to update the screen.
     */
    final Runnable displayRunnable;

}
