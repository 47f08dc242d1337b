/*
 * Loads and displays an ad for one zone and optionally prefetches the next one. loadAd picks a
 * path from the config bundle, the cached ad object and the network state, then fetches a response
 * with cacheResponse or reuses cached data. The result goes to handleResponse, to showAdPage, or
 * to CylerenManager as cached markup. Display work is posted to uiHandler as displayRunnable after
 * adState is set. The static zoneCache and flags are shared by every instance, and the public
 * helpers at the end delegate to the CylerenManager singleton or clear web views.
 */
package mobi.cyleren.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import mobi.cyleren.org.ormma.controller.Defines;
import mobi.cyleren.org.ormma.controller.util.OrmmaPlayer;
import mobi.cyleren.org.ormma.view.OrmmaView;

public class CylerenAdController implements CylerenConstants {

	protected static boolean adCached = false;
	protected static boolean adPending;
	/**
	 * Shared by all controller instances and keyed by zone id; loadAd reads response bytes from it
	 * after cacheResponse, and the prefetch thread removes the zone's entry before refetching.
	 */
	private static Hashtable<String, byte[]> zoneCache = new Hashtable<String, byte[]>();

	private boolean cacheShown;
	protected boolean nextAdCached;
	private boolean renderAd;
	private String host;

	private String adType;
	private String orientation;

	/**
	 * Monitor the prefetch thread waits on; that thread does nothing until this object is notified
	 * or the thread is interrupted.
	 */
	private Object cacheLock = new Object();

	public OrmmaView adComponentView;

	public Bundle cylerenConfigBundle;
	public int skipDelay;
	private boolean responseGzipped;
	public String requestId;
	private String adTypeAlt;
	private String adSubtype;
	private RelativeLayout adPanel;
	private String downloadUrl;

	protected int bannerWidth;
	protected int bannerHeight;

	protected String[] adCacheUrls;
	public OrmmaView adCacheView;

	protected boolean adLoaded;
	protected String cacheMetadata;
	private int timeoutSeconds;
	private int autoCloseSeconds;
	private String dataErrorMessage, retryLabel, exitLabel;

	private CylerenAdManager adManager;
	private IAddCallback adCallback;

	protected long startTime;
	protected boolean componentRequested;
	protected boolean initialized;

	private Context context;
	protected String zoneId;
	protected String impressionScript;
	/**
	 * Set to 3 by loadAd, 4 by showAdPage and 7 by scheduleDisplay, each time just before
	 * displayRunnable is posted.
	 */
	private int adState;
	protected boolean cacheReady;
	/**
	 * Request URL grown by string appends; appendUrl, appendUrlPart and appendRequestQuery all add
	 * to it, as does the prefetch thread.
	 */
	private String adUrl;

	protected boolean feedEnabled;
	/**
	 * A String value is treated as raw response markup and rendered through handleResponse; any
	 * other non-null value leads to showAdPage instead.
	 */
	private Object cachedAdObject;

	/**
	 * Bound to the thread that constructs the controller, so every post of displayRunnable runs
	 * there.
	 */
	private Handler uiHandler = new Handler();
	protected boolean adLoadFlagR;
	private boolean cacheEnabled;
	private boolean adReady;
	protected boolean adDisplayed;
	protected boolean adPageReady;
	private boolean trackImpression;
	private boolean adPagePosted;
	private String requestParams;
	private String adMarkup;
	final Runnable displayRunnable;

