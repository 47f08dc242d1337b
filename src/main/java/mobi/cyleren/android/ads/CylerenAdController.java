/*
 * Drives a full-screen or banner ad through numbered display states. Callers set adState and post
 * displayRunnable to uiHandler, and the runnable reads adState when it runs and builds or tears
 * down views to match: 0 waiting screen, 1 hide progress, 2 timeout, 3 hide close, 4 preload or
 * show an ad, 5 skip countdown, 6 clear, 7 retry dialog, 8 close at once. Ad markup is written to
 * a cache file chosen by showAt and loaded into OrmmaView instances. When a preloaded component is
 * reused, its cached skip delay, request id, impression, orientation and ad type are read from
 * CylerenManager and then removed. loadMainApp ends the ad screen by clearing views, deleting
 * cache files and finishing adManager.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import mobi.cyleren.org.ormma.controller.Defines;
import mobi.cyleren.org.ormma.view.OrmmaView;

/**
 * Controller class that handles all major tasks such as
 * cache, web view clients etc.
 *
 */
public class CylerenAdController implements CylerenConstants {

	
	//Variables declaration starts	
	protected static boolean initialized;

	/**
	 * Static, so shared by every controller, and picks the cache file name: "start" gives
	 * startAd.html, "mid" midAd.html, "end" endAd.html and "inapp" inAppAd.html. Any other value
	 * leaves adFile as it was, so the last file written is loaded again.
	 */
	public static String showAt = "start";

	
	protected static boolean adCached = false;

	
	/**
	 * Static cache of ads, keyed by zone ID
	 */
	private static Hashtable<String, byte[]> zoneCache = new Hashtable<String, byte[]>();


	/**
	 * Flag to indicate that SNS page is being loaded
	 */
	public static boolean snsPageLoaded = false;

	protected static boolean snsMode = false;
	
	public static String snsPosition = "1" ;
	
	private static String advertisingId = null;
	//Private instance fields
	private int adState;

	/**
	 * Created on the first display in state 4 and kept for later shows. Holds the component view,
	 * the skip label and the close-button row. State 6 empties it, so the same container can be
	 * filled again.
	 */
	private RelativeLayout mainLayout;

	private String adContent;

	/**
	 * Replaced each time state 0 or the state 4 display path builds views with a manager, so the
	 * listeners set in states 5, 8 and 2 attach to the most recent button.
	 */
	private ImageView closeButton;

	/**
	 * The RelativeLayout.LayoutParams for mainLayout.
	 */
	private RelativeLayout.LayoutParams mainLayoutParams;

	/**
	 * Sized from the banner dimensions times density for banners; every other ad type uses wrap
	 * content.
	 */
	private RelativeLayout.LayoutParams componentLayoutParams;

	/**
	 * Built once, together with adCacheView, and kept with it afterwards.
	 */
	private RelativeLayout.LayoutParams cacheLayoutParams;

	/**
	 * Created only in the manager path of state 4, then shown or hidden by the state 5 countdown.
	 */
	private TextView skipDelayLabel;

	/**
	 * Created in state 0 and hidden in states 1, 4 and 6; state 1 expects state 0 to have run
	 * first.
	 */
	private ProgressBar progressBar;

	/**
	 * Preload view, created with mode 1 the first time the cache branch of state 4 runs and reused
	 * for every later preload.
	 */
	public OrmmaView adCacheView;

	/**
	 * Displayed view, created with mode 0, or taken from cachedAdObject when that holds a WebView.
	 */
	public OrmmaView adComponentView;

	private WebView webView;

	private String deviceIdentifier;

	private boolean adReady;

	private File addWrapperFile;

	/**
	 * A handler to refresh the ad periodically, if enabled
	 */
	private Handler refreshHandler;

	/**
	 * Created once when refresh is first scheduled. Each run clears notifyUrls before calling
	 * invokeApplication for a new ad.
	 */
	private Runnable refreshRunnable;

	protected boolean adEnabled;

	protected boolean adShown;

	protected boolean adLoaded;

	/**
	 * flag that indicates that a feed was just received and the cached ad can be shown now
	 */
	protected boolean feedEnabled;

	/**
	 * Flag to indicate ad-component has been requested to be shown
	 */
	protected boolean componentRequested;

	protected String[] adCacheUrls;

	/**
	 * Converts banner sizes to pixels; for example a width of 320 at density 1.5 becomes 480
	 * pixels.
	 */
	protected float density;

	/**
	 * Joined with baseDomain into host by the constructor.
	 */
	private final String domainPrefix = "a.";

	private final String baseDomain = "adnetwork.example";

	private String host = "";

	/**
	 * Notify URLs cleared before each refresh request
	 */
	private Hashtable<String, String> notifyUrls = new Hashtable<String, String>();

	private Hashtable<String, String> cacheNotifyUrls = new Hashtable<String, String>();

	/**
	 * Defines whether next ad is to be cached.
	 */
	private boolean nextAdCached = false;

	/**
	 * One of two flags, with componentRequested, that send state 4 into its display branch; both
	 * are reset when that branch starts.
	 */
	private boolean cacheShown = false;
	
	private boolean adLoadPending = false;
	/**
	 * If cache enabled
	 */
	private boolean cacheEnabled = false;

	protected long startTime = 0;

	private long lastCheckTime = 0;

	private String adUrl = "";

	/**
	 * The zone ID to use for ad sending
	 */
	protected String zoneId = "";

	private int screenWidth = 0;

	private int screenHeight = 0;

	/**
	 * The zone width of the ad to load.
	 */
	protected int bannerWidth = 0;

