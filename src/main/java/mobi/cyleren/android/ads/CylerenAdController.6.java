/*
 * Builds the query string of an ad request by appending "&name=value" pairs to the adUrl field,
 * which is expected to already hold the base request. appendEmbedParams adds values from
 * cylerenConfigBundle, hardware identifiers, network type, location, touch support, time zone and
 * app details, each gated by a permission, API level or presence check. appendExtraParams adds the
 * HTML5 flag, the Android id or a server-issued user id, operator codes, GSM cell data, language
 * and the app label, and calls readConfigBundle to copy session settings into the
 * CylerenAdManager. Both methods mutate adUrl in place, so pairs appear in the order the calls
 * run. A failing step is reported through CylerenManager.reportException under a short tag and
 * skipped, so a partial query is still produced.
 */
package mobi.cyleren.android.ads;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

import mobi.cyleren.org.ormma.controller.Defines;

/**
 * Shares one Context and one config bundle between the URL-building methods; the URL text lives in
 * adUrl and grows with each call.
 */
public class CylerenAdController implements CylerenConstants {
	private Context context;
	protected boolean adShown;
	protected boolean adLoaded;
	protected boolean feedEnabled;
	protected boolean componentRequested;
	protected boolean adLoaded2;
	protected boolean adEnabled;
	/**
	 * Static, so one value is shared by every instance; while it is null the advid pair and the
	 * test-device check are both skipped.
	 */
	private static String advertisingId = null;	
	protected String zoneId;
	/**
	 * Accumulates the request; every append is string concatenation, so a null value here would
	 * turn into the literal text "null" at the front.
	 */
	private String adUrl;
	/**
	 * Holds the Android id, or the user id returned by the server when the Android id is null.
	 */
	private String deviceIdentifier;
	/**
	 * Read without a null check in appendEmbedParams, so a null bundle throws there and the outer
	 * catch ends that method before any pair is added.
	 */
	public Bundle cylerenConfigBundle;
	/**
	 * Optional; when null, the telephony service and content resolver are taken from context
	 * instead.
	 */
	private CylerenAdManager adManager;