	/**
	 * Copies optional bundle settings into adManager and this controller, and does nothing unless
	 * both exist; the first parse failure stops the remaining keys (those already applied stay
	 * set) and is reported through CylerenManager.reportException.
	 */
	private void readConfigBundle() {

		try {
			if (adManager != null && cylerenConfigBundle != null) {

				if (cylerenConfigBundle.containsKey("minimumSessionTime")) {
					adManager.sessionThresholdSecs = Integer
							.parseInt(cylerenConfigBundle
									.get("minimumSessionTime").toString()
									.trim());
				}

				if (cylerenConfigBundle.containsKey("mustSeeAdMsg")) {
					adManager.interstitialMsg = cylerenConfigBundle.get(
							"mustSeeAdMsg").toString().trim();
				}

				if (cylerenConfigBundle.containsKey("timeout")) {
					// Unlike minimumSessionTime this value is not trimmed, so " 30" throws
					// NumberFormatException and skips the keys after it.
					timeoutSeconds = Integer.parseInt(cylerenConfigBundle.get(
							"timeout").toString());
				}

				// A proceedTime containing "<" is ignored and autoCloseSeconds keeps its previous
				// value.
				if (cylerenConfigBundle.containsKey("proceedTime")
						&& cylerenConfigBundle.getString("proceedTime").indexOf(
								"<") == -1) {

					autoCloseSeconds = Integer.parseInt(cylerenConfigBundle
							.get("proceedTime").toString());
				}

				if (cylerenConfigBundle.containsKey("viewMandatoryMessage")) {
					dataErrorMessage = cylerenConfigBundle.get(
							"viewMandatoryMessage").toString();
				}

				if (cylerenConfigBundle.containsKey("viewMandatoryRetryLabel")) {
					retryLabel = cylerenConfigBundle.get(
							"viewMandatoryRetryLabel").toString();
				}

				if (cylerenConfigBundle.containsKey("viewMandatoryExitLabel")) {
					exitLabel = cylerenConfigBundle.get(
							"viewMandatoryExitLabel").toString();
				}
			}

		} catch (Exception e) {

			CylerenManager cylerenManager = CylerenManager
					.getInstance(context);
			cylerenManager.reportException(
					e, "setAdConfigurationParameters");
		}
	}

	private void appendUrl(String string) {
		adUrl += string;
	}

	/**
	 * Used by loadAd when a mandatory start ad is not ready and the interstitial has not been
	 * shown yet.
	 */
	private void scheduleDisplay() {
		adState = 7;
		uiHandler.post(displayRunnable);
	}

	private void appendUrlPart(String string) {
		adUrl += string;
	}


