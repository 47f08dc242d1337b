/*
 * Drives how one ad request is shown, either full screen inside an activity (when adManager is
 * set) or as a view handed back through IAddCallback. The constructor fills every field with
 * defaults and reads the zone id, screen size and session preferences. It also takes any ad object
 * that CylerenManager has already cached. All screen work happens in displayRunnable, which acts
 * on the current adState value: waiting screen, showing a cached or freshly loaded ad page, skip
 * countdown, close button, timeout and the no-data dialog. After an ad is shown, the runnable
 * wakes one thread blocked on cacheLock and may schedule a refresh that starts a new request.
 */
package mobi.cyleren.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.File;
import java.util.Hashtable;

import mobi.cyleren.org.ormma.controller.Defines;
import mobi.cyleren.org.ormma.view.OrmmaView;

public class CylerenAdController implements CylerenConstants {

	protected static boolean adCached;
	/**
	 * Static, so every controller shares it. Only "start", "mid", "end" and "inapp" choose the
	 * HTML file name given to writeCacheFile in state 4; any other value leaves adFile as it was.
	 */
	public static  String showAt="start";
	protected static boolean initialized = false;
	/**
	 * Static map of per-zone bytes keyed by zone id, shared across controllers. The Exit button of
	 * the no-data dialog drops the current zone's entry.
	 */
	private static Hashtable<String, byte[]> zoneCache = new Hashtable<String, byte[]>();

	// Display state handled by displayRunnable
	private int adState;
	/**
	 * Built once in state 4 and reused by later shows; state 6 empties it but keeps the object.
	 */
	private RelativeLayout mainLayout;
	/**
	 * Rebuilt in activity mode each time state 0 or state 4 lays out the screen, so listeners set
	 * in states 2, 5 and 8 attach to the latest instance.
	 */
	private ImageView closeButton;
	private RelativeLayout.LayoutParams mainLayoutParams;
	private RelativeLayout.LayoutParams componentLayoutParams;
	private RelativeLayout.LayoutParams cacheLayoutParams;
	private TextView skipDelayLabel;
	private ProgressBar              progressBar;
	/**
	 * The view for cached ads, created with mode argument 1 and reused once made. adComponentView
	 * is created with 0 or taken from cachedAdObject.
	 */
	public  OrmmaView adCacheView;
	public  OrmmaView adComponentView;
	/**
	 * Created on first use on the thread running displayRunnable; holds at most one pending
	 * refreshRunnable, because earlier posts are removed before each new one.
	 */
	private Handler refreshHandler;
	private Runnable refreshRunnable;

	protected boolean   adEnabled;
	protected boolean   adShown;
	protected boolean   feedEnabled;
	protected boolean   componentRequested;
	protected String[]  adCacheUrls;
	protected float     density;

	/**
	 * Used only when host is empty: both parts are passed to appendContent, prefix first.
	 */
	private final String             domainPrefix   = "a.";
	private final String             baseDomain     = "adserver.example";
	private String host;
	/**
	 * Cleared by refreshRunnable before each refresh request.
	 */
	private Hashtable<String, String> notifyUrls;
	private Hashtable<String, String> cacheNotifyUrls;
	/**
	 * Set after an ad is shown when the bundle has cacheNextAd true. The cached-ad branch of state
	 * 4 resets it, so a cached page is shown at most once per setting.
	 */
	private boolean nextAdCached;
	private boolean cacheShown;
	private boolean adLoadRequested;
	private boolean cacheEnabled;
	protected long      startTime;
	private long lastRequestTime;
	private String adUrl;
	protected String    zoneId;
	private int screenWidth;
	private int screenHeight;
	protected int         bannerWidth;
	protected int         bannerHeight;
	protected boolean     cacheReady;
	protected boolean     componentLoaded;
	private int timeoutSeconds;
	private int autoCloseSeconds;
	private String dataErrorMessage;
	private String retryLabel;
	private String exitLabel;
	protected boolean     adDisplayed;
	private boolean retryPending;
	private boolean autoRefresh;
	protected boolean     adClicked;
	protected boolean     adExpanded;
	protected boolean     adReloaded;
	private String widgetUrl;
	/**
	 * Monitor object: after an ad is shown, displayRunnable calls notify on it, which wakes a
	 * single thread waiting on it.
	 */
	private Object                   cacheLock;
	/**
	 * Left at -1 until the first refresh is planned. It then takes configRefreshSeconds, or
	 * defaultRefreshSeconds (60) if that is also -1.
	 */
	protected int         refreshSeconds;
	private int configRefreshSeconds;
	private int defaultRefreshSeconds;
	protected boolean     refreshEnabled;
	private String orientation;
	private String adType;
	private String adTypeAlt;
	private String adSubtype;
	private String billboardFormat;
	private String applicationFormat;
	private String directVideo;
	protected String      impressionScript;
	protected String      cacheMetadata;
	private boolean cacheLoaded;
	private boolean adPageReady;
	private boolean cacheAllowed;
	private String baseUrl;
	private String cacheBaseUrl;
	private boolean timedOut;
	private String jsInterfaceName;
	private String downloadUrl;
	/**
	 * Counts down the skip label in state 5; onFinish either shows the close button or, if
	 * showskipDelay was set meanwhile, keeps both hidden.
	 */
	public CylerenCountDownTimer countDownTimer;
	public int skipDelay;
	/**
	 * The delay in seconds for the ad now on screen. It is copied from skipDelay for a new view,
	 * or read from the cache for a reused one; -1 disables the countdown thread in state 5.
	 */
	public int currentSkipDelay;
	public int tempSkipDelay;
	public String requestId;
	public boolean showskipDelay;
	private String skipDelayLabelText;
	private String gameIdUrl;
	private boolean cacheInProgress;
	private File adFile;
	/**
	 * Final because anonymous classes inside it capture this controller. It creates and changes
	 * views, so it must run on the thread that owns them.
	 */
	final Runnable displayRunnable;
	private String adBasePath;
	private boolean responseGzipped;
	private Context                  context;
	public Bundle cylerenConfigBundle;
	private IAddCallback adCallback;
	/**
	 * A plain Handler bound to the Looper of the thread that runs the constructor.
	 */
	private Handler                  uiHandler;
	private CylerenAdControllerInterface    jsInterface;
	private SharedPreferences        sessionPrefs;
	private Object cachedAdObject;
	private CylerenAdManager                 adManager;

