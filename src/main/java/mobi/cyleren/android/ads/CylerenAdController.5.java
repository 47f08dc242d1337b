/*
 * Turns a downloaded ad response into either a shown ad page or no-fill handling, and loads the
 * supporting ORMMA-ready JavaScript. handleResponse reads the shared flags (responseGzipped,
 * feedEnabled, cacheReady, timedOut) and the config bundle to choose a path: no fill with an
 * optional timed refresh, or showing the page. loadOrmmaScript fills the two script fields on a
 * background thread, reading internal storage first and otherwise assets or a classpath resource,
 * then saves a copy back. cacheResponse keeps raw response bytes per zone in a static table, and
 * writeCacheFile writes text into a file in the cache directory.
 */
package mobi.cyleren.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import mobi.cyleren.org.ormma.controller.Defines;

public class CylerenAdController implements CylerenConstants 
{
	protected boolean cacheReady;
	protected int refreshSeconds;
	/**
	 * Set to 1 by the no-fill path of handleResponse; displayRunnable hides the progress bar only
	 * when this is 1.
	 */
	private int adState;
	/**
	 * When true and the bundle has "considerTimeout", the next non-empty response is dropped and
	 * the flag is cleared.
	 */
	private boolean timedOut;
	private String adBasePath;
	private String downloadUrl;
	private Context context;
	protected String zoneId;
	protected boolean adLoaded;
	protected long startTime;
	protected static boolean initialized;
	protected static boolean adInProgress = false;
	protected String cacheMetadata;
	private String adTypeAlt;
	private String adSubtype;
	private Handler refreshHandler;
	/**
	 * -1 means unset; handleResponse then falls back to defaultRefreshSeconds.
	 */
	private int configRefreshSeconds; 
	private int defaultRefreshSeconds;
	
	public Bundle cylerenConfigBundle;
	/**
	 * Static, so all controller instances share it; a later response for the same zone id replaces
	 * the stored bytes.
	 */
	private static Hashtable<String, byte[]> zoneCache = new Hashtable<String, byte[]>();

	/**
	 * Built once and reused, so removeCallbacks can cancel a pending refresh before a new one is
	 * posted.
	 */
	private Runnable refreshRunnable;