	@SuppressLint({"InlinedApi", "NewApi"})
	private void appendEmbedParams() {
		try {

			// Bundle values are sent only when the key exists and the value is neither null nor
			// "", since TextUtils.isEmpty treats both alike.
			if (cylerenConfigBundle.containsKey("cf")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("cf"))) {
					try {
						// UTF-8 is a charset every Java platform must support, so these
						// UnsupportedEncodingException handlers exist only because encode declares
						// that exception.
						adUrl += "&cf=" + URLEncoder.encode(cylerenConfigBundle.getString("cf"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "cf");
						e.printStackTrace();
					}
				}
			}

			if (advertisingId!=null) {
				try {
					adUrl += "&advid=" + URLEncoder.encode(advertisingId, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					CylerenManager.getInstance(context).reportException(e, "advid");
					e.printStackTrace();
				}
			}

			// Test mode is on when the advertising id is one of the configured test devices
			if (cylerenConfigBundle.containsKey("deviceIds")) {
				String[] deviceIds = cylerenConfigBundle.getStringArray("deviceIds");

				if (advertisingId!=null) {

					// The first id equal to advertisingId appends tm=1 once; the break keeps a
					// duplicated entry from adding the pair twice.
					for (String deviceId : deviceIds) {
						if (deviceId.equals(advertisingId)) {
							Log.d("adsdk", "Test Mode is switched on");

							try {
								adUrl += "&tm=" + URLEncoder.encode("1", "UTF-8");
							} catch (UnsupportedEncodingException e) {
								CylerenManager.getInstance(context).reportException(e, "tm");
								e.printStackTrace();
							}
							break;
						}
					}
				}

			}

			// The Wi-Fi MAC address is read only with ACCESS_WIFI_STATE granted, and an empty or
			// null address is skipped.
			if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInf = wifiMan.getConnectionInfo();
				String macAdd = wifiInf.getMacAddress();
				try {
					if (!TextUtils.isEmpty(macAdd)) {
						adUrl += "&ma=" + URLEncoder.encode(macAdd, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					CylerenManager.getInstance(context).reportException(e, "ma");
					e.printStackTrace();
				}
			}

			// The API-level gate keeps BluetoothAdapter from being touched on releases that lack
			// it; the broad catch below means a Bluetooth failure costs only the bt pair.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && (context.checkCallingOrSelfPermission("android.permission.BLUETOOTH")) == PackageManager.PERMISSION_GRANTED) {

				try {
					BluetoothAdapter bluetoothamanadapter = BluetoothAdapter.getDefaultAdapter();

					if (bluetoothamanadapter != null) {
						String bluetoothAddress = bluetoothamanadapter.getAddress();
						if (!TextUtils.isEmpty(bluetoothAddress)) {
							adUrl += "&bt=" + URLEncoder.encode(bluetoothAddress, "UTF-8");
						}
					}
				} catch (Exception e) {

					CylerenManager.getInstance(context).reportException(e, "bt");
					e.printStackTrace();

				}
			}
		
			// cea is always sent, with the fixed value 0.
			try {
				adUrl += "&cea=" + URLEncoder.encode("0", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				CylerenManager.getInstance(context).reportException(e, "cea");
				e.printStackTrace();
			}
			// Build.SERIAL is read only from the Gingerbread API level up.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				try {
					if (!TextUtils.isEmpty(android.os.Build.SERIAL)) {
						adUrl += "&sn=" + URLEncoder.encode(android.os.Build.SERIAL, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					CylerenManager.getInstance(context).reportException(e, "sn");
					e.printStackTrace();
				}
			}
			if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null with no active network, in which case no ap
				// pair is sent.
				if (connectivityManager.getActiveNetworkInfo() != null) {
					if (connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {

						String accessPoint = null;

						try {
							// "1" for Wi-Fi, "2" for any other connection
							accessPoint = connectivityManager.getActiveNetworkInfo().getTypeName();
							// The match is case-sensitive: a type name of "WIFI" gives 1, while
							// "MOBILE" or any other name gives 2.
							if (accessPoint != null && accessPoint.trim().contains("WIFI")) {
								accessPoint = "1";
							} else {
								accessPoint = "2";
							}

							try {
								adUrl += "&ap=" + URLEncoder.encode(accessPoint, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								// Unlike the other handlers, this one prints the trace without
								// reporting it.
								e.printStackTrace();
							}
						} catch (Exception e) {

							CylerenManager.getInstance(context).reportException(e, "ap");
							e.printStackTrace();
						}

					}
				}
			}
			if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// The device id is appended as im only when READ_PHONE_STATE is granted and the
				// value is non-empty.
				String imeiNumber = telephonyManager.getDeviceId();
				if(Defines.ENABLE_lOGGING) Log.i("adlog", "IMEI number is " + imeiNumber);
				if (!TextUtils.isEmpty(imeiNumber)) {
					try {
						adUrl += "&im=" + URLEncoder.encode(imeiNumber, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "im");
						e.printStackTrace();
					}
				}

			}

			// The GPS provider's last known fix is tried first; it can be null when no fix has
			// been cached.
			if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (loc != null) {
					Double lat = loc.getLatitude();
					Double longiTude = loc.getLongitude();

					try {
						adUrl += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
						adUrl += "&lon=" + URLEncoder.encode(String.valueOf(longiTude), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "latlon");
						e.printStackTrace();
					}
				}

			}

			// Fall back to the network provider when GPS gave no location and a location permission is held
			if ((adUrl.indexOf("&lat") == -1) && (adUrl.indexOf("&lon") == -1)
					&& (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
					|| context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {

				// The fallback test searches the whole adUrl text, and since bundle values are
				// encoded, an '&' inside them becomes %26 and cannot match "&lat".
				LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

				// If the network provider also has no cached fix, the request carries no lat or
				// lon.
				Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				if (loc != null) {
					Double lat = loc.getLatitude();
					Double longiTude = loc.getLongitude();
					try {
						adUrl += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
						adUrl += "&lon=" + URLEncoder.encode(String.valueOf(longiTude), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "latlon");
						e.printStackTrace();
					}
				}

			}

			// ci, co, ag, gn, dob, partnerid, sf and em below all follow the same
			// present-and-non-empty rule as cf.
			if (cylerenConfigBundle.containsKey("ci")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("ci"))) {
					try {
						adUrl += "&ci=" + URLEncoder.encode(cylerenConfigBundle.getString("ci"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "ci");
						e.printStackTrace();
					}
				}
			}

			if (cylerenConfigBundle.containsKey("co")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("co"))) {
					try {
						adUrl += "&co=" + URLEncoder.encode(cylerenConfigBundle.getString("co"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "co");
						e.printStackTrace();
					}
				}
			}

			if (cylerenConfigBundle.containsKey("ag")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("ag"))) {
					try {
						adUrl += "&ag=" + URLEncoder.encode(cylerenConfigBundle.getString("ag"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "ag");
						e.printStackTrace();
					}
				}
			}

			if (cylerenConfigBundle.containsKey("gn")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("gn"))) {
					try {
						adUrl += "&gn=" + URLEncoder.encode(cylerenConfigBundle.getString("gn"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "gn");
						e.printStackTrace();
					}
				}
			}