	/**
	 * Preconditions: activityContext must be an Activity, because of the cast below, and bundle
	 * must be non-null. The bundle is kept by reference, so defaults put into it here are visible
	 * to the caller.
	 */
	@SuppressLint("InlinedApi")
	public CylerenAdController(Context activityContext, Bundle bundle, IAddCallback callback) {

		host = "";
		notifyUrls = new Hashtable<String, String>();
		cacheNotifyUrls = new Hashtable<String, String>();
		nextAdCached     = false;
		cacheShown       = false;
		adLoadRequested  = false;
		cacheEnabled     = false;

		startTime=0l;
		lastRequestTime = 0l;
		adUrl = "";
		zoneId = "";

		screenWidth            = 0;
		screenHeight           = 0;
		bannerWidth           = 0;
		bannerHeight          = 0;
		cacheReady       = false;
		componentLoaded  = false;
		// Defaults: 20 seconds for the timeout setting and -1 for auto close.
		timeoutSeconds         = 20;
		autoCloseSeconds       = -1;

		dataErrorMessage = "Data connection unavailable";
		retryLabel = "Retry";
		exitLabel = "Exit";

		adDisplayed    = false;
		retryPending     = false;
		autoRefresh   = true;
		adClicked      = false;
		adExpanded     = false;
		adReloaded     = false;

		// Fixed endpoints kept as plain strings and not touched by the shown code.
		widgetUrl = "http://sns.adserver.example/sns/getWidget.php?";
		cacheLock = new Object();

		// -1 marks an interval not chosen yet; 60 seconds is the fallback.
		refreshSeconds        = -1;
		configRefreshSeconds   = -1;
		defaultRefreshSeconds  = 60;
		refreshEnabled        = false;

		// Defaults. adType "billboard" is not "Banner", so by default the ad views get
		// wrap-content size and CENTER_IN_PARENT.
		orientation           = "adaptive";
		adType    = "billboard";
		adTypeAlt = null;
		adSubtype = null;
		billboardFormat    = "Billboard";
		applicationFormat  = "Application";
		directVideo        = null;
		impressionScript= null;
		cacheMetadata   = null;

		cacheLoaded      = false;
		adPageReady      = false;
		cacheAllowed     = true;
		baseUrl = "";
		cacheBaseUrl = "";
		timedOut      = false;
		jsInterfaceName = "";
		downloadUrl             = null;

		countDownTimer          = null;
		skipDelay               = 0;
		currentSkipDelay        = 0;
		tempSkipDelay           = 0;
		requestId               = null;
		showskipDelay = false;

		skipDelayLabelText="";
		gameIdUrl = "http://in.sb.adserver.example/getGameId.php?";
		cacheInProgress  = false;
		adFile = null;

		// Dispatches on adState: 0 waiting screen, 1 hide spinner, 6 tear down, 4 show an ad, 5
		// skip countdown, 8 close button at once, 2 timeout, 3 hide close button, 7 no-data
		// dialog. Any other value, including -1, does nothing.
		displayRunnable = new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {

				// Any exception thrown while the runnable runs directly ends in the catch at the
				// bottom, which logs it and calls loadMainApp(200,false).
				try {					
					// The waiting screen fills the activity in activity mode; otherwise its height
					// wraps content.
					if( adState == 0) {
						RelativeLayout layoutWaiting = new RelativeLayout(context);
						layoutWaiting.setId(123);
						layoutWaiting.setLayoutParams((adManager != null ) ? new RelativeLayout.LayoutParams( 
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) : 
									new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

						if ( adManager != null ) {
							closeButton = new ImageView(adManager);
							closeButton.setVisibility(View.INVISIBLE);
							// The drawable is looked up by name in the host app's package at run
							// time, so the app must ship a drawable with that name.
							closeButton.setImageResource(adManager.getResources().getIdentifier("cyleren_close_advertisement", "drawable", adManager.getPackageName()));
							RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							closeButton.setLayoutParams(closeButtonParams);
							layoutWaiting.addView(closeButton);
						}

						progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
						progressBar.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						progressBar.setLayoutParams(progressBarParams);
						layoutWaiting.addView(progressBar);
						if ( adManager != null ) {
							adManager.setContentView(layoutWaiting);
						}

						// Only the presence of the key is checked here, not its value; adCallback
						// is used without a null check.
						if(cylerenConfigBundle.containsKey("refreshInterval")){
							adCallback.showProgressBar();
						}

						// Set by the Retry button of the dialog in state 7. The flag is cleared
						// before loadAd starts on a worker thread, so one tap gives one reload.
						if(retryPending) {
							retryPending=false;
							new Thread() {
								@Override
								public void run() {
									if (Defines.ENABLE_lOGGING)
										Log.i("ad", "Calling getMetaData() outside function");
									loadAd();
								}
							}.start();
						}
					}
					else if(adState == 1) {
						// Needs progressBar from an earlier state 0 pass; if it is still null, the
						// call throws and the catch below handles it.
						progressBar.setVisibility(View.INVISIBLE);
					} 
					else if(adState == 6) {

						// Teardown: each view is null-checked because state 6 can come before any
						// ad was built.
						if (closeButton != null) {
							closeButton.setVisibility(View.INVISIBLE);
						}

						if (adComponentView != null) {
							adComponentView.clearView();
						}

						if (progressBar != null) {
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.INVISIBLE);
						}

						if ( mainLayout != null ) {
							mainLayout.removeAllViews();
						}
					}
					else if ((adState == 4 && nextAdCached && cacheReady) || adState == 4 && feedEnabled) 
					{
						feedEnabled=false;
						nextAdCached=false;
						if(Defines.ENABLE_lOGGING)
							Log.i("cyleren","&&&&&&&&SHOW_AD Called true:: "+nextAdCached);
						
						// The file name follows showAt; adFile keeps its old value for any other
						// value.
						if(showAt.equals("start")){
							adFile = writeCacheFile(adBasePath,"startAd.html");
						}else if(showAt.equals("mid")){
							adFile = writeCacheFile(adBasePath,"midAd.html");
						}else if(showAt.equals("end")){
							adFile = writeCacheFile(adBasePath,"endAd.html");
						}else if(showAt.equals("inapp")){
							adFile = writeCacheFile(adBasePath,"inAppAd.html");
						}

						// The cache view is built and configured once; later passes only load a
						// new file into it.
						if (adCacheView == null) {
							if (Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Creating adCacheView");

							if (adManager != null) {
								adCacheView = new OrmmaView(adManager, CylerenAdController.this, adManager, 1);
								adCacheView.setSkipDelay(skipDelay);
							} else {
								adCacheView = new OrmmaView(context, CylerenAdController.this, 1);
								adCacheView.setSkipDelay(skipDelay);
							}

							// Banner sizes are scaled by density to pixels, for example 320 x 50
							// at density 2.0 gives 640 x 100. A missing side falls back to
							// WRAP_CONTENT.
							if(adType != null && adType.equalsIgnoreCase("Banner")){
								// Banner Based Ad
								if (bannerWidth > 0 && bannerHeight > 0) {
									cacheLayoutParams = new RelativeLayout.LayoutParams(
											(int) (bannerWidth * density), (int) (bannerHeight * density));
									// Horizontal centering only applies when both sides are given
									// and billboardFormat equals "Billboard" ignoring case.
									if(billboardFormat.equalsIgnoreCase("Billboard"))
										cacheLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
								} else if (bannerWidth > 0) {
									cacheLayoutParams = new RelativeLayout.LayoutParams(
											(int) (bannerWidth * density),
											LayoutParams.WRAP_CONTENT);
								} else if (bannerHeight > 0) {
									cacheLayoutParams = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											(int) (bannerHeight * density));
								} else {
									cacheLayoutParams = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
								}
							}else{
								cacheLayoutParams = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
							}

							// Interstitial
							if (adType != null && !adType.equalsIgnoreCase("Banner")) {
								cacheLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							}

							adCacheView.setLayoutParams(cacheLayoutParams);
							adCacheView.getSettings().setJavaScriptEnabled(true);

							// Runs only while jsInterfaceName is null or empty.
							if (jsInterfaceName == null || jsInterfaceName.equals("")) {
								appendExtraParams("CylerenAd");
								appendExtraParams("ControllerInterface");
							}
							// Below API 17 page script could reach the bridge through reflection
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								adCacheView.addJavascriptInterface(jsInterface,jsInterfaceName);
							}
						}

						// On a missing file the view is hidden and the failure is reported:
						// loadMainApp(404,false) with an activity, else onLoadFailure. With no
						// callback the method returns, skipping the impression step.
						if (adFile.exists()) {
							adCacheView.loadFile(adFile, cacheBaseUrl);
						} else {
							if (Defines.ENABLE_lOGGING)
								Log.i("cyleren", "file does not exists():: ");
							if (adCacheView != null) {
								adCacheView.setVisibility(View.INVISIBLE);
							}
							if (adManager != null) {
								loadMainApp(404,false);
							} else {
								if (adCallback == null) {
									return;
								}
								adCallback.onLoadFailure();
							}
						}

						// impressionScript only gates the call; what is injected is a fixed
						// variable assignment. "null-impression" is treated as no script.
						if (impressionScript != null && !impressionScript.equals("null-impression")) {
							if (Defines.ENABLE_lOGGING)
								Log.i("cyleren", "inject 1:: " + impressionScript);
							adCacheView.injectJavaScript("var cylerenIsCachingEnabled=1");
						} else {
							if (Defines.ENABLE_lOGGING)
								Log.i("cyleren", "Not inject 1:: " + impressionScript);
						}
					}
					else if ((adState == 4 && cacheShown)
							|| (adState == 4 && componentRequested)) 
					{
						componentRequested = false;
						cacheShown         = false;

						// A WebView left in cachedAdObject by the constructor is reused as the
						// component view; it must really be an OrmmaView or the cast throws.
						if(cachedAdObject instanceof WebView){
							adComponentView=(OrmmaView)cachedAdObject;
						}

						// componentLoaded marks a reused view. It later enables orientation from
						// cache, notifyOnceCache, showSkipPageCache and background playback.
						if (adComponentView != null) {
							componentLoaded = true;
						}

						// Creating the mainLayout
						if (mainLayout == null) {
							if (Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Newly creating mainLayout");
							mainLayout = new RelativeLayout(context);

							if(adType != null && adType.equalsIgnoreCase("Banner")){
								// Banner Based Ad
								if (bannerWidth > 0 && bannerHeight > 0) {
									mainLayoutParams = new RelativeLayout.LayoutParams(
											(int) (bannerWidth * density), (int) (bannerHeight * density));
								} else if (bannerWidth > 0) {
									mainLayoutParams = new RelativeLayout.LayoutParams(
											(int) (bannerWidth * density),
											LayoutParams.WRAP_CONTENT);
								} else if (bannerHeight > 0) {
									mainLayoutParams = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											(int) (bannerHeight * density));
								} else {
									mainLayoutParams = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
								}
							}else{
								mainLayoutParams = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
							}
							mainLayout.setLayoutParams(mainLayoutParams);
						}

						// Creating the adComponentView
						if (adComponentView == null) {
							if (Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Creating adComponentView");

							// A fresh view uses the skip delay set in the constructor, which for a
							// String cached ad came from the cache.
							currentSkipDelay = skipDelay;

							if (adManager != null) {
								adComponentView = new OrmmaView(adManager, CylerenAdController.this, adManager, 0);
								adComponentView.setSkipDelay(currentSkipDelay);
							} else {
								adComponentView = new OrmmaView(context, CylerenAdController.this, 0);
								adComponentView.setSkipDelay(currentSkipDelay);
							}

							if (Defines.ENABLE_lOGGING)
								Log.i("Cyleren", "@@@adType::: " + adType);

							if(adType != null && adType.equalsIgnoreCase("Banner")){
								// Banner Based Ad
								if (bannerWidth > 0 && bannerHeight > 0) {
									componentLayoutParams = new RelativeLayout.LayoutParams(
											(int) (bannerWidth * density), (int) (bannerHeight * density));
								} else if (bannerWidth > 0) {
									componentLayoutParams = new RelativeLayout.LayoutParams(
											(int) (bannerWidth * density),
											LayoutParams.WRAP_CONTENT);
								} else if (bannerHeight > 0) {
									componentLayoutParams = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											(int) (bannerHeight * density));
								} else {
									componentLayoutParams = new RelativeLayout.LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
								}
							}else{
								componentLayoutParams = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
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

							if(showAt.equals("start")){
								adFile = writeCacheFile(adBasePath,"startAd.html");
							}else if(showAt.equals("mid")){
								adFile = writeCacheFile(adBasePath,"midAd.html");
							}else if(showAt.equals("end")){
								adFile = writeCacheFile(adBasePath,"endAd.html");
							}else if(showAt.equals("inapp")){
								adFile = writeCacheFile(adBasePath,"inAppAd.html");
							}

							// The fixed id 456 is also given to a reused view below, so both paths
							// use the same id.
							adComponentView.setId(456);

							if(Defines.ENABLE_lOGGING)
								Log.i("network", "loading file "+baseUrl);
							if (adFile.exists()) {
								adComponentView.loadFile(adFile, baseUrl);
							} else {
								if (Defines.ENABLE_lOGGING)
									Log.i("cyleren", "file does not exists():: ");
								if (adComponentView != null) {
									adComponentView.setVisibility(View.INVISIBLE);
								}
								if (adManager != null) {
									loadMainApp(404,false);
								} else {
									if (adCallback == null) {
										return;
									}
									adCallback.onLoadFailure();
								}
							}

							// Interstitial
							if (adType != null && !adType.equalsIgnoreCase("Banner")) {
								componentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							}
						} else {
							// Ad already loaded, use existing object.
							currentSkipDelay = getCacheADSkipDelay();
							removeCacheADSkipDelay();

							requestId= (String) CylerenManager.getInstance(context).getRequestId();
							if(Defines.ENABLE_lOGGING)
								Log.i("cyleren","requestId:: "+requestId);
							removeCacheADRequestId();

							if (adManager != null) {
								// Rebinds the cached view to this controller and, in activity
								// mode, to the activity.
								adComponentView.setCacheViewActivity(adManager, CylerenAdController.this, adManager);
							} else {
								adComponentView.setCacheView(context,CylerenAdController.this);
							}


							String adimpressionScript= CylerenManager.getInstance(context).getImpressionScript();
							if (Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Already Creating adComponentView:: " + adimpressionScript);

							// A real impression script is injected once and cleared; the
							// "null-impression" marker is cleared without injection; null leaves
							// the manager alone.
							if (adimpressionScript != null	&& !adimpressionScript.equals("null-impression")) {
								adComponentView.injectJavaScript(adimpressionScript);
								CylerenManager.getInstance(context).clearImpression();
							} else if (adimpressionScript != null && adimpressionScript.equals("null-impression")) {
								CylerenManager.getInstance(context).clearImpression();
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

						if (progressBar != null) {
							if (progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.INVISIBLE);
						}

						// Activity mode: the ad view goes in first, then the skip label and the
						// close button, both aligned right and stacked over it.
						if (adManager != null) {
							// Ad activity, Set content view
							if (Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Setting Content View ");

							mainLayout.addView(adComponentView);

							RelativeLayout layoutWaiting = new RelativeLayout(adManager);
							layoutWaiting.setId(123);
							layoutWaiting.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

							// set skipDelay
							skipDelayLabel = new TextView(adManager);
							skipDelayLabel.setVisibility(View.INVISIBLE);
							skipDelayLabel.setBackgroundResource(adManager.getResources().getIdentifier("cyleren_skipdelay", "drawable", adManager.getPackageName()));
							skipDelayLabel.setText("Skip in" + currentSkipDelay);
							RelativeLayout.LayoutParams skipDelayLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							skipDelayLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							skipDelayLabel.setLayoutParams(skipDelayLabelParams);
							mainLayout.addView(skipDelayLabel);

							closeButton = new ImageView(adManager);
							closeButton.setVisibility(View.INVISIBLE);
							closeButton.setImageResource(adManager.getResources().getIdentifier("cyleren_close_advertisement", "drawable", adManager.getPackageName()));
							RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							closeButton.setLayoutParams(closeButtonParams);

							layoutWaiting.addView(closeButton);

							mainLayout.addView(layoutWaiting);

							// With a reused view, the orientation comes from the cache, is handed
							// to the manager and locks the activity. Otherwise any saved
							// orientation is cleared and only "landscape" or "portrait" is saved
							// again.
							if (adPageReady) {
								if (componentLoaded) {

									orientation = getCacheADOrientation();
									removeCacheADOrientation();
									CylerenManager.getInstance(context).orientation = orientation;

									if (orientation != null && orientation.trim().equalsIgnoreCase("landscape")) {
										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
										if (Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation landscape");
									} else if (orientation != null && orientation.trim().equalsIgnoreCase("portrait")) {
										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
										if (Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation portrait");
									}
								} 
								else {
									SharedPreferences sharedPreferences;
									SharedPreferences.Editor prefEditor;
									// MODE_MULTI_PROCESS exists from API 11, so older devices fall
									// back to MODE_PRIVATE.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										sharedPreferences = context.getSharedPreferences("cyleren_orientation", Context.MODE_MULTI_PROCESS);
										prefEditor = sharedPreferences.edit();
									} else {
										sharedPreferences = context.getSharedPreferences("cyleren_orientation", Context.MODE_PRIVATE);
										prefEditor = sharedPreferences.edit();
									}

									// Clearing first means a value other than landscape or
									// portrait leaves the preference file empty.
									prefEditor.clear().commit();
									adPageReady = false;

									if (orientation != null	&& orientation.trim().equalsIgnoreCase("landscape")) {


										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
										if (Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation landscape");

										prefEditor.putString("orientation",	"landscape");
										prefEditor.commit();

									} else if (orientation != null && orientation.trim().equalsIgnoreCase("portrait")) {

										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
										if (Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation portrait");

										prefEditor.putString("orientation",	"portrait");
										prefEditor.commit();
									}
								}
							}


							// Set after all children are added, so the whole tree is shown at
							// once.
							adManager.setContentView(mainLayout);

							// Relaxes the thread policy of the thread running this, so StrictMode
							// does not flag disk or network calls made on it later.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
								StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
								StrictMode.setThreadPolicy(policy);
							}

							if (componentLoaded) {
								notifyOnceCache();
								showSkipPageCache();


								// The cached type picks background playback. The String "video" or
								// "audio" starts the player; any other String is removed. A Bundle
								// is routed by its "action" value.
								Object backgroundPlayFlag = CylerenManager.getInstance(context).getCacheAdType();
								if (backgroundPlayFlag != null) {
									if (backgroundPlayFlag instanceof String) {
										if (backgroundPlayFlag.equals("video")) {
											adComponentView.playVideoImpl(null);
										} else if (backgroundPlayFlag.equals("audio")) {
											adComponentView.playAudioImpl(null);
										} else {
											removeCacheAdType();
										}
									} else if (backgroundPlayFlag instanceof Bundle) {
										Bundle playFlagBundle = (Bundle) backgroundPlayFlag;
										// A Bundle without "action" makes toString throw, which
										// ends in the catch below with loadMainApp(200,false).
										String openMode = playFlagBundle.get("action").toString();

										if (openMode != null) {
											String PLAY_VIDEO = new StringBuilder("PLAY").append(	"_VIDEO").toString();
											String PLAY_AUDIO = new StringBuilder("PLAY").append("_AUDIO").toString();
											if (openMode.equals(PLAY_VIDEO)) {
												adComponentView.playVideoFullScreen(playFlagBundle);
											} else if (openMode.equals(PLAY_AUDIO)) {
												adComponentView.playAudioFullScreenImpl(playFlagBundle);
											}
										}
									}
								}
							}

							// In activity mode the next ad is cached whenever the bundle asks for
							// it; the callback path below also requires cacheEnabled.
							if(cylerenConfigBundle.containsKey("cacheNextAd")
									&& cylerenConfigBundle.getBoolean("cacheNextAd")){
								nextAdCached=true;
							}

							// notify needs the monitor of cacheLock held, or it throws
							// IllegalMonitorStateException.
							synchronized (cacheLock) {
								cacheLock.notify();
							}
						} else {
							// Callback mode: the caller receives the view and places it.
							adCallback.onLoadSuccess(adComponentView);

							if (cacheEnabled && cylerenConfigBundle.containsKey("cacheNextAd")
									&& cylerenConfigBundle.getBoolean("cacheNextAd")) {
								nextAdCached = true;
							}

							if (componentLoaded) {
								notifyOnceCache();
								showSkipPageCache();

								Object backgroundPlayFlag = CylerenManager.getInstance(context).getCacheAdType();
								if (backgroundPlayFlag != null) {
									if (backgroundPlayFlag instanceof String) {
										if (backgroundPlayFlag.equals("video")) {
											adComponentView.playVideoImpl(null);
										} else if (backgroundPlayFlag.equals("audio")) {
											adComponentView.playAudioImpl(null);
										} else {
											removeCacheAdType();
										}
									} else if (backgroundPlayFlag instanceof Bundle) {
										Bundle playFlagBundle = (Bundle) backgroundPlayFlag;
										String openMode = playFlagBundle.get("action").toString();

										if (openMode != null) {
											String PLAY_VIDEO = new StringBuilder("PLAY").append(	"_VIDEO").toString();
											String PLAY_AUDIO = new StringBuilder("PLAY").append("_AUDIO").toString();
											if (openMode.equals(PLAY_VIDEO)) {
												adComponentView.playVideoFullScreen(playFlagBundle);
											} else if (openMode.equals(PLAY_AUDIO)) {
												adComponentView.playAudioFullScreenImpl(playFlagBundle);
											}
										}
									}
								}
							}

							synchronized (cacheLock) {
								cacheLock.notify();
							}

							// Refresh applies only when refreshInterval is exactly "yes". Example:
							// refreshSeconds -1 and configRefreshSeconds 30 give 30, then a post
							// delayed by 30000 ms.
							if(cylerenConfigBundle.containsKey("refreshInterval")){
								if(cylerenConfigBundle.getString("refreshInterval").equals("yes")){
									if(refreshSeconds == -1){
										refreshSeconds = (configRefreshSeconds == -1 ? defaultRefreshSeconds : configRefreshSeconds);
									}
									if(refreshSeconds > 0){
										if (Defines.ENABLE_lOGGING)
											Log.i("CylerenAdController", "Will try to get new ad after "+ refreshSeconds + " seconds ");
										if(refreshRunnable == null){
											refreshRunnable = new Runnable() {
												@Override
												public void run() {
													notifyUrls.clear();
													invokeApplication();
												}
											};
										}

										// Removing earlier callbacks keeps one refresh pending. If
										// refreshEnabled is false, a pending refresh is still
										// cancelled and none is posted.
										if(refreshHandler == null){
											refreshHandler = new Handler();
										}else{
											refreshHandler.removeCallbacks(refreshRunnable);
										}

										if(refreshEnabled ){
											if(Defines.ENABLE_lOGGING)
												Log.i("abc","Will try to get new Ad after "+ refreshSeconds + " seconds!! for zoneId "+zoneId);
											refreshHandler.postDelayed(refreshRunnable, refreshSeconds*1000);
										}
									}
								}
							}
						}
					}
					else if (adState == 5) {
						adState = -1;
						if (adManager != null) {
							if ( closeButton != null && currentSkipDelay!=-1) {

								// The worker thread only hops back to the UI thread through
								// runOnUiThread.
								Thread taskThread = new Thread() {
									@Override
									public void run() {

										if (adManager != null) {
											adManager.runOnUiThread(new Runnable() {												
												@Override
												public void run() {

													// showskipDelay hides both controls. A positive
													// delay starts the countdown. Zero, or any other
													// value except -1, shows the close button at once.
													if(showskipDelay){
														closeButton.setVisibility(View.INVISIBLE);
														skipDelayLabel.setVisibility(View.INVISIBLE);
													}else if(currentSkipDelay>0){

														if (Defines.ENABLE_lOGGING)
															Log.i("cyleren","currentSkipDelay "+currentSkipDelay);
														tempSkipDelay=currentSkipDelay;
														closeButton.setVisibility(View.INVISIBLE);
														skipDelayLabel.setVisibility(View.VISIBLE);
														skipDelayLabel.setText("Skip in "+tempSkipDelay);

														// Example: currentSkipDelay 5 gives a 5000 ms timer
														// ticking each 1000 ms. The label starts at "Skip in
														// 5" and each tick shows tempSkipDelay, then lowers
														// it.
														countDownTimer=new CylerenCountDownTimer(currentSkipDelay*1000,1000L) {

															@Override
															public void onTick(long millisUntilFinished) {
																if (Defines.ENABLE_lOGGING)
																	Log.i("cyleren", "onTick "+millisUntilFinished/1000L);
																skipDelayLabel.setText("Skip in "+tempSkipDelay--);

															}
															@Override
															public void onFinish() {
																if (Defines.ENABLE_lOGGING)
																	Log.i("cyleren", "onFinish ");

																// If showskipDelay was set during the countdown,
																// both stay hidden and the delay is read back from
																// the view's skipdelay.
																if(showskipDelay){
																	currentSkipDelay= adComponentView.skipdelay;
																	closeButton.setVisibility(View.INVISIBLE);
																	skipDelayLabel.setVisibility(View.INVISIBLE);

																}else{
																	skipDelayLabel.setVisibility(View.INVISIBLE);
																	closeButton.setVisibility(View.VISIBLE);
																	currentSkipDelay=0;
																	tempSkipDelay=0;
																	skipDelayLabel.setText("");
																}

															}
														}.start();

													}
													else{
														closeButton.setVisibility(View.VISIBLE);
													}
												}
											});
										}
									}
								};
								taskThread.start();
							}
							// Runs even when closeButton was null above. The close code is 103
							// when the bundle's showAt is "end", else 102; any video player is
							// released first.
							closeButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (Defines.ENABLE_lOGGING)
										Log.i("video", "Clicked on close button");

									if(cylerenConfigBundle.getString("showAt").equalsIgnoreCase("end")){
										if (adComponentView != null
												&& adComponentView.videoPlayer != null) {
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(103,false);
									}else{
										if (adComponentView != null
												&& adComponentView.videoPlayer != null) {
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(102,false);
									}
								}
							});
						}
					} 

					else if (adState == 8) {
						if (adManager != null) {
							if (closeButton != null) {
								if(!closeButton.isShown()){
									currentSkipDelay=0;
									closeButton.setVisibility(View.VISIBLE);
								}
							}

							closeButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (Defines.ENABLE_lOGGING)
										Log.i("video", "Clicked on close button");

									if(cylerenConfigBundle.getString("showAt").equalsIgnoreCase("end")){
										if (adComponentView != null
												&& adComponentView.videoPlayer != null) {
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(103,false);
									}else{
										if (adComponentView != null
												&& adComponentView.videoPlayer != null) {
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(102,false);
									}
								}
							});
						}
					} 
					else if (adState == 2) {
						if (Defines.ENABLE_lOGGING)
							Log.i("sample", "Will try to show cancel button");

						if (adCallback != null) {
							adCallback.TimeOutOccured();
							timedOut = true;
						}
						if (adManager != null) {
							if (closeButton != null) {
								// The close button appears one second later; the sleep runs on a
								// worker thread so the UI thread is not blocked.
								Thread taskThread = new Thread() {
									@Override
									public void run() {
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
								};
								taskThread.start();
							}

							closeButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (Defines.ENABLE_lOGGING)
										Log.i("video",
												"Clicked on close button");
									// Close after a timeout uses code 101, with no player release.
									loadMainApp(101,false);
								}
							});
						}
					} 
					else if (adState == 3) {
						if (adManager != null && closeButton != null) {
							closeButton.setVisibility(View.INVISIBLE);
						}
					}
					else if (adState == 7) {
						if (adManager != null) {
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adManager);
							dialogBuilder.setMessage(dataErrorMessage);
							dialogBuilder.setCancelable(false);
							dialogBuilder.setPositiveButton(retryLabel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									showWaitingScreen();
									retryPending=true;
								}
							});
							dialogBuilder.setNegativeButton(exitLabel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Activity exits after a failed load, so drop the zone data taken from cache.
									if(cylerenConfigBundle.containsKey("zoneId") && zoneCache.containsKey(zoneId)){
										zoneCache.remove(zoneId);
									}
									adManager.finish();
								}
							});

							dialogBuilder.show();
							// Reset only in activity mode; in callback mode adState stays 7.
							adState = -1;
						}
					}
				}

				catch (Exception  e) {
					CylerenManager.getInstance(context).logError(e,"updateResultsRun");
					loadMainApp(200,false);
					e.printStackTrace();
				}
			}
		};

		adBasePath = "";
		responseGzipped = false;

		// host was set to "" above and nothing changes it before here, so both parts are always
		// passed to appendContent.
		if (host != null && host.equals("")) {
			appendContent(domainPrefix);
			appendContent(baseDomain);
		}

		// Assigned after displayRunnable is built; that is fine because the runnable reads the
		// field only when it runs.
		context       = activityContext;

		cylerenConfigBundle = bundle;
		// zoneId stays "" when the bundle has no zoneId; otherwise surrounding spaces are trimmed.
		if (cylerenConfigBundle.getString("zoneId") != null) {
			zoneId = cylerenConfigBundle.getString("zoneId").trim();
		}

		adCallback    = callback;
		// Requires the constructing thread to have a Looper, or the Handler constructor throws.
		uiHandler    = new Handler();

		// One bridge instance is shared by the cache view and the component view.
		jsInterface = new CylerenAdControllerInterface();


		// The cast throws ClassCastException if the context is not an Activity.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// The default label is written into the caller's own bundle.
		if (!cylerenConfigBundle.containsKey("skipLabel")) {
			cylerenConfigBundle.putString("skipLabel", "Skip Ad");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sessionPrefs = context.getSharedPreferences("cyleren_unique_add_app_session", Context.MODE_MULTI_PROCESS);
		} else {
			sessionPrefs = context.getSharedPreferences("cyleren_unique_add_app_session", Context.MODE_PRIVATE);
		}

		// A cached ad is taken only for adType "show" or "overlay", or when frameAd is true. It is
		// then cleared from the manager, so only one controller consumes it.
		if ((cylerenConfigBundle.containsKey("adType") && (
				cylerenConfigBundle.getString("adType").equalsIgnoreCase("show") ||  cylerenConfigBundle.getString("adType").equalsIgnoreCase("overlay")))
				|| (cylerenConfigBundle.containsKey("frameAd") && cylerenConfigBundle.getBoolean("frameAd"))) {
			cachedAdObject = CylerenManager.getInstance(context).getCachedAdObject();
			if (cachedAdObject != null) {
				CylerenManager.getInstance(context).clearCachedAd();
				// For a String ad the skip delay and request id are read here and removed from the
				// cache; a WebView ad is picked up later in state 4.
				if (cachedAdObject instanceof String) {
					skipDelay = getCacheADSkipDelay();
					removeCacheADSkipDelay();
					requestId = (String) CylerenManager.getInstance(context).getRequestId();
					if(Defines.ENABLE_lOGGING)
						Log.i("cyleren","requestId:: "+requestId);
					removeCacheADRequestId();
				}
			}
		}

	}

}