	private String collectedText;
	
	
	/**
	 * Runs on a new thread, so the script fields are filled some time after this returns. A
	 * non-blank copy in internal storage wins and ends the work early. Otherwise the file is read
	 * from the assets root or the classpath package, and the result is written back to internal
	 * storage so later calls take the early return. Any exception is only logged.
	 */
	private void loadOrmmaScript(Context appContext, final String scriptPath) {
		new Thread() {
			@Override
				public void run() {
							try{
							
							String text = Defines.readFileFromInternalStorage(appContext, scriptPath);
							if(text.trim().length() > 0) {
								if(scriptPath.contains("cyleren_ormmaReady_A-AN-2.0.1.js")) {
									ormmaReadyScript = text;
								}
								if(scriptPath.contains("cyleren_Cache_ormmaReady_A-AN-2.0.1.js")) {
									cacheOrmmaReadyScript = text;
								}
								return;
							}
							
							
							// list("") returns only top-level asset names, so scriptPath matches
							// here only as a bare root file name.
							List assetArray = Arrays.asList(appContext.getResources().getAssets().list(""));
							InputStream is;
							if(assetArray.contains(scriptPath)) {
								if(Defines.ENABLE_lOGGING) {
									Log.i("asset", "File exists in assets so reading from there!");
								}
								is = appContext.getResources().getAssets().open(scriptPath);
							}
							else {
								if(Defines.ENABLE_lOGGING) {
									Log.i("asset", "File not exists in assets so reading from there!");
								}
								is = getClass().getResourceAsStream("/mobi/cyleren/android/js/" + scriptPath);
							}
							if(is != null) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								int read = 0;
								byte[] sBuffer = new byte[1024];
								try {
									while ((read = is.read(sBuffer)) != -1) {
										baos.write(sBuffer, 0, read);
									}
								}
								finally {
									is.close();
								}
								byte[] byteArray = baos.toByteArray();
								
								// Decoded with the platform default charset.
								text = new String(byteArray);
								
								if(scriptPath.contains("cyleren_ormmaReady_A-AN-2.0.1.js")) {
									ormmaReadyScript = text;
								}
								if(scriptPath.contains("cyleren_Cache_ormmaReady_A-AN-2.0.1.js")) {
									cacheOrmmaReadyScript = text;
								}
								
								Defines.writeFileToInternalStorage(appContext, scriptPath, text);
								
							}
							
						}
						catch(Exception e) {
							e.printStackTrace();
							Log.i("cyleren", "Inside loadOrmmaJavaScriptFiles:: " + e);
						}
				}
		}.start();

	}

	
	/**
	 * Builds adBasePath from the bytes. Blank text or text starting with "{" counts as no fill:
	 * with "getAd" or "refreshInterval" configured, the callback and refresh run on the UI thread,
	 * and otherwise the cache attempt ends with loadMainApp(99, false). Any other text goes on to
	 * showAdPage.
	 */
	@SuppressLint("InlinedApi")
	private void handleResponse(byte[] input) {
		try {
			// The flag applies to one response only, so it is reset before decompressing.
			if(responseGzipped) {
				responseGzipped = false;
				adBasePath = decompressGzip(input);
			} else
			adBasePath = new String(input);
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		boolean emptyAd = false;
		if (adBasePath.trim().length() == 0
				|| adBasePath.startsWith("{"))
		{					
			if(Defines.ENABLE_lOGGING) {
				Log.i("cyleren", "Ad length is 0 or starts with {");
				}
			emptyAd = true;
			if ((cylerenConfigBundle
					.containsKey("adType") && cylerenConfigBundle
					.getString("adType").equalsIgnoreCase("getAd"))
					|| cylerenConfigBundle.containsKey("refreshInterval")) {
				// The context must be an Activity for this cast to succeed.
				Activity activity = (Activity) context;
				activity.runOnUiThread(new Runnable() {
					
					public void run() {
						if (adCallback != null)
							adCallback.onNoFill();
						
						if (cylerenConfigBundle
								.containsKey("refreshInterval")) {
							if (cylerenConfigBundle.getString(
									"refreshInterval")
									.equals("yes")) {
								
								// Example: refreshSeconds -1, configRefreshSeconds -1,
								// defaultRefreshSeconds 30 gives 30, posted below as 30000 ms.
								if(refreshSeconds == -1) {
									refreshSeconds = (configRefreshSeconds == -1 ? defaultRefreshSeconds : configRefreshSeconds);
								}
								if (refreshSeconds > 0) {
									if(Defines.ENABLE_lOGGING) {
									Log
											.i(
													"CylerenAdController",
													"Will try to get new ad after "
															+ refreshSeconds
															+ " seconds ");
									}
									if (refreshRunnable == null) {
										refreshRunnable = new Runnable() {

											public void run() {
												// Request a new ad once the refresh interval has passed
												notifyUrls.clear();
												invokeApplication();
											}
										};
									}

									if (refreshHandler == null) {
										refreshHandler = new Handler();
									} else {
										// Cancelling first keeps at most one refresh pending.
										refreshHandler
												.removeCallbacks(refreshRunnable);
									}
									// With refresh disabled, nothing is posted, but any earlier
									// pending refresh has already been cancelled.
									if(refreshEnabled) {
										if(Defines.ENABLE_lOGGING) {
											Log.i("abc","Will try to get new Ad after "
															+ refreshSeconds
															+ " seconds!! for zoneId "+ zoneId);
										}
										refreshHandler
												.postDelayed(
														refreshRunnable,
														(refreshSeconds * 1000));
									}
								}
							}
						}

					}
				});

			}
			else {
				cacheInProgress = false;
				adState = 1;
				uiHandler.post(displayRunnable);
				loadMainApp(99, false);
			}
		
		} 
		
		
		if(!emptyAd) {
			
			// When neither feed nor cache is active, the download URL is only recorded as a true
			// flag in preferences. Example: cyleren.download('abc') gives the key "abc".
			if(! feedEnabled && ! cacheReady) {
				if(adTypeAlt != null) {
					if(adBasePath.indexOf("cyleren.download('") != -1) {
						// 18 is the length of "cyleren.download('", so the URL runs from there to
						// the next single quote.
						String tempPath = adBasePath.substring(adBasePath.indexOf("cyleren.download('") + 18);
						String urlPath = tempPath.substring(0, tempPath.indexOf("'"));
						
						// On API 11 and later, MODE_MULTI_PROCESS lets other processes of the app
						// see this preference.
						SharedPreferences prefs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? context.getSharedPreferences(
								"cyleren_gp_preference", Context.MODE_MULTI_PROCESS) : context
								.getSharedPreferences("cyleren_gp_preference", Context.MODE_PRIVATE);
						Editor editor = prefs.edit();
						editor.putBoolean(urlPath, true);
						editor.commit();
					}
				}
			}
			else {
				
					// A cacheMetadata of null or "1" leaves no download URL for this response.
					if(cacheMetadata == null || cacheMetadata.equals("1")) {
						downloadUrl = null;
					}
					else {
					if(adTypeAlt != null && adBasePath.indexOf("cyleren.download('") != -1) {
						String tempPath = adBasePath.substring(adBasePath.indexOf("cyleren.download('") + 18);
						downloadUrl = tempPath.substring(0, tempPath.indexOf("'"));
					}
					else {
						downloadUrl = null;
					}
					}
				
			}
			
			// The subtype is appended to one response only and then cleared.
			if(adSubtype != null) {
				adBasePath += adSubtype;
				adSubtype = null;
			}
			
			if (cylerenConfigBundle.containsKey("considerTimeout")
					&& timedOut) {
				timedOut = false;
				if(Defines.ENABLE_lOGGING) {
				Log.i("sample",
						"Not showing ad since timeout occured");
				}
			} else {
				if ((cylerenConfigBundle.containsKey("adType") && cylerenConfigBundle.getString("adType").equalsIgnoreCase("getAd")))
				{
					showAdPage();
				}
				else {
					// Marks a cache load before the page is shown.
					cacheInProgress = true;
					showAdPage();
				}
				
			}
		}
		
	}
	
	
	/**
	 * Reads the whole stream into memory and stores it under zId. Exceptions are reported to the
	 * manager and return false. A failed close also returns false, but the bytes stay stored.
	 */
	private boolean cacheResponse(String url, String zId) {
		boolean isSuccess = false;
		InputStream in = null;
		try {
			in = openUrlStream(url, 1);
			if (in != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int read = 0;
				byte[] sBuffer = new byte[1024];
				while ((read = in.read(sBuffer)) != -1) {
					baos.write(sBuffer, 0, read);
				}
				byte[] byteArray = baos.toByteArray();
				
				zoneCache.put(zId, byteArray);
				isSuccess = true;
				
			} 
			
		} catch (Exception e) {
			CylerenManager.getInstance(context).reportException(e, "getAdResponse");
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException ie) {
				isSuccess = false;
			}
		}
		return isSuccess;
	}
	
	/**
	 * Synchronized on this, so concurrent writes from one controller don't interleave. Prefers the
	 * manager's cache directory and falls back to the context's.
	 */
	private File writeCacheFile(String contents, String filename)
	{
		File f = null;
		synchronized (this)
		{
			
			try {
				File tempDir;
				if(adManager != null) {
					tempDir = adManager.getCacheDir();
				}
				else {
					tempDir = context.getCacheDir();
				}
				f = new File(tempDir,filename);
				// Deleting first lets createNewFile succeed when the name already exists.
				f.delete();
				if (f.createNewFile())
				{
					FileOutputStream fo = null;
					try
					{
						fo = new FileOutputStream(f);
						fo.write(contents.getBytes());
					}
					catch (Exception e)
					{
						e.printStackTrace();
						throw e;
					}
					finally 
					{
						if (fo != null)
						{
							fo.close();
						}
					}
				}
				// The file is kept only for the life of the process.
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
	 * Reads in 32-byte chunks and turns each chunk into a String with the default charset before
	 * appending.
	 */
	private String decompressGzip(byte[] adData)
			throws IOException {
		
		ByteArrayInputStream bais = null;
		GZIPInputStream zis = null;
		StringBuilder decompressedAdBasePathBuilder = new StringBuilder();
		try {
			bais = new ByteArrayInputStream(adData);
			zis = new GZIPInputStream(bais, 32);
			byte[] buffer = new byte[32];
			int byteCounter;
			while ((byteCounter = zis.read(buffer)) != -1) {
				decompressedAdBasePathBuilder.append(new String(buffer, 0, byteCounter));				
			}
		}
		 finally {
			if (null != zis) {
				zis.close();
			}
			if (null != bais) {
				bais.close();
			}
		}
		return decompressedAdBasePathBuilder.toString();
	}

	private void appendText(String text) {
		collectedText += text;
	}

	private String ormmaReadyScript;
	private String cacheOrmmaReadyScript;

	/**
	 * Set when a non-getAd response is shown as a cache load; cleared on the no-fill path.
	 */
	private boolean cacheInProgress;

	protected boolean adLoaded2;

	protected boolean refreshEnabled;

	/**
	 * May be null; onNoFill is called on the UI thread when it is set.
	 */
	private IAddCallback adCallback;

	/**
	 * new Handler() binds to the looper of the constructing thread, so the controller must be
	 * created on a thread that has one.
	 */
	private Handler uiHandler = new Handler();

	private ProgressBar progressBar;

	// Updates the ad screen on the UI thread according to adState; 1 hides the progress bar.
	final Runnable displayRunnable = new Runnable() {
		public void run() {
			if (adState == 1 && progressBar != null) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	};

	private CylerenAdManager adManager;

	/**
	 * Must be set before handleResponse for a gzip body; handleResponse clears it.
	 */
	private boolean responseGzipped;

	protected boolean feedEnabled;

	private Hashtable<String, String> notifyUrls = new Hashtable<String, String>();
			
}