	/**
	 * Decides whether an ad is ready (adReady) through one of four branches, posts displayRunnable
	 * with state 3, then routes the ready response to rendering or to CylerenManager, or falls
	 * back to a failure callback or loadMainApp(100, false). A bundle without "zoneId" goes
	 * straight to loadMainApp.
	 */
	@SuppressLint("InlinedApi")
	private void loadAd() {
		if (Defines.ENABLE_lOGGING)
			Log.i("cyleren", "Calling getMetaData inside function");
		CylerenManager cylerenManager = CylerenManager
				.getInstance(context);
		cylerenManager.setZoneId(zoneId);
		// An "ro" value overrides the orientation kept by CylerenManager.
		if (cylerenConfigBundle.containsKey("ro")) {
			cylerenManager.setOrientation(cylerenConfigBundle.getString("ro"));
		}

		
		if (!cylerenConfigBundle.containsKey("zoneId")) {
			loadMainApp(100, false);
			return;
		}
		// For adType "show" or "overlay" (any case): with a callback and no cached object it
		// reports no fill and stops before any state changes. Without the network-state permission
		// it fails or falls back. Only an active or connecting network sets adLoaded,
		// componentRequested and adReady; offline, adReady keeps its earlier value.
		if (cylerenConfigBundle.containsKey("adType") && (cylerenConfigBundle.getString("adType").equalsIgnoreCase("show") || cylerenConfigBundle.getString("adType").equalsIgnoreCase("overlay"))) {
			if (cachedAdObject == null && adCallback != null){
				adCallback.onNoFill();
				return;
			}
			if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
				if (adCallback != null)
					adCallback.onLoadFailure();
				else
					loadMainApp(100, false);
				return;
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
				adLoaded = true;
				componentRequested = true;
				adReady = true;
			}

		} else if (adManager != null && cachedAdObject != null) {
			// This branch and the cacheEnabled one below behave the same: both need a cached
			// object, both fall back to the main app without the permission, and both mark the
			// load as a cache show only when online.
			if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
				final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
					adLoadFlagR = true;
					cacheShown = true;
					adReady = true;
				}
			} else {
				loadMainApp(100, false);
				return;
			}

		} else if (cacheEnabled && cachedAdObject != null) {
			if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
				final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
					adLoadFlagR = true;
					cacheShown = true;
					adReady = true;
				}
			} else {
				loadMainApp(100, false);
				return;
			}

		} else {
			// "getAdPos" overrides "showAt", and any value containing "mid" or "inapp" is sent as
			// "in"; for example "inapp" with zone "z1" appends "&showat=in&zoneid=z1" to adUrl for
			// cacheResponse.
			String showat = cylerenConfigBundle.getString("showAt");
			if (cylerenConfigBundle.containsKey("getAdPos")) {
				showat = cylerenConfigBundle.getString("getAdPos");
			}

			if ((showat.trim().contains("mid") || showat.trim().contains(
					"inapp"))) {
				showat = "in";
			}
			if (Defines.ENABLE_lOGGING)
				Log.i("ad", "Calling getAdResponse for non cache ad");
			adReady = cacheResponse(adUrl + "&showat="+ URLEncoder.encode(showat) + "&zoneid="+ URLEncoder.encode(zoneId), zoneId);
		}
		// Posted whether or not an ad is ready, and before any rendering below starts.
		startTime = 0;
		adDisplayed = false;
		adState = 3;
		uiHandler.post(displayRunnable);

		// Order of checks: adLoaded (show/overlay path) first, then the cases without adManager,
		// then adManager with no cached object, then a cached object.
		if (adReady) {

			if (adManager != null) {
				adManager.adReady = true;
			}

			// adLoaded is a field, so a true value left by an earlier call also takes this path.
			if (adLoaded) {

				if (cachedAdObject instanceof String) {
					handleResponse(((String) cachedAdObject).getBytes());
				} else {
					showAdPage();
				}

			} else if (adManager == null) {

				// renderAd drops the current component view before the zone's cached bytes are
				// rendered.
				if (renderAd) {
					// fetched using zoneCache.get()
					byte[] responseBytes = zoneCache.get(zoneId);
					adComponentView = null;
					cacheShown = true;
					handleResponse(responseBytes);
				} else if (cacheEnabled) {
					if (cachedAdObject == null) {
						byte[] responseBytes = zoneCache.get(zoneId);
						cacheShown = true;
						handleResponse(responseBytes);
					} else if (cachedAdObject instanceof String) {
						cacheShown = true;
						handleResponse(((String) cachedAdObject).getBytes());
					} else {
						showAdPage();
					}
				} else if (cacheMetadata != null && cacheMetadata.equals("1")) {
					byte[] responseBytes = zoneCache.get(zoneId);
					String html =null; 

					// responseGzipped is a one-shot flag. When it is set, the cached bytes are
					// treated as gzip and the flag is cleared, so later reads decode them as plain
					// text. If decoding fails, the load is reported as failed and nothing is stored.
					if (responseGzipped) {
						responseGzipped = false;
						try {
							html = decompressGzip(responseBytes);
						} catch (IOException e) {
							e.printStackTrace();
							if (adCallback != null)
								adCallback.onLoadFailure();
							return;
						}
					}
					else {
						// Decoded with the platform default charset.
						html = new String(responseBytes);
					}

					adLoadFlagR = false;
					feedEnabled = false;

					cylerenManager.setCachedMarkup(html);
					if (requestId  != null) {
						cylerenManager.setRequestId(requestId);
					}
					cylerenManager.setSkipDelay(skipDelay);
					if (cacheReady == false) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (adCallback != null)
									adCallback.onLoadSuccess(null);
							}
						});
					}
				} else {
					// Default path: marks the response as a feed load and renders the zone's
					// bytes.
					byte[] responseBytes = zoneCache.get(zoneId);
					adLoadFlagR = true;
					feedEnabled = true;
					handleResponse(responseBytes);
				}
			} else if (adManager != null && cachedAdObject == null) {
				byte[] responseBytes = zoneCache.get(zoneId);
				cacheShown = true;
				handleResponse(responseBytes);
			} else {

				if (cachedAdObject instanceof String) {
					cacheShown = true;

					handleResponse(((String) cachedAdObject).getBytes());
				} else {
					showAdPage();
				}
			}

			// Prefetch runs only when "cacheNextAd" is true, showAt contains neither "inapp" nor
			// "end", and the bundle has no "adType"; showAt "start" without adType, for example,
			// starts the thread.
			if (cylerenConfigBundle.containsKey("cacheNextAd")
					&& cylerenConfigBundle.getBoolean("cacheNextAd")) {

				if (Defines.ENABLE_lOGGING)
					Log.i("Cyleren", "!!!!!!!!Caching next ad for user");
				String showattemp = cylerenConfigBundle.getString("showAt");

				if (!(showattemp.contains("inapp")
						|| showattemp.contains("end") || cylerenConfigBundle
						.containsKey("adType"))) {

					// prefetch the next ad once the lock is notified
					new Thread() {
						@Override
						public void run() {

							try {
								synchronized (cacheLock) {
									// An interrupt only prints the stack trace; the fetch below
									// still runs.
									cacheLock.wait();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (Defines.ENABLE_lOGGING)
								Log.i("CylerenAdController",
										"Caching next ad for user");

							// Clears the zone's old entry and resets the type fields before
							// cacheResponse so the new fetch starts from those defaults.
							zoneCache.remove(zoneId);
							adTypeAlt = null;
							orientation = "adaptive";
							adType = "billboard";

							if (Defines.ENABLE_lOGGING)
								Log.i("ad", "Calling getAdResponse for cache ad");

							if (cylerenConfigBundle.containsKey("cacheShowAt")) {

								String showat = cylerenConfigBundle
										.getString("cacheShowAt");
								if (showat.trim().contains("mid")) {
									showat = "in";
								}

								// The append is stored in adUrl itself, so later requests built
								// from adUrl carry this showat too, and each run adds another.
								adUrl += "&showat="+ URLEncoder.encode(showat);
							}

							boolean fetchSuccess = cacheResponse(adUrl + "&zoneid="+ URLEncoder.encode(zoneId), zoneId);
							if (fetchSuccess) {

								// cacheReady stays true only if the response is stored as a
								// rendered view; the metadata path and an empty response set it
								// back to false.
								cacheReady = true;
								byte[] responseBytes = zoneCache.get(zoneId);
								String html =null; 

								if (responseGzipped) {
									responseGzipped = false;
									try {
										// On failure html stays null, which leads to the "No Cache
										// Ad" branch and cacheReady false.
										html = decompressGzip(responseBytes);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								else {
									html = new String(responseBytes);
								}

								if (Defines.ENABLE_lOGGING)
									Log.i("CylerenAdController",
											"Cached Response is " + html);
								// Responses of two characters or fewer after trimming, such as
								// "{}", count as no ad.
								if (html != null && html.trim().length() > 2) {

									// adSubtype is appended once and then cleared so it is not
									// added to a later response.
									if (adSubtype != null) {
										html += adSubtype;
										adSubtype = null;
									}

									if (cacheMetadata != null
											&& !cacheMetadata.equals("1")) {

										if (adTypeAlt != null
												&& html.indexOf("cyleren.download('") != -1) {

											// 18 is the length of "cyleren.download('", so for
											// "cyleren.download('abc')" the URL becomes "abc", cut
											// at the next quote.
											int startIndexOfDownloadURL = html
													.indexOf("cyleren.download('") + 18;
											String tempURL = html
													.substring(startIndexOfDownloadURL);
											tempURL = tempURL.substring(0,
													tempURL.indexOf("'"));
											downloadUrl = tempURL;
										} else {
											downloadUrl = null;
										}
									} else {
										downloadUrl = null;
									}

									// With metadata "1", the markup is handed to CylerenManager and
									// no view is built. Otherwise, the response is rendered
									// through handleResponse.
									if (cacheMetadata != null
											&& cacheMetadata.equals("1")) {
										// store meta data

										if (Defines.ENABLE_lOGGING)
											Log.i("Cyleren",
													"store cache ad markup........");

										// Stored markup is handed to CylerenManager together with
										// the current requestId and skipDelay, the same way as the
										// non-prefetch metadata path.
										cacheReady = false;
										cylerenManager.setCachedMarkup(html);
										if (requestId != null) {
											cylerenManager.setRequestId(requestId);
										}
										cylerenManager.setSkipDelay(skipDelay);

									} else {
										// store cache ad view

										if (Defines.ENABLE_lOGGING)
											Log.i("Cyleren",
													"store cache ad view........");

										handleResponse(html.getBytes());
									}

								} else {
									cacheReady = false;
									if (Defines.ENABLE_lOGGING)
										Log.i("Cyleren", "No Cache Ad found........");

								}
							}

						}
					}.start();

				}

			}

		} else {

			// Not ready: a mandatory start ad schedules the display only when adManager exists and
			// its interstitial has not been shown, otherwise nothing happens; getAd or refresh
			// requests get onLoadFailure on the UI thread; everything else falls back to
			// loadMainApp.
			if (cylerenConfigBundle.containsKey("viewMandatory")
					&& cylerenConfigBundle.getString("viewMandatory")
					.equalsIgnoreCase("true")
					&& cylerenConfigBundle.getString("showAt")
					.equalsIgnoreCase("start")) {
				if (adManager != null && !adManager.interstitialShown) {
					scheduleDisplay();
				}
			} else if ((cylerenConfigBundle.containsKey("adType") && cylerenConfigBundle
					.getString("adType").equalsIgnoreCase("getAd"))
					|| cylerenConfigBundle.containsKey("refreshInterval")) {

				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (adCallback != null)
							adCallback.onLoadFailure();
					}
				});
			} else {
				loadMainApp(100, false);
			}

		}
	}

	private void appendRequestQuery(String s) {
		adUrl += s;
	}

	/**
	 * Marks the page ready, sets state 4 and settles impressionScript before posting
	 * displayRunnable. With impression tracking on, a non-empty script is kept. An empty script
	 * with non-blank markup not starting with "{" becomes "null-impression" (for example "" with
	 * "<div>"). An empty script with blank or "{"-prefixed markup becomes null.
	 */
	private void showAdPage() {
		adPageReady = true;
		adState = 4;
		if (Defines.ENABLE_lOGGING)
			Log.i("cyleren", "Setting AdvertisementPage for " + adMarkup);
		if (trackImpression) {
			if (impressionScript != null && !impressionScript.equals("")
					|| adMarkup.trim().length() != 0 && !adMarkup.startsWith("{")) {
				// markup without an impression script still counts as an impression
				if ((impressionScript == null || impressionScript.equals(""))
						&& adMarkup.trim().length() > 0 && !adMarkup.startsWith("{")) {
					impressionScript = "null-impression";
				}
			} else {
				impressionScript = null;
			}
		}
		uiHandler.post(displayRunnable);
		// Set only after the post call returns, not when the runnable has run.
		adPagePosted = true;
	}

	private void appendRequestParams(String s) {
		requestParams += s;
	}

	private void deleteCacheFile(String fileName) {
		try {
			// Uses the manager's cache directory when a manager exists, else the context's; a
			// failed delete is ignored and exceptions are only printed.
			File cacheDir = adManager != null ? adManager.getCacheDir() : context.getCacheDir();
			new File(cacheDir, fileName).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// Follows HTTP redirects and returns the final URL; on an error, returns the URL reached so far.
	private String resolveRedirects(String url) {
		while (true) {
			try {
				// After a MalformedURLException or IOException, the URL reached so far is returned
				// (null when a redirect had no Location header).
				while (true) {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Redirects are followed by hand so each hop's Location header is read; codes
					// 300, 301, 302, 303 and 307 count as redirects, and any other code ends the
					// loop with the current URL.
					connection.setInstanceFollowRedirects(false);
					connection.setRequestMethod("GET");
					connection.connect();
					int responseCode = connection.getResponseCode();
					if (Defines.ENABLE_lOGGING)
						Log.i("abc", "Response code is " + responseCode);
					if (responseCode != 307 && responseCode != HttpURLConnection.HTTP_MULT_CHOICE && responseCode != HttpURLConnection.HTTP_MOVED_PERM && responseCode != HttpURLConnection.HTTP_MOVED_TEMP
							&& responseCode != HttpURLConnection.HTTP_SEE_OTHER) {
						connection.disconnect();
						return url;
					}
					// A relative Location value fails when the next URL is built and is returned
					// as is.
					url = connection.getHeaderField("location");
					connection.disconnect();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return url;
		}
	}

	// Compares the configured preference flag with the expected value.
	@SuppressLint("InlinedApi")
	private boolean isAdFlagMatched() {
		// MODE_MULTI_PROCESS is used on Honeycomb and later so values written by other processes
		// are seen; older versions open the file privately.
		SharedPreferences sharedPreferences;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sharedPreferences = context.getSharedPreferences(cylerenConfigBundle.getString("preferenceName"), Context.MODE_MULTI_PROCESS);
		} else {
			sharedPreferences = context.getSharedPreferences(cylerenConfigBundle.getString("preferenceName"), Context.MODE_PRIVATE);
		}
		String flagType = cylerenConfigBundle.getString("flagDataType");
		// The pre-ad flag is checked first, and the post-ad flag only when the pre-ad flag is
		// absent. For both, values are compared by "flagDataType": with type "int", value "3" and
		// a stored 3 the result is true. An unknown type gives false, and floats must match
		// exactly.
		if (sharedPreferences.contains(cylerenConfigBundle.getString("preAdFlagName"))) {
			if (flagType.equals("boolean")) {
				boolean expected = Boolean.parseBoolean(cylerenConfigBundle.getString("flagValueToCompare"));
				if (sharedPreferences.getBoolean(cylerenConfigBundle.getString("preAdFlagName"), false) == expected) {
					return true;
				}
			} else if (flagType.equals("int")) {
				int expected = Integer.parseInt(cylerenConfigBundle.getString("flagValueToCompare"));
				if (sharedPreferences.getInt(cylerenConfigBundle.getString("preAdFlagName"), 0) == expected) {
					return true;
				}
			} else if (flagType.equals("string")) {
				String expected = cylerenConfigBundle.getString("flagValueToCompare");
				String stored = sharedPreferences.getString(cylerenConfigBundle.getString("preAdFlagName"), "");
				// An empty stored string never matches; otherwise the comparison ignores case.
				if (stored.length() > 0 && stored.equalsIgnoreCase(expected)) {
					return true;
				}
			} else if (flagType.equals("float")) {
				float expected = Float.parseFloat(cylerenConfigBundle.getString("flagValueToCompare"));
				if (sharedPreferences.getFloat(cylerenConfigBundle.getString("preAdFlagName"), 0.0F) == expected) {
					return true;
				}
			}
		} else if (sharedPreferences.contains(cylerenConfigBundle.getString("postAdFlagName"))) {
			if (flagType.equals("boolean")) {
				boolean expected = Boolean.parseBoolean(cylerenConfigBundle.getString("flagValueToCompare"));
				if (sharedPreferences.getBoolean(cylerenConfigBundle.getString("postAdFlagName"), false) == expected) {
					return true;
				}
			} else if (flagType.equals("int")) {
				int expected = Integer.parseInt(cylerenConfigBundle.getString("flagValueToCompare"));
				if (sharedPreferences.getInt(cylerenConfigBundle.getString("postAdFlagName"), 0) == expected) {
					return true;
				}
			} else if (flagType.equals("string")) {
				String expected = cylerenConfigBundle.getString("flagValueToCompare");
				String stored = sharedPreferences.getString(cylerenConfigBundle.getString("postAdFlagName"), "");
				if (stored.length() > 0 && stored.equalsIgnoreCase(expected)) {
					return true;
				}
			} else if (flagType.equals("float")) {
				float expected = Float.parseFloat(cylerenConfigBundle.getString("flagValueToCompare"));
				if (sharedPreferences.getFloat(cylerenConfigBundle.getString("postAdFlagName"), 0.0F) == expected) {
					return true;
				}
			}
		} else if (cylerenConfigBundle.getString("showAdsOnNoFlags").contains("false")) {
			return true;
		}
		return false;
	}

	/**
	 * Closing the GZIP stream writes its trailer, so the bytes are taken only after close; input
	 * is encoded with the platform default charset.
	 */
	private byte[] gzipCompress(String s) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream(s.length());
		GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
		gzipStream.write(s.getBytes());
		gzipStream.close();
		byte[] compressed = byteStream.toByteArray();
		byteStream.close();
		return compressed;
	}

	/**
	 * Does nothing when either argument is null; both values are UTF-8 URL-encoded into the e.php
	 * request, so event "25%" is sent as "vPlay(25%25)", and any exception is only printed.
	 */
	public void SendQuartileTracking(String uniqueId, String eventInfo) {
		if (uniqueId != null && eventInfo != null) {
			// post event data to the server
			try {

				String videoInfoURL = "http://"
						+ host
						+ "/delivery/e.php?cyleren="
						+ URLEncoder.encode(uniqueId, "UTF-8")
						+ "&event=vPlay("
						+ URLEncoder.encode(eventInfo, "UTF-8") + ")";
				if (Defines.ENABLE_lOGGING) {
					Log.i("cyleren",
							"cylerenAd Controller Sending video info to server on URL \n"
									+ videoInfoURL);
				}

				makeHttpConnection(videoInfoURL, 2);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears and then drops the cached view reference; exceptions are swallowed.
	 */
	public void clearAdCachePanel() {
		try {
			if (adCacheView != null) {
				adCacheView.clearCache(true);
				adCacheView.clearHistory();
				adCacheView.clearView();
				adCacheView = null;
				System.gc();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Unlike clearAdCachePanel this keeps the adComponentView reference, and it also removes every
	 * child of adPanel.
	 */
	public void clearAdPanel() {

		try {
			if (adComponentView != null) {
				adComponentView.clearCache(true);
				adComponentView.clearHistory();
				adComponentView.clearView();
				System.gc();
			}

			if (adPanel != null) {
				adPanel.removeAllViews();
			}

		} catch (Exception e) {

		}

	}

	public String getCacheADOrientation() {

		return (String) CylerenManager.getInstance(context)
				.getCacheOrientation();
	}

	public int getCacheADSkipDelay() {

		// A null skip delay reads as 0; any other value is cast to Integer.
		return CylerenManager.getInstance(context).getCacheSkipDelay() == null ? 0
				: ((Integer) CylerenManager.getInstance(context).getCacheSkipDelay()).intValue();

	}

	public Object getCacheDownloadNetworkUrl() {

		return CylerenManager.getInstance(context).getCacheDownloadNetworkUrl();

	}

	/**
	 * Returns the player of the cached ad.
	 * 
	 * @return OrmmaPlayer
	 */
	public OrmmaPlayer getCachePlayer() {
		// The result of getInstance is discarded; the player comes from CylerenManager's static
		// accessor.
		CylerenManager.getInstance(context);
		return CylerenManager.getCachePlayer();
	}

	public String getOrientation() {

		// Reads the orientation field of the CylerenManager singleton directly.
		return CylerenManager.getInstance(context).orientation;
	}

	public String getPostActionUrl() {

		return CylerenManager.getInstance(context).getPostActionUrl();
	}

}