	/**
	 * The zone height of the ad to load.
	 */
	protected int bannerHeight = 0;

	/**
	 * Flag that indicates cache for the first banner is ready
	 */
	protected boolean cacheReady = false;

	/**
	 * Flag that indicates an already loaded component view is being reused
	 */
	protected boolean componentLoaded = false;

	private int timeoutSeconds = 20;

	private int autoCloseSeconds = -1;

	/*
	 * Dialog messages and labels
	 */
	private String dataErrorMessage = "Data connection unavailable";

	/**
	 * Positive button label of the state 7 dialog, next to exitLabel for the negative button.
	 */
	private String retryLabel = "Retry";

	private String exitLabel = "Exit";

	protected boolean adDisplayed = false;

	/**
	 * Set by the retry button and consumed by the next state 0 run, which clears it and calls
	 * loadAd on a new thread.
	 */
	private boolean retryPending = false;

	private boolean cacheAllowed = true;

	protected boolean loadRequested = false;

	protected boolean closeRequested = false;

	protected boolean pageFinished = false;

	private String widgetUrl = "http://sns.adnetwork.example/sns/getWidget.php?";

	/**
	 * Monitor notified once each time state 4 finishes showing a component, through either the
	 * manager path or the callback path.
	 */
	private Object cacheLock = new Object();

	//Variables declaration ends
	//refresh interval parameters starts
	/**
	 * refresh interval in seconds
	 * initialized to -1, so that it is calculated and set in the code,
	 * if not explicitly set anywhere else.
	 */
	protected int refreshSeconds = -1;

	/**
	 * Consulted only while refreshSeconds is -1. If it is also -1, defaultRefreshSeconds is used,
	 * so both at -1 give 60 seconds.
	 */
	private int configRefreshSeconds = -1;

	/**
	 * A default value of the interval (in seconds) at which refresh of ad happens.
	 */
	private int defaultRefreshSeconds = 60;

	/**
	 * Must be true for a refresh to be posted. Pending refresh callbacks are removed whether it is
	 * true or not.
	 */
	protected boolean refreshEnabled = false;

	//refresh interval parameters ends


	//orientation properties
	//initialized to adaptive so that setting orientation is ignored unless
	//landscape or portrait is given
	private String orientation = "adaptive";
	//orientation properties ends

	private String adType = "billboard";

	private String adTypeAlt = null;

	private String adSubtype = null;

	/**
	 * Compared with "Billboard" when sizing the cache view; with its initial value the check
	 * passes, so a cache view with fixed width and height is centred horizontally.
	 */
	private String billboardFormat = "Billboard";

	private String applicationFormat = "Application";

	private String adFormat = null;

	/**
	 * When it is non-null and not "null-impression", state 4 tells the cache page that caching is
	 * on. The script itself is not injected there.
	 */
	protected String impressionScript = null;

	protected String cacheMetadata = null;

	private boolean directVideo = false;

	/**
	 * Gates the orientation handling in state 4; cleared after a new ad's orientation is saved.
	 */
	private boolean adPageReady = false;

	private boolean autoRefresh = true;


	private String baseUrl = "";

	private String cacheBaseUrl = "";

	private boolean timedOut = false;

	/**
	 * Starts empty and is filled by appendExtraParams the first time a view is set up, giving
	 * "CylerenAdControllerInterface". Later emptiness checks fail, so the name is never doubled.
	 */
	private String jsInterfaceName = "";

	private String downloadUrl = null;

	public CylerenCountDownTimer countDownTimer = null;

	/**
	 * Seconds of skip delay given to newly created views.
	 */
	public int skipDelay = 0;

	/**
	 * Skip delay of the component on screen, in seconds: -1 stops state 5 from touching the close
	 * button, 0 shows it at once, and a positive value starts a countdown.
	 */
	public int currentSkipDelay = 0;

	/**
	 * Per-tick copy of currentSkipDelay, decremented for the label text.
	 */
	public int tempSkipDelay = 0;

	public String requestId = null;

	/**
	 * While true, state 5 and the countdown finish keep both the close button and the skip label
	 * hidden.
	 */
	public boolean showskipDelay = false;

	private String contentTag = "";

	//Variable for game-id
	private String gameIdUrl="http://in.sb.adnetwork.example/getGameId.php?";

	//Native-splash screen
	private boolean cacheLoaded = false;

	/**
	 * Last cache file written by state 4; checked for existence before each load.
	 */
	private File adFile = null;

	final Runnable displayRunnable;

	/**
	 * Passed to writeCacheFile as the contents written into the ad cache file.
	 */
	private String adBasePath = "";

	private boolean splashEnabled = false;

	private Context context;

	/**
	 * Read without null checks in states 0, 4, 5, 7 and 8 and in loadMainApp, so it must be set
	 * before those run. Keys used are refreshInterval, cacheNextAd, showAt and zoneId.
	 */
	public Bundle cylerenConfigBundle;

	/**
	 * Receives success, failure, progress and timeout events when there is no adManager; some
	 * timeout and load-failure paths also check it for null.
	 */
	private IAddCallback adCallback;

	/**
	 * Bound to the looper of the thread that builds the controller, so every display state runs on
	 * that thread in posting order.
	 */
	private Handler uiHandler;

	/**
	 * Object exposed to page script under jsInterfaceName, only on API 17 and later.
	 */
	private CylerenAdControllerInterface jsInterface;

	private SharedPreferences preferences;

	/**
	 * When this holds a WebView, the state 4 display path casts it to OrmmaView and shows it
	 * instead of creating a new component.
	 */
	private Object cachedAdObject;