			if (cylerenConfigBundle.containsKey("dob")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("dob"))) {
					try {
						adUrl += "&dob=" + URLEncoder.encode(cylerenConfigBundle.getString("dob"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "dob");
						e.printStackTrace();
					}
				}
			}

			if (cylerenConfigBundle.containsKey("partnerid")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("partnerid"))) {
					try {
						adUrl += "&partnerid=" + URLEncoder.encode(cylerenConfigBundle.getString("partnerid"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "partnerid");
						e.printStackTrace();
					}
				}
			}

			if (cylerenConfigBundle.containsKey("sf")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("sf"))) {
					try {
						adUrl += "&sf=" + URLEncoder.encode(cylerenConfigBundle.getString("sf"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "sf");
						e.printStackTrace();
					}
				}

			}

			// ts=1 is sent for any touchscreen kind other than TOUCHSCREEN_NOTOUCH; without touch
			// no ts pair is sent.
			if (context.getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH) {
				try {
					adUrl += "&ts=" + URLEncoder.encode("1", "UTF-8");
				} catch (UnsupportedEncodingException e) {
					CylerenManager.getInstance(context).reportException(e, "ts");
					e.printStackTrace();
				}
			}

			try {
				// The display name is the long form in the default locale, so spaces are encoded
				// as '+', turning "Central European Time" into "Central+European+Time".
				String displayName = TimeZone.getDefault().getDisplayName();
				if (!TextUtils.isEmpty(displayName)) {
					adUrl += "&tz=" + URLEncoder.encode(displayName, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				CylerenManager.getInstance(context).reportException(e, "tz");
				e.printStackTrace();
			}

			if (cylerenConfigBundle.containsKey("em")) {
				if (!TextUtils.isEmpty(cylerenConfigBundle.getString("em"))) {
					try {
						adUrl += "&em=" + URLEncoder.encode(cylerenConfigBundle.getString("em"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						CylerenManager.getInstance(context).reportException(e, "em");
						e.printStackTrace();
					}
				}
			}

			try {
				
				if(!TextUtils.isEmpty(context.getPackageName())){
					adUrl += "&ai=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
					if(Defines.ENABLE_lOGGING)Log.i("adlog", "Application package name is " + context.getPackageName());
				}
			} catch (UnsupportedEncodingException e) {
				CylerenManager.getInstance(context).reportException(e, "ai");
				e.printStackTrace();

			}

			try {

				PackageManager manager = context.getPackageManager();
				// Looking up the app's own package, with flags 0; a NameNotFoundException is
				// reported under av.
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				if (info != null) {
					String version = info.versionName;
					if (!TextUtils.isEmpty(version)) {
						adUrl += "&av=" + URLEncoder.encode(version, "UTF-8");
					}
				}

			} catch (UnsupportedEncodingException e) {

				CylerenManager.getInstance(context).reportException(e, "av");
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e1) {
				CylerenManager.getInstance(context).reportException(e1, "av");
				e1.printStackTrace();
			}

			// Unlike the other bundle keys, ro is sent even when empty; a null value makes
			// URLEncoder.encode throw a NullPointerException, which only the outer catch takes,
			// ending the method.
			if (cylerenConfigBundle.containsKey("ro")) {
				try {
					if(Defines.ENABLE_lOGGING) Log.i("abc", "Sent RO to server as " + cylerenConfigBundle.getString("ro"));
					adUrl += "&ro=" + URLEncoder.encode(cylerenConfigBundle.getString("ro"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					CylerenManager.getInstance(context).reportException(e, "ro");
					e.printStackTrace();
				}
			}

			if (cylerenConfigBundle.containsKey("ao")) {

				if(Defines.ENABLE_lOGGING) Log.i("adsdk","Using bundle ao value as " + cylerenConfigBundle.getString("ao"));
				// The bundle value is appended without encoding, so it must already be safe to
				// place in a query.
				adUrl += "&ao=" + cylerenConfigBundle.getString("ao");
				 
			} else {
				try {

					// Portrait gives "p"; every other orientation, including undefined, gives "l".
					String ao = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "p" : "l";
					ao = URLEncoder.encode(ao, "UTF-8");
					if(Defines.ENABLE_lOGGING) Log.i("adsdk","Calculated ao value is " + ao);
					adUrl += "&ao=" + ao;
				} catch (UnsupportedEncodingException e) {
					CylerenManager.getInstance(context).reportException(e, "ao");
					e.printStackTrace();
				}
			}

		} catch (Exception ex) {
			CylerenManager.getInstance(context).reportException(ex, "embedparams");
			ex.printStackTrace();

		}
	}

	
	/**
	 * Plain concatenation; callers pass the "&name=" part and the already encoded value in
	 * separate calls.
	 */
	private void appendParam(String nameValuePair) {
		adUrl += nameValuePair;
	}

	// Reads the manager's session settings from the config bundle. A malformed number is
	// reported and skips the keys that follow it.
	private void readConfigBundle() {
		try {
			if (adManager != null && cylerenConfigBundle != null) {
				if (cylerenConfigBundle.containsKey("minimumSessionTime")) {
					// The value is trimmed before parsing, so " 30 " gives 30, while "30s" throws
					// NumberFormatException and mustSeeAdMsg is then not read.
					adManager.sessionThresholdSecs = Integer.parseInt(cylerenConfigBundle.get("minimumSessionTime").toString().trim());
				}
				if (cylerenConfigBundle.containsKey("mustSeeAdMsg")) {
					adManager.interstitialMsg = cylerenConfigBundle.get("mustSeeAdMsg").toString().trim();
				}
			}
		} catch (Exception e) {
			CylerenManager.getInstance(context).reportException(e, "setAdConfigurationParameters");
		}
	}
	
	// Percent-encodes space, '-', '/', ':', '<' and '>'; other characters are kept as they are
	private String encodeSpecialChars(String inStr) {		
		
		// A null input returns null; otherwise "a-b c" becomes "a%2Db%20c".
		if (inStr != null) {
			StringBuffer encodedBuff = new StringBuffer();
			char charAt;
			for (int i = 0; i < inStr.length(); i++) {
				charAt = inStr.charAt(i);

				switch (charAt) {
				case '-':
					encodedBuff.append("%2D");
					break;
				case '/':
					encodedBuff.append("%2F");
					break;
				case '<':
					encodedBuff.append("%3C");
					break;
				case '>':
					encodedBuff.append("%3E");
					break;
				case ':':
					encodedBuff.append("%3A");
					break;
				case ' ':
					encodedBuff.append("%20");
					break;
				default:
					encodedBuff.append(charAt);
				}
			}
			return encodedBuff.toString();
		}
		return null;	

	}

	
	
	/**
	 * Adds a second group of pairs after the HTML5 flag; each value has its own catch, and the
	 * outer catch reports anything else under extractparams.
	 */
	private void appendExtraParams() {

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				adUrl += "&h5=1";
			}

			TelephonyManager telephonyManager;

			// Building the URL also copies the session settings into adManager as a side effect.
			readConfigBundle();

			if (adManager != null) {
				// The telephony service is taken from adManager when present, otherwise from
				// context; it is used by the operator and cell blocks below.
				telephonyManager = (TelephonyManager) adManager.getSystemService(Context.TELEPHONY_SERVICE);
			} else {
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}

			try {
				if (adManager != null) {
					deviceIdentifier = Settings.Secure.getString(adManager.getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					deviceIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				}

				// A non-null Android id is sent as aid; only when it is null does the code fall
				// back to asking the server for a vuid.
				if (deviceIdentifier != null) {
					adUrl += "&aid=" + URLEncoder.encode(deviceIdentifier, "UTF-8");
				} else {
					// Without an Android id, ask the server for a user id instead
					if (context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED) {
						String getVuidRequest = "http://userid.example/getUserId.php?";
						if ("A-AN-2.2.7" != null) {
							try {
								getVuidRequest += "&vr=" + URLEncoder.encode("A-AN-2.2.7", "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						
						HttpURLConnection urlConnection = null;
						try {
							URL url = new URL(getVuidRequest);

							// connect and the read below block the calling thread; where network
							// access on the main thread is forbidden, the resulting exception is
							// caught at the aidvr handler and no id is sent.
							urlConnection = (HttpURLConnection) url.openConnection();
							urlConnection.connect();

							if(Defines.ENABLE_lOGGING) Log.i("adlog", "\nResponse Code => " + urlConnection.getResponseCode());

							InputStream is = urlConnection.getInputStream();

							BufferedReader in = new BufferedReader(new InputStreamReader(is));

							// Only the first line of the response is used; an empty or missing
							// line leaves deviceIdentifier null and adds no vuid.
							String userId = in.readLine();
							if (userId != null && userId.length() > 0) {
								deviceIdentifier = userId;
								adUrl += "&vuid=" + URLEncoder.encode(deviceIdentifier, "UTF-8");
							}
						}

						catch (IOException e) {
							CylerenManager.getInstance(context).reportException(e, "vuid");
							e.printStackTrace();
						}
						finally {
							// Runs on success and failure alike, so the connection is always
							// released.
							if (urlConnection != null) {
								urlConnection.disconnect();
							}
						}
					}
				}
			} catch (Exception ex) {
				CylerenManager.getInstance(context).reportException(ex, "aidvr");

			}

			try {
				// The operator code is skipped when null or empty, as when no network is
				// registered.
				String networkOperator = telephonyManager.getNetworkOperator();
				if (networkOperator != null && !networkOperator.equals("")) {
					adUrl += "&no=" + URLEncoder.encode(networkOperator, "UTF-8");
				}
			} catch (Exception ex) {
				CylerenManager.getInstance(context).reportException(ex, "no");

			}

			try {
				String simOperator = telephonyManager.getSimOperator();
				if (simOperator != null && !simOperator.equals("")) {
					adUrl += "&so=" + URLEncoder.encode(simOperator, "UTF-8");
				}
			} catch (Exception ex) {
				CylerenManager.getInstance(context).reportException(ex, "so");

			}

			try {
				// Cell data is read only on GSM phones, where the cell location can be cast to
				// GsmCellLocation; getLac and getCid return -1 when unknown, and such values are
				// not sent.
				if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
					if (telephonyManager.getCellLocation() != null) {
						int LAC = ((GsmCellLocation) telephonyManager.getCellLocation()).getLac();
						if (LAC != -1) {
							appendParam("&lac=");
							appendParam(URLEncoder.encode(LAC + "", "UTF-8"));
						}

					}
					if (telephonyManager.getCellLocation() != null) {

						int ce = ((GsmCellLocation) telephonyManager.getCellLocation()).getCid();
						if (ce != -1) {
							appendParam("&ce=");
							appendParam(URLEncoder.encode(ce + "", "UTF-8"));
						}
					}
				}
			} catch (Exception ex) {
				CylerenManager.getInstance(context).reportException(ex, "lacce");

			}

			try {
				// The language is the default locale's language code, such as "en".
				String language = Locale.getDefault().getLanguage();
				if (language != null) {
					appendParam("&lc=");
					appendParam(URLEncoder.encode(language, "UTF-8"));
				}

			} catch (Exception ex) {
				CylerenManager.getInstance(context).reportException(ex, "lc");

			}

			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// The cast expects a plain String label; any other CharSequence type throws and is
				// reported under mn.
				String appName = (String) appInfo.loadLabel(packageManager);
				if (appName != null) {
					adUrl += "&mn=" + URLEncoder.encode(appName, "UTF-8");
				}
			} catch (Exception ex) {
				CylerenManager.getInstance(context).reportException(ex, "mn");

			}

		} catch (Exception ex) {
			CylerenManager.getInstance(context).reportException(ex, "extractparams");

		}

	}
	
}