	/**
	 * Host screen. When it is non-null, views become its content view and finish() ends the ad;
	 * when it is null, results go to adCallback.
	 */
	private CylerenAdManager adManager;

	/**
	 * Builds host, creates uiHandler on the calling thread's looper (so that thread needs one) and
	 * defines the one runnable that carries out every display state.
	 */
	@SuppressLint("InlinedApi")
	public CylerenAdController(Context context) {
		// host starts empty, so this always runs at construction and host becomes
		// "a.adnetwork.example".
		if(host!=null && host.equals(""))
		{
			appendContent(domainPrefix);
			appendContent(baseDomain);
		}
		this.context = context;
		uiHandler = new Handler();


		displayRunnable = new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				try{
					// 0: show the waiting screen
					if (adState == 0) {
						// create subviews
						RelativeLayout layout = new RelativeLayout(CylerenAdController.this.context);
						// Id 123 is shared by the waiting layout and by the close-button row built
						// in state 4.
						layout.setId(123);
						// With a manager the waiting layout fills the whole screen; otherwise it
						// wraps its height.
						layout.setLayoutParams(CylerenAdController.this.adManager != null ? new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) : new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

						if (adManager != null) {
							closeButton = new ImageView(adManager);
							closeButton.setVisibility(View.INVISIBLE);
							// Looks up the drawable by name in the host package.
							closeButton.setImageResource(adManager.getResources().getIdentifier("cyleren_close_advertisement", "drawable", adManager.getPackageName()));
							LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							closeButton.setLayoutParams(params);
							layout.addView(closeButton);
						}

						progressBar = new ProgressBar(CylerenAdController.this.context, null,android.R.attr.progressBarStyle);
						progressBar.setVisibility(View.VISIBLE);
						LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						progressBar.setLayoutParams(params);
						layout.addView(progressBar);
						if (adManager != null) {
							adManager.setContentView(layout);
						}
						// Fires when the key is merely present, whatever its value.
						if(cylerenConfigBundle.containsKey("refreshInterval")){
							adCallback.showProgressBar();
						}

						// Set by the retry dialog; the reload runs on a new thread so loadAd stays
						// off the UI thread.
						if (retryPending) {
							retryPending = false;
							new Thread() {
								@Override
								public void run() {
									if(Defines.ENABLE_lOGGING)
										Log.i("ad", "Calling getMetaData() outside function");
									loadAd();
								}
							}.start();

						}
					} else if (adState == 1) {
						progressBar.setVisibility(View.INVISIBLE);
					}else if(adState == 6){
						// 6: clear the ad views
						if(closeButton!=null){
							// State 6 hides the close button, clears the component's page, hides
							// progress and empties mainLayout, leaving the views ready for reuse.
							closeButton.setVisibility(View.INVISIBLE);
						}
						if(adComponentView!=null){
							adComponentView.clearView();
						}
						if(progressBar!=null){
							if(progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.INVISIBLE);	
						}
						if(mainLayout!=null){
							mainLayout.removeAllViews();	
						}
					}
					else if (adState == 4 && nextAdCached && cacheReady || adState == 4 && feedEnabled) {

						// set flag back to false as we just began loading the ad into the cache view
						feedEnabled = false;
						// The preload branch runs for state 4 when nextAdCached and cacheReady are
						// both true, or when feedEnabled is true. For example, nextAdCached true
						// with cacheReady false and no feed falls through to the display check.
						nextAdCached = false;

						if(Defines.ENABLE_lOGGING)
							Log.i("cyleren","&&&&&&&&SHOW_AD Called true:: " + nextAdCached);

						// Writes adBasePath to the file chosen by showAt; the write happens again
						// on every preload.
						if (showAt.equals("start")) {
							adFile = writeCacheFile(adBasePath, "startAd.html");
						}
						else if (showAt.equals("mid")) {
							adFile = writeCacheFile(adBasePath, "midAd.html");
						}
						else if (showAt.equals("end")) {
							adFile = writeCacheFile(adBasePath, "endAd.html");
						}
						else if (showAt.equals("inapp")) {
							adFile = writeCacheFile(adBasePath, "inAppAd.html");
						}

						// Only the first preload builds the view; later preloads just load a new
						// file into it.
						if (adCacheView == null) {
							if(Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Creating adCacheView");
							if (adManager != null) {
								adCacheView = new OrmmaView(adManager, CylerenAdController.this, adManager, 1);
								adCacheView.setSkipDelay(skipDelay);
							}
							else {
								adCacheView = new OrmmaView(CylerenAdController.this.context, CylerenAdController.this, 1);
								adCacheView.setSkipDelay(skipDelay);
							}
							// Banner sizing: for example 320 by 50 at density 2 gives 640 by 100
							// pixels, and a missing dimension falls back to wrap content.
							if (adType != null && adType.equalsIgnoreCase("Banner")) {
								if (bannerWidth > 0 && bannerHeight > 0) {
									cacheLayoutParams = new LayoutParams(
											(int) (bannerWidth * density),
											(int) (bannerHeight * density));
									if(billboardFormat.equalsIgnoreCase("Billboard")){
										cacheLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);	
									}
								}
								else if (bannerWidth > 0) {
									cacheLayoutParams = new LayoutParams(
											(int) (bannerWidth * density),
											LayoutParams.WRAP_CONTENT);
								}
								else if (bannerHeight > 0) {
									cacheLayoutParams = new LayoutParams(
											LayoutParams.WRAP_CONTENT,
											(int) (bannerHeight * density));
								}
								else {
									cacheLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								}
							}
							else {
								cacheLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							}
							// Non-banner ads are centred; a null adType gets wrap content with no
							// centring rule.
							if (adType != null && !adType.equalsIgnoreCase("Banner")) {
								cacheLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							}
							adCacheView.setLayoutParams(cacheLayoutParams);
							adCacheView.getSettings().setJavaScriptEnabled(true);

							// Builds the bridge name only while it is still empty.
							if (jsInterfaceName == null || jsInterfaceName.equals("")) {
								appendExtraParams("CylerenAd");
								appendExtraParams("ControllerInterface");
							}
							// Below API 17 page script could reach the bridge through reflection
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
								adCacheView.addJavascriptInterface(jsInterface, jsInterfaceName);
							}
						}
						// On a missing file the view is hidden. With a manager the ad screen is
						// closed with code 404; without one adCallback.onLoadFailure runs. With
						// neither, the method returns and the impression step below is skipped.
						if(adFile!=null && adFile.exists()){
							adCacheView.loadFile(adFile, cacheBaseUrl);
						}else{
							if (Defines.ENABLE_lOGGING)
								Log.i("cyleren", "file does not exists():: ");
							if(adCacheView!=null){
								adCacheView.setVisibility(View.INVISIBLE);
							}
							if(adManager!=null){
								loadMainApp(404, false);	
							}else{
								if(adCallback!=null){
									adCallback.onLoadFailure();	
								}else{
									return;
								}
							}
						}
						// Only the caching flag variable is injected here; "null-impression" marks
						// that there is no impression script.
						if(impressionScript!=null && !impressionScript.equals("null-impression")){
							if(Defines.ENABLE_lOGGING)
								Log.i("cyleren", "inject 1:: " + impressionScript);
							adCacheView.injectJavaScript("var cylerenIsCachingEnabled=1");
						}else{
							if(Defines.ENABLE_lOGGING)
								Log.i("cyleren", "Not inject 1:: " + impressionScript);
	
						}
					}
					else if (adState == 4 && cacheShown || adState == 4 && componentRequested) {
						// The display branch, entered for state 4 when cacheShown or
						// componentRequested is set; both flags are cleared so a repeated post
						// does not show the ad again.
						componentRequested = false;
						cacheShown = false;

						// If Native splash-screen is enabled
						if (cachedAdObject instanceof WebView) {
							// The WebView held in cachedAdObject is assumed to be an OrmmaView.
							adComponentView = (OrmmaView) cachedAdObject;
						}
						
						// componentLoaded marks reuse of a preloaded component and selects the
						// cached-value handling further down.
						if(adComponentView!=null){
							componentLoaded = true;
						}
						// Re-use the component which has been closed by the user or by the skip delay timer.
						if (mainLayout == null) {
							// mainLayout is built only once and then refilled after state 6
							// empties it.
							if(Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Newly creating mainLayout");
							mainLayout = new RelativeLayout(CylerenAdController.this.context);
							
							//FOR BANNER WITH RESIZE
							if (adType != null && adType.equalsIgnoreCase("Banner")) {
								// Same banner sizing rules as the cache view, applied to the
								// container.
								if (bannerWidth > 0 && bannerHeight > 0) {
									mainLayoutParams = new LayoutParams(
											(int) (bannerWidth * density),
											(int) (bannerHeight * density));
								}
								else if (bannerWidth > 0) {
									mainLayoutParams = new LayoutParams(
											(int) (bannerWidth * density),
											LayoutParams.WRAP_CONTENT);
								}
								else if (bannerHeight > 0) {
									mainLayoutParams = new LayoutParams(
											LayoutParams.WRAP_CONTENT,
											(int) (bannerHeight * density));
								}
								else {
									mainLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								}
							}
							else {
								mainLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							}
							mainLayout.setLayoutParams(mainLayoutParams);
						}
						
						
						// No preloaded component, so a new one is created, sized and loaded from a
						// freshly written cache file.
						if(adComponentView==null){
							if(Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Creating adComponentView");
							// A new component starts from the configured skipDelay rather than a
							// cached value.
							currentSkipDelay = skipDelay;
							if (adManager != null) {
								adComponentView = new OrmmaView(adManager, CylerenAdController.this, adManager, 0);
								adComponentView.setSkipDelay(currentSkipDelay);
							}else {
								adComponentView = new OrmmaView(CylerenAdController.this.context, CylerenAdController.this, 0);
								adComponentView.setSkipDelay(currentSkipDelay);
							}
							if (Defines.ENABLE_lOGGING)
								Log.i("Cyleren", "@@@adType::: " + adType);
							if (adType != null && adType.equalsIgnoreCase("Banner")) {
								if (bannerWidth > 0 && bannerHeight > 0) {
									componentLayoutParams = new LayoutParams(
											(int) (bannerWidth * density),
											(int) (bannerHeight * density));
								}
								else if (bannerWidth > 0) {
									componentLayoutParams = new LayoutParams(
											(int) (bannerWidth * density),
											LayoutParams.WRAP_CONTENT);
								}
								else if (bannerHeight > 0) {
									componentLayoutParams = new LayoutParams(
											LayoutParams.WRAP_CONTENT,
											(int) (bannerHeight * density));
								}
								else {
									componentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								}
							}
							else {
								componentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							}
							adComponentView.setLayoutParams(componentLayoutParams);
							adComponentView.requestFocus();
							adComponentView.getSettings().setJavaScriptEnabled(true);
							if (jsInterfaceName == null || jsInterfaceName.equals("")) {
								appendExtraParams("CylerenAd");
								appendExtraParams("ControllerInterface");
							}
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
								adComponentView.addJavascriptInterface(jsInterface, jsInterfaceName);
							}
							if (showAt.equals("start")) {
								adFile = writeCacheFile(adBasePath, "startAd.html");
							}else if (showAt.equals("mid")) {
								adFile = writeCacheFile(adBasePath, "midAd.html");
							}else if (showAt.equals("end")) {
								adFile = writeCacheFile(adBasePath, "endAd.html");
							}
							else if (showAt.equals("inapp")) {
								adFile = writeCacheFile(adBasePath, "inAppAd.html");
							}
							// Id 456 marks the component view, whether it is new or reused.
							adComponentView.setId(456);
							if(Defines.ENABLE_lOGGING)
								Log.i("network", "loading file " + baseUrl);
							// The same missing-file handling as in the preload branch: close with
							// 404, report failure to the callback, or return.
							if(adFile!=null && adFile.exists()){
								adComponentView.loadFile(adFile, baseUrl);
							}else{
								if (Defines.ENABLE_lOGGING)
									Log.i("cyleren", "file does not exists():: ");
								if(adComponentView!=null){
									adComponentView.setVisibility(View.INVISIBLE);
								}
								if(adManager!=null){
									loadMainApp(404, false);	
								}else{
									if(adCallback!=null){
										adCallback.onLoadFailure();	
									}else{
										return;
									}
								}
							}
							
							// Non-banner components are centred in mainLayout.
							if(adType != null && !adType.equalsIgnoreCase("Banner")){
								componentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							}
						}else{
							// Reusing the cached component: restore its skip delay and request id
							currentSkipDelay = getCacheADSkipDelay();
							removeCacheADSkipDelay();
							// The request id is restored into requestId and then cleared from the
							// cache.
							requestId = (String) CylerenManager.getInstance(CylerenAdController.this.context).getCachedRequestId();
							if(Defines.ENABLE_lOGGING)
								Log.i("cyleren","requestId:: " + requestId);
							removeCacheADRequestId();

							if(adManager!=null){
								adComponentView.setCacheViewActivity(adManager, CylerenAdController.this, adManager);
							}else{
								adComponentView.setCacheView(CylerenAdController.this.context, CylerenAdController.this);	
							}
							// A real impression script is injected once and then removed. The
							// "null-impression" marker is removed without injecting anything, and
							// null leaves the cache as it is.
							String impression = CylerenManager.getInstance(CylerenAdController.this.context).getCachedImpression();
							if(Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Already Creating adComponentView:: " + impression);
							if(impression!=null && !impression.equals("null-impression")){
								adComponentView.injectJavaScript(impression);
								CylerenManager.getInstance(CylerenAdController.this.context).removeCacheImpression();
							}else if(impression!=null && impression.equals("null-impression")){
								CylerenManager.getInstance(CylerenAdController.this.context).removeCacheImpression();
							}
							adComponentView.requestFocus();
							adComponentView.getSettings().setJavaScriptEnabled(true);
							if (jsInterfaceName == null || jsInterfaceName.equals("")) {
								appendExtraParams("CylerenAd");
								appendExtraParams("ControllerInterface");
							}
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
								adComponentView.addJavascriptInterface(jsInterface, jsInterfaceName);
							}
							adComponentView.setId(456);
						}
						// The progress bar may be missing when state 0 never ran.
						if (progressBar != null) {
							if(progressBar.getVisibility() == View.VISIBLE)
								progressBar.setVisibility(View.INVISIBLE);	
						}
						if (adManager != null) {
							if(Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController", "Setting Content View ");

							// The component goes in first, then the skip label, then the
							// close-button row, so later children draw over the ad.
							mainLayout.addView(adComponentView);
							RelativeLayout layout = new RelativeLayout(adManager);
							layout.setId(123);
							layout.setLayoutParams(new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));

							// The initial text has no space after "Skip in"; state 5 rewrites it
							// with a space before showing it.
							skipDelayLabel = new TextView(adManager);
							skipDelayLabel.setVisibility(View.INVISIBLE);
							skipDelayLabel.setBackgroundResource(adManager.getResources().getIdentifier("cyleren_skipdelay", "drawable", adManager.getPackageName()));										
							skipDelayLabel.setText("Skip in" + currentSkipDelay);
							LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							skipDelayLabel.setLayoutParams(params);
							mainLayout.addView(skipDelayLabel);

							closeButton = new ImageView(adManager);
							closeButton.setVisibility(View.INVISIBLE);
							closeButton.setImageResource(adManager.getResources().getIdentifier("cyleren_close_advertisement", "drawable", adManager.getPackageName()));

							LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							closeButton.setLayoutParams(params1);
							layout.addView(closeButton);

							mainLayout.addView(layout);
							// For a reused component, the cached orientation is applied and
							// published to CylerenManager. For a new ad, the stored preferences
							// are cleared and the requested orientation is saved.
							if(adPageReady){
								if(componentLoaded){
									orientation = getCacheADOrientation();
									removeCacheADOrientation();
									CylerenManager.getInstance(CylerenAdController.this.context).adOrientation = orientation;
									//Added for Orientation changes
									if(orientation != null && orientation.trim().equalsIgnoreCase("landscape")){
										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
										if(Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation landscape");
									}else if(orientation != null && orientation.trim().equalsIgnoreCase("portrait")){
										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
										if(Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation portrait");
									}
								}else{
									SharedPreferences.Editor edit;
									// MODE_MULTI_PROCESS exists from Honeycomb (API 11) on; older
									// releases fall back to MODE_PRIVATE.
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
										edit = CylerenAdController.this.context.getSharedPreferences("cyleren_orientation", Context.MODE_MULTI_PROCESS).edit();
									}else{
										edit = CylerenAdController.this.context.getSharedPreferences("cyleren_orientation", Context.MODE_PRIVATE).edit();
									}
									// Clearing before the put leaves at most one orientation entry
									// in the store.
									edit.clear().commit();
									// Reset so that the orientation is handled only once per ready
									// page.
									adPageReady = false;
									//Added for Orientation changes
									if(orientation != null && orientation.trim().equalsIgnoreCase("landscape")){
										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
										if(Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation landscape");
										edit.putString("orientation", "landscape").commit();
									}else if(orientation != null && orientation.trim().equalsIgnoreCase("portrait")){
										adManager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
										if(Defines.ENABLE_lOGGING)
											Log.i("orientation","saving appOrientation portrait");
										edit.putString("orientation", "portrait").commit();
									}
								}	
							}
							adManager.setContentView(mainLayout);
							// Lifts all StrictMode thread-policy checks for this thread on
							// releases after Gingerbread.
							if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){ 
								StrictMode.ThreadPolicy policy = new 
										StrictMode.ThreadPolicy.Builder().permitAll().build();
								StrictMode.setThreadPolicy(policy);
							}
							// Replays cached media for a reused component. A String "video" or
							// "audio" plays directly, and any other string is removed. A Bundle is
							// routed by its action, PLAY_VIDEO or PLAY_AUDIO.
							if(componentLoaded){
								notifyOnceCache();
								showSkipPageCache();
								Object object1 = CylerenManager.getInstance(CylerenAdController.this.context).getCachedAdType();
								if(object1!=null){
									if(object1 instanceof String){
										if (object1.equals("video")) {
											adComponentView.playVideoImpl(null);
										}else if(object1.equals("audio")){
											adComponentView.playAudioImpl(null);
										}else{
											removeCacheAdType();
										}
									}else if(object1 instanceof Bundle){
										String action = ((Bundle)object1).get("action").toString();
										if(action!=null){
											// Builds "PLAY_VIDEO" and "PLAY_AUDIO" to compare with
											// the bundle's action.
											String videoMessage = new StringBuilder(String.valueOf("PLAY")).append("_VIDEO").toString();
											String audioMessage = new StringBuilder(String.valueOf("PLAY")).append("_AUDIO").toString();
											if(action.equals(videoMessage)){
												adComponentView.playVideoFullScreen((Bundle)object1);
											}else if(action.equals(audioMessage)){
												adComponentView.playAudioFullScreenImpl((Bundle)object1);
											}
										}
									}
								}
							}

							// Requests preloading of the next ad when the config asks for it.
							if(cylerenConfigBundle.containsKey("cacheNextAd") && cylerenConfigBundle.getBoolean("cacheNextAd")){
								nextAdCached = true;
							}
							// notify, not notifyAll, so at most one waiting thread is woken.
							synchronized(cacheLock){
								cacheLock.notify();
							}
						}else{
							// Without a manager the component is handed to the callback, and
							// cacheNextAd is honoured only when cacheEnabled is true.
							adCallback.onLoadSuccess(adComponentView);
							if(cacheEnabled){
								if(cylerenConfigBundle.containsKey("cacheNextAd") && cylerenConfigBundle.getBoolean("cacheNextAd")){
									nextAdCached = true;
								}
							}
							if(componentLoaded){
								notifyOnceCache();
								showSkipPageCache();
								Object object1 = CylerenManager.getInstance(CylerenAdController.this.context).getCachedAdType();
								if(object1!=null){
									if(object1 instanceof String){
										if (object1.equals("video")) {
											adComponentView.playVideoImpl(null);
										}else if(object1.equals("audio")){
											adComponentView.playAudioImpl(null);
										}else{
											removeCacheAdType();
										}
									}else if(object1 instanceof Bundle){
										String action = ((Bundle)object1).get("action").toString();
										if(action!=null){
											String videoMessage = new StringBuilder(String.valueOf("PLAY")).append("_VIDEO").toString();
											String audioMessage = new StringBuilder(String.valueOf("PLAY")).append("_AUDIO").toString();
											if(action.equals(videoMessage)){
												adComponentView.playVideoFullScreen((Bundle)object1);
											}else if(action.equals(audioMessage)){
												adComponentView.playAudioFullScreenImpl((Bundle)object1);
											}
										}
									}
								}
							}
							synchronized(cacheLock){
								cacheLock.notify();
							}
							// Refresh runs only when refreshInterval is "yes". For example,
							// refreshSeconds -1 with configRefreshSeconds 30 gives 30 seconds,
							// posted as a 30000 ms delay.
							if(cylerenConfigBundle.containsKey("refreshInterval")){
								if(cylerenConfigBundle.getString("refreshInterval").equals("yes")){
									if(refreshSeconds==-1){
										refreshSeconds = configRefreshSeconds == -1?defaultRefreshSeconds:configRefreshSeconds;
									}
									if(refreshSeconds>0){
										if(Defines.ENABLE_lOGGING)
											Log.i("CylerenAdController", "Will try to get new ad after " + refreshSeconds + " seconds ");
										if(refreshRunnable==null){
											refreshRunnable=new Runnable(){
												@Override
												public void run(){
													notifyUrls.clear();
													invokeApplication();
												}
											};
										}
										// Removing the old callback before posting keeps at most
										// one refresh pending.
										if(refreshHandler==null){
											refreshHandler = new Handler();
										}else{
											refreshHandler.removeCallbacks(refreshRunnable);
										}
										if(refreshEnabled){
											if(Defines.ENABLE_lOGGING)
												Log.i("abc", "Will try to get new Ad after " + refreshSeconds + " seconds!! for zoneId " + zoneId);
											refreshHandler.postDelayed(refreshRunnable, refreshSeconds * 1000);
										}
									}
								}
							}
						}
					}
					else if (adState == 5) {
						// 5: show the close button, after the skip delay countdown if any
						adState = -1;
						// adState was reset to -1 above, so a repeated post does nothing until a
						// new state is set. The countdown is built through runOnUiThread from a
						// new thread.
						if (adManager != null) {
							// A currentSkipDelay of -1 skips the countdown entirely, but the close
							// listener is still set below.
							if(closeButton!=null && currentSkipDelay!=-1){
								new Thread(){
									@Override
									public void run(){
										if(adManager!=null){
											adManager.runOnUiThread(new Runnable() {
												@Override
												public void run()
												{	
													if(showskipDelay){
														closeButton.setVisibility(View.INVISIBLE);
														skipDelayLabel.setVisibility(View.INVISIBLE);
													}else{
														// For example, a delay of 5 starts a timer of 5000
														// ms with 1000 ms ticks. The label starts at "Skip
														// in 5", and each tick shows tempSkipDelay and then
														// decrements it.
														if(currentSkipDelay > 0 ){
															if(Defines.ENABLE_lOGGING)
																Log.i("cyleren","currentSkipDelay " + currentSkipDelay);
															tempSkipDelay = currentSkipDelay;
															closeButton.setVisibility(View.INVISIBLE);
															skipDelayLabel.setVisibility(View.VISIBLE);
															skipDelayLabel.setText("Skip in " +tempSkipDelay);
															countDownTimer = new CylerenCountDownTimer(currentSkipDelay * 1000, 1000L){
																@Override
																public void onFinish() {
																	if(Defines.ENABLE_lOGGING)
																		Log.i("cyleren", "onFinish ");
																	// If skipping was suppressed during the countdown,
																	// the view's own skipdelay is taken over and both
																	// controls stay hidden; otherwise the close button
																	// appears and the counters are zeroed.
																	if(showskipDelay){
																		currentSkipDelay = adComponentView.skipdelay;
																		closeButton.setVisibility(View.INVISIBLE);
																		skipDelayLabel.setVisibility(View.INVISIBLE);
																	}else{
																		skipDelayLabel.setVisibility(View.INVISIBLE);
																		closeButton.setVisibility(View.VISIBLE);
																		currentSkipDelay = 0;
																		tempSkipDelay = 0;
																		skipDelayLabel.setText("");
																	}
																}
																@Override
																public void onTick(long millisUntilFinished) {
																	if(Defines.ENABLE_lOGGING)
																		Log.i("cyleren", "onTick " + (millisUntilFinished/1000L));
																	skipDelayLabel.setText("Skip in " + tempSkipDelay--);
																}
															}.start();
														}else{
															closeButton.setVisibility(View.VISIBLE);
														}
													}
												}
											});	
										}
									}
								}.start();
							}

							// Closing releases any video player and ends the ad screen, with code
							// 103 when showAt is "end" and 102 otherwise.
							closeButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if(Defines.ENABLE_lOGGING)
										Log.i("video","Clicked on close button");
									if(cylerenConfigBundle.getString("showAt").equalsIgnoreCase("end")){
										if(adComponentView!=null && adComponentView.videoPlayer!=null){
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(103, false);	
									}else{
										if(adComponentView!=null && adComponentView.videoPlayer!=null){
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(102, false);
									}
								}
							});
						}
					}
					else if(adState == 8){
						// 8: show the close button at once
						if (adManager != null) {
							// State 8 shows the close button at once and zeroes the skip delay, so
							// no countdown remains.
							if(closeButton!=null && !closeButton.isShown()){
								currentSkipDelay = 0;
								closeButton.setVisibility(View.VISIBLE);
							}
							closeButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if(Defines.ENABLE_lOGGING)
										Log.i("video","Clicked on close button");
									if(cylerenConfigBundle.getString("showAt").equalsIgnoreCase("end")){
										if(adComponentView!=null && adComponentView.videoPlayer!=null){
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(103, false);	
									}else{
										if(adComponentView!=null && adComponentView.videoPlayer!=null){
											adComponentView.videoPlayer.releasePlayer();
										}
										loadMainApp(102, false);
									}
								}
							});
						}	
					}
					else if (adState == 2) {
						// 2: ad fetch timed out
						if(Defines.ENABLE_lOGGING)
							Log.i("sample","Will try to show cancel button");
						// The callback is told about the timeout. With a manager, the close button
						// appears one second later from a background thread and closes with code
						// 101.
						if (adCallback != null) {
							adCallback.TimeOutOccured();
							timedOut = true;
						}
						if (adManager != null) {
							if (closeButton != null) {
								new Thread() {
									@Override
									public void run() {
										SystemClock.sleep(1000L);
										if(adManager!=null){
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
								public void onClick(View view) {
									if(Defines.ENABLE_lOGGING)
										Log.i("video","Clicked on close button");
									loadMainApp(101, false);
								}
							});
						}
					}
					else if(adState == 3){
						// 3: hide the close button
						if (adManager != null) {
							// State 3 only hides the close button, and only when there is a
							// manager.
							if (closeButton != null) {
								closeButton.setVisibility(View.INVISIBLE);
							}
						}
					}
					else if(adState == 7) {
						// 7: data connection failed, offer retry or exit
						if (adManager==null)
							return;
						// Retry shows the waiting screen and sets retryPending; exit drops this
						// zone's cache entry and finishes adManager.
						AlertDialog.Builder builder = new AlertDialog.Builder(adManager);
						builder.setMessage(dataErrorMessage);
						builder.setCancelable(false);
						builder.setPositiveButton(retryLabel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The post only queues the runnable, so retryPending set next is
								// already true when state 0 runs on the same thread.
								showWaitingScreen();
								retryPending = true;
							}
						});
						builder.setNegativeButton(exitLabel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(cylerenConfigBundle.containsKey("zoneId")){
									if(zoneCache.containsKey(zoneId)){
										zoneCache.remove(zoneId);
									}
								}
								adManager.finish();
							}
						});
						builder.show();
						// Reset so that a repeated post does not stack a second dialog.
						adState = -1;
					}
				}catch(Exception e){
					// Any failure in a state is reported under "updateResultsRun" and then closes
					// the ad screen with code 200, which does nothing without a manager.
					CylerenManager.getInstance(CylerenAdController.this.context).reportException(e,"updateResultsRun");
					loadMainApp(200, false);
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Appends to host; the constructor calls it with domainPrefix and then baseDomain.
	 */
	private void appendContent(String part) {
		host += part;
	}

	/**
	 * Appends to jsInterfaceName; it is called in pairs while the name is empty.
	 */
	private void appendExtraParams(String part) {
		jsInterfaceName += part;
	}

	/**
	 * Writes contents, encoded with the platform default charset, to filename in the manager's or
	 * the context's cache directory and returns the file.
	 */
	private File writeCacheFile(String contents, String filename) {
		File f = null;
		// Locks on this controller so two writes of the same file name do not interleave.
		synchronized (this) {
			try {
				File tempDir;
				if (adManager != null) {
					tempDir = adManager.getCacheDir();
				}
				else {
					tempDir = context.getCacheDir();
				}
				f = new File(tempDir, filename);
				// Deleting first lets createNewFile succeed when a stale copy exists. If it still
				// fails, the file is returned unwritten.
				f.delete();
				if (f.createNewFile()) {
					FileOutputStream fo = null;
					try {
						fo = new FileOutputStream(f);
						fo.write(contents.getBytes());
					}
					catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					finally {
						if (fo != null) {
							fo.close();
						}
					}
				}
				// Marks the file for deletion when the VM exits, whether or not it was written.
				f.deleteOnExit();
			}
			catch (Exception e) {
				e.printStackTrace();
				// Any failure while creating or writing the file is reported through loadMainApp
				// with code 500, and null is returned.
				loadMainApp(500, false);
				f = null;
			}
		}
		return f;
	}

	/**
	 * Deletes a cache file by name; loadMainApp calls it for startAd.html and endAd.html.
	 */
	private void deleteCacheFile(String fileName) {
		try {
			// The manager's cache directory is preferred; the context cache directory is used when
			// there is no manager. Failures are only logged.
			File cacheDir = adManager != null ? adManager.getCacheDir() : context.getCacheDir();
			new File(cacheDir, fileName).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when adManager is set: queues state 6 to clear the views, drops the zone cache
	 * entry, deletes the start and end files, clears activeAd and finishes the manager. err and
	 * status are not read here.
	 */
	public void loadMainApp(int err, boolean status) {
		if (adManager != null) {
			try {
				// The clear runs later on uiHandler, after finish() has already been called.
				adState = 6;
				uiHandler.post(displayRunnable);
				// The entry is dropped only when the config names a zone.
				if (cylerenConfigBundle.containsKey("zoneId") && zoneCache.containsKey(zoneId)) {
					zoneCache.remove(zoneId);
				}
				deleteCacheFile("startAd.html");
				deleteCacheFile("endAd.html");
				// Clearing activeAd detaches this ad from the shared CylerenManager.
				CylerenManager.getInstance(context).activeAd = null;
				adManager.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The cached value is cast to Integer.
	 */
	public int getCacheADSkipDelay() {
		// A missing skip delay is reported as 0.
		return CylerenManager.getInstance(context).getCacheSkipDelay() == null ? 0
				: ((Integer) CylerenManager.getInstance(context).getCacheSkipDelay()).intValue();
	}

	public void removeCacheADSkipDelay() {
		CylerenManager.getInstance(context).removeCacheADSkipDelay();
	}

	/**
	 * The cached orientation is cast to String; it may be null, which leaves the requested
	 * orientation unchanged in state 4.
	 */
	public String getCacheADOrientation() {
		return (String) CylerenManager.getInstance(context).getCacheOrientation();
	}

	public void removeCacheADOrientation() {
		CylerenManager.getInstance(context).removeCacheADOrientation();
	}

	public void removeCacheADRequestId() {
		CylerenManager.getInstance(context).removeCacheADRequestId();
	}

	public void removeCacheAdType() {
		CylerenManager.getInstance(context).removeCacheAdType();
	}

	/**
	 * Queues state 5, which starts the skip countdown or shows the close button.
	 */
	public void showSkipPageCache() {
		adState = 5;
		uiHandler.post(displayRunnable);
	}

	/**
	 * Queues state 0, which builds the waiting screen and starts any pending retry.
	 */
	public void showWaitingScreen() {
		adState = 0;
		uiHandler.post(displayRunnable);
	}
}
