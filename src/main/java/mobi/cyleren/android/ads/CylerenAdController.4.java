/*
 * Fetches ad content over HTTP and turns the server's response headers into controller state that
 * the rest of the class reads. makeHttpConnection checks connectivity, then sends either a
 * gzip-compressed POST ad request or a plain GET. The POST carries identifiers kept in shared
 * preferences and in an AES-encrypted file on external storage. A redirect response is handled by
 * opening one new connection to its target. Headers on the redirect and on the final 200 response
 * overwrite fields such as requestId, impressionScript, skipDelay and orientation, and store the
 * CONTEXT, STORE and UNIVERSAL values for the next request.
 */
package mobi.cyleren.android.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import mobi.cyleren.org.ormma.controller.Defines;

/**
 * Implements CylerenConstants, so its constants are usable unqualified; most state below is filled
 * as a side effect of makeHttpConnection.
 */
public class CylerenAdController implements CylerenConstants {
	protected boolean adLoaded;

	/**
	 * Request start in milliseconds. It is set only while it is 0 and the mode is not 2, and put
	 * back to 0 once a response code is read or the request fails, so it is nonzero only while a
	 * request is in flight.
	 */
	protected long startTime;
	/**
	 * Taken from X-CYLEREN-IMPRESSION; set to null when a parsed response lacks the header.
	 */
	protected String impressionScript;
	/**
	 * Raw X-CYLEREN-DISABLE-MEDIACACHE text, or null when a parsed response lacks it; it is
	 * stored, not interpreted, here.
	 */
	protected String cacheMetadata;
	/**
	 * Server-issued id from X-CYLEREN-REQUEST-ID; null after any parsed response without it.
	 */
	public String requestId;
	/**
	 * Width and height come from X-CYLEREN-IMAGE-WIDTH and -HEIGHT, read only from the final 200
	 * response of a mode-1 request, and left unchanged when a header is absent.
	 */
	protected int bannerWidth;
	protected int bannerHeight;
	/**
	 * Cleared to false together with every reset of startTime.
	 */
	protected boolean adDisplayed;

	protected static boolean adCached = false;
	/**
	 * Sent as the User-Agent header when not null; otherwise the connection's default agent
	 * applies.
	 */
	private String userAgent;
	/**
	 * Raw X-CYLEREN-AD-TYPE value, kept from the previous response when the header is missing.
	 */
	private String adType;
	/**
	 * Becomes "yes" only when X-CYLEREN-GP-TRACKING parses to 1; no path in this method sets it
	 * back.
	 */
	private String adTypeAlt;

	protected static boolean initialized;


	/**
	 * X-CYLEREN-DIRECT-VIDEO value. A redirect response without the header clears it to null, but
	 * a final 200 response without it leaves the old value.
	 */
	private String directVideo;

	/**
	 * X-CYLEREN-ZONE-TYPE value, compared case-insensitively with "Banner" and "Billboard" against
	 * the "cf" entry of cylerenConfigBundle.
	 */
	private String billboardFormat;

	/**
	 * X-CYLEREN-INVENTORY-TYPE value; anything other than "Application" in any case only logs an
	 * error, and the value is still kept.
	 */
	private String applicationFormat;

	/**
	 * Query string placed after "?" when a mode-1 request moves its own query into the POST body.
	 */
	private String contentTag;

	/**
	 * Body of the last redirect response, gunzipped when it arrived with a gzip Content-Encoding;
	 * this method only logs it.
	 */
	private String redirectResponse;

	/**
	 * Used for the connectivity service, shared preferences, the permission check and exception
	 * reporting, so it must be non-null before makeHttpConnection runs.
	 */
	private Context context;

	/**
	 * One of "portrait", "landscape" or "adaptive"; any other header value, such as "auto",
	 * becomes "adaptive".
	 */
	private String orientation;

	/**
	 * Seconds parsed from X-CYLEREN-AD-REFRESH-RATE; a non-numeric value prints a stack trace and
	 * keeps the previous value.
	 */
	private int configRefreshSeconds;

	/**
	 * Holds the "context" string between requests. The whole store is cleared after the value is
	 * sent, so any other keys in it go too, and a later response may store a new value.
	 */
	private SharedPreferences sessionPrefs;

	/**
	 * Set to true when the final 200 response of a mode-1 request is gzip-encoded. The returned
	 * stream is the raw body, not wrapped for decompression, and nothing in this method sets the
	 * flag back to false.
	 */
	private boolean responseGzipped;

	/**
	 * Dot-file .addWrapper.txt at the external storage root, holding the AES-encrypted UNIVERSAL
	 * value; it is reassigned before every read or write.
	 */
	private File addWrapperFile;

	/**
	 * Value of X-CYLEREN-DELAY, or 0 when a parsed response lacks it. It is parsed without a local
	 * try, so a non-numeric value jumps to the outer catch and skips the remaining header
	 * handling.
	 */
	public int skipDelay;

	/**
	 * Optional settings; only its "cf" string is read here, to check the returned zone type.
	 */
	public Bundle cylerenConfigBundle;




	/**
	 * Sends one HTTP request to url and returns the body stream of a 200 response, or null.
	 * retryForRedirectedUrl picks the mode. 1 sends a gzip-compressed POST with the stored
	 * identifiers and parses the final headers into fields. 2 runs the request and any redirect
	 * header handling but never returns a stream. Any other value sends a plain GET whose 200 body
	 * is returned unparsed. Exceptions inside are caught and reported, so callers see only a
	 * stream or null.
	 */
	@SuppressLint("InlinedApi")
	private InputStream makeHttpConnection(String url, int retryForRedirectedUrl) {
		if(Defines.ENABLE_lOGGING){Log.i("cyleren", "Calling makeHttpConnection on "+url);}
		InputStream is = null;
		HttpURLConnection httpConn = null;
		try {
			// With no active network, or when the reachability check fails, the request is skipped
			// entirely and only the timing state is reset.
			ConnectivityManager conMgr =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			URLConnection conn = null;
			HttpURLConnection httpConnNew = null;
			if (conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
				if(isInternetReachable()){
					String postRequest = "";
					if(retryForRedirectedUrl == 1){

						if(Defines.ENABLE_lOGGING){Log.i("context", "Trying to fetch ADD");}
						// the original query string becomes the POST body
						postRequest = url.substring(url.indexOf("?")+1);
						url = url.substring(0, url.indexOf("?"))+"?"+contentTag;
						postRequest = postRequest.trim();
						url = url.trim();
					}
					URL url2 = new URL(url);
					conn = url2.openConnection();

					if(userAgent != null){
						conn.setRequestProperty( "User-Agent", userAgent);
					}

					if (retryForRedirectedUrl == 1) {

						// The stored context is sent once and then the whole session store is
						// emptied, so a later request carries it only if a response saved a new
						// value.
						if(sessionPrefs.getString("context", "").length() > 0){
							conn.setRequestProperty("X-CYLEREN-CONTEXT", sessionPrefs.getString("context", ""));		
							if(Defines.ENABLE_lOGGING){Log.i("CylerenAdController", "Setting X-CYLEREN-CONTEXT to "+sessionPrefs.getString("context", ""));
							Log.i("CylerenAdController", "Clearing Context!!!");}
							sessionPrefs.edit().clear().commit();
						}

						// An empty or blank key adds no header; on newer platforms the key is
						// written below in multi-process mode but read here in private mode.
						String key = context.getSharedPreferences("cyleren_unique_add_app_lifecycle", Context.MODE_PRIVATE).getString("key", "");

						if(key.trim().length() >0){
							conn.setRequestProperty("X-CYLEREN-STORE", key);
							if(Defines.ENABLE_lOGGING){Log.i("CylerenAdController", "Setting X-CYLEREN-STORE to "+key);}
						}
						CipherInputStream cin = null;						
						StringBuilder s = new StringBuilder();
						
						// Any failure while opening or decrypting the file, including a missing
						// file, is swallowed and leaves s empty, so the UNIVERSAL header is simply
						// not sent.
						addWrapperFile = new File(Environment.getExternalStorageDirectory(), ".addWrapper.txt");
						try {
							Cipher cipher = Cipher.getInstance("AES");
							String secret_key = "REPLACE_ME_16CHR";
							SecretKeySpec spec =new SecretKeySpec(secret_key.getBytes(), "AES"); 
							cipher.init(Cipher.DECRYPT_MODE, spec ); 

							cin = new CipherInputStream(new FileInputStream(addWrapperFile), cipher);
							int ch;
							// Each decrypted byte becomes one char, so the value round-trips
							// unchanged only for single-byte text such as ASCII.
							while((ch = cin.read())!=-1) {
								s.append((char)ch);
							}
						}
						catch (Exception e) {}
						finally {
							if (cin != null)
								cin.close();
						}
						if(s.toString().length() > 0){
							conn.setRequestProperty("X-CYLEREN-UNIVERSAL", s.toString());
							if(Defines.ENABLE_lOGGING){Log.i("CylerenAdController", "Setting X-CYLEREN-UNIVERSAL to "+s.toString());}
						}
						// Asking for gzip means the server may compress its reply, which is why
						// the redirect body and the final response are checked for a gzip
						// Content-Encoding.
						conn.setRequestProperty("Content-Encoding", "gzip");
						conn.setRequestProperty("Accept-Encoding", "gzip");
						conn.setRequestProperty("Connection",  "close");
					}

					// Non-HTTP URLs end the call here through the outer catch.
					if (!(conn instanceof HttpURLConnection)) {
						throw new IOException("Not an HTTP connection");
					}
					httpConn = (HttpURLConnection) conn;
					if(retryForRedirectedUrl == 1){

						// Automatic redirects are off in both modes, so 3xx responses reach the
						// handling below with their headers intact.
						httpConn.setInstanceFollowRedirects(false);
						httpConn.setRequestMethod("POST");
						// Only the POST path sets a connect timeout, of 10000 ms.
						httpConn.setConnectTimeout(10000);
						httpConn.setDoOutput(true);
						httpConn.setDoInput(true);
						httpConn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
						// The length is that of the compressed bytes. gzipCompress is called again
						// for the write, so it must give the same bytes for the same input.
						httpConn.setRequestProperty( "Content-length", gzipCompress(postRequest).length+"");
						OutputStream out = httpConn.getOutputStream();
						out.write(gzipCompress(postRequest));
						out.flush();
						out.close();
					}
					else{
						httpConn.setAllowUserInteraction(false);
						httpConn.setInstanceFollowRedirects(false);
						httpConn.setRequestMethod("GET");
					}
					
					// Mode 2 does not start the timer; in other modes an earlier nonzero startTime
					// is kept rather than overwritten.
					if(retryForRedirectedUrl != 2){
						if (this.startTime == 0L) {
							this.startTime = System.currentTimeMillis();
							this.adDisplayed = false;
						} 					
					}
					httpConn.connect();

					// getResponseCode sends the request if needed and reads the status line.
					int response = httpConn.getResponseCode();
					if(Defines.ENABLE_lOGGING){Log.i("cyleren", "Response code is " + response + " for url "
							+ url);}
					// Statuses 300, 301, 302, 303 and 307 count as a redirect; this response's
					// body and headers are consumed before the target is fetched.
					if (response == HttpURLConnection.HTTP_MOVED_TEMP || response == HttpURLConnection.HTTP_MULT_CHOICE
							|| response == HttpURLConnection.HTTP_MOVED_PERM
							|| response == HttpURLConnection.HTTP_SEE_OTHER || response == 307) {
						// Without a Location header url keeps its current value, so the follow-up
						// below starts from the same address.
						if(httpConn.getHeaderField("location") != null){
							url = httpConn.getHeaderField("location");
							Log.i("abc", "requestUrl found: "+url);
						}else{
							Log.i("abc", "no requestUrl: "+url);
						}
						InputStream inStream = httpConn.getInputStream();
						if (inStream != null) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len;
							while ((len = inStream.read(buffer)) != -1) {
								baos.write(buffer, 0, len);
							}
							byte[] urlBytes = baos.toByteArray();
							// The choice to gunzip depends on this response's Content-Encoding,
							// not on what was requested.
							if(conn.getHeaderField("Content-Encoding") != null && conn.getHeaderField("Content-Encoding").trim().equalsIgnoreCase("gzip")){
								redirectResponse = decompressGzip(urlBytes);
							}else{
								redirectResponse = new String(urlBytes);
							}

							// Headers are parsed here in every mode, unlike the 200 branch, which
							// parses them only in mode 1; a value set here can be overwritten by
							// the final response.
							if (conn.getHeaderField("X-CYLEREN-CONTEXT") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-CONTEXT is not null so saving it as "+conn.getHeaderField("X-CYLEREN-CONTEXT"));}
								sessionPrefs.edit().putString("context", conn.getHeaderField("X-CYLEREN-CONTEXT")).commit();
							}

							if (conn.getHeaderField("X-CYLEREN-STORE") != null) {
								// From HONEYCOMB on, multi-process mode is requested so other
								// processes of the app reload the stored key.
								SharedPreferences preferences = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 
										context.getSharedPreferences("cyleren_unique_add_app_lifecycle", Context.MODE_MULTI_PROCESS) :
											context.getSharedPreferences("cyleren_unique_add_app_lifecycle", Context.MODE_PRIVATE);
								preferences.edit().putString("key", conn.getHeaderField("X-CYLEREN-STORE")).commit();
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-STORE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-STORE"));}
							}

							// The UNIVERSAL value is written only when WRITE_EXTERNAL_STORAGE is
							// granted and storage is mounted; otherwise it is dropped and the
							// previous file content stays.
							if (conn.getHeaderField("X-CYLEREN-UNIVERSAL") != null
									&& context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
									&& isExternalStorageMounted()) {
								CipherOutputStream cout = null;

								try {
									Cipher cipher = Cipher.getInstance("AES");
									String secret_key = "REPLACE_ME_16CHR";
									SecretKeySpec spec =new SecretKeySpec(secret_key.getBytes(), "AES"); 
									cipher.init(Cipher.ENCRYPT_MODE, spec ); 
									addWrapperFile = new File(Environment.getExternalStorageDirectory(), ".addWrapper.txt");

									// The cipher's final block is written when cout is closed in
									// the finally, not by write itself.
									cout = new CipherOutputStream(new FileOutputStream(addWrapperFile), cipher);
									cout.write(conn.getHeaderField("X-CYLEREN-UNIVERSAL").getBytes());

								}
								catch (Exception e) {}
								finally {
									if (cout != null)
										cout.close();
								}

								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-UNIVERSAL is not null so saving it as "+conn.getHeaderField("X-CYLEREN-UNIVERSAL"));}
							}

							if (conn.getHeaderField("X-CYLEREN-AD-ORIENTATION") != null) {
								// The value is trimmed before comparison, so " Landscape " maps to
								// "landscape".
								String tempOri = conn.getHeaderField("X-CYLEREN-AD-ORIENTATION").trim();
								if(tempOri.equalsIgnoreCase("portrait")){
									orientation = "portrait";
								}else if(tempOri.equalsIgnoreCase("landscape")){
									orientation = "landscape";
								}else{
									orientation = "adaptive";
								}
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-AD-ORIENTATION is not null so saving it as "+conn.getHeaderField("X-CYLEREN-AD-ORIENTATION"));}
							}

							if (conn.getHeaderField("X-CYLEREN-AD-REFRESH-RATE") != null) {
								try{
									configRefreshSeconds = Integer.parseInt(conn.getHeaderField("X-CYLEREN-AD-REFRESH-RATE"));
								}catch(Exception e){
									e.printStackTrace();
								}
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-AD-REFRESH-RATE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-AD-REFRESH-RATE"));}
							}

							if (conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-DIRECT-VIDEO is not null so saving it as "+conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO"));}
								directVideo = conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO");
							}
							else{
								if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-DIRECT-VIDEO is null :::  "+conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO"));}
								directVideo = null;
							}
							
							if (conn.getHeaderField("X-CYLEREN-GP-TRACKING") != null) { 
								try{
									// For example "1" or "01" parse to 1; "true" throws
									// NumberFormatException, which is only printed.
									if(Integer.parseInt(conn.getHeaderField("X-CYLEREN-GP-TRACKING")) == 1){
										adTypeAlt = "yes";
										if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-GP-TRACKING so setting gp to 1");}
									}
								}catch(Exception e){
									e.printStackTrace();
								}

							}
							
							if (conn.getHeaderField("X-CYLEREN-AD-TYPE") != null) {
								try{
									adType = conn.getHeaderField("X-CYLEREN-AD-TYPE");
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-AD-TYPE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-AD-TYPE"));	}		
								}catch(Exception e){
									e.printStackTrace();
								}
							} 
							
							if (conn.getHeaderField("X-CYLEREN-ZONE-TYPE") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-ZONE-TYPE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-ZONE-TYPE"));	}
								billboardFormat = conn.getHeaderField("X-CYLEREN-ZONE-TYPE");
								// cf "0" with a Banner zone, or cf "1" with a Billboard zone, logs
								// an error. The ad still proceeds, and other zone names are not
								// checked.
								if(cylerenConfigBundle != null && cylerenConfigBundle.containsKey("cf")){
									if(billboardFormat.equalsIgnoreCase("Banner")){
										if(cylerenConfigBundle.getString("cf").equalsIgnoreCase("0")){
											Log.e("error", "wrong Zone type! Expected Zone type as Billboard");
										}
									}
									else if(billboardFormat.equalsIgnoreCase("Billboard")){

										if(cylerenConfigBundle.getString("cf").equalsIgnoreCase("1")){
											Log.e("error", "wrong Zone type! Expected Zone type as Banner");
										}
									}
								}
							}
							
							if (conn.getHeaderField("X-CYLEREN-IMPRESSION") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-IMPRESSION is not null so saving it as "+conn.getHeaderField("X-CYLEREN-IMPRESSION"));	}
								impressionScript = conn.getHeaderField("X-CYLEREN-IMPRESSION");
							}
							else { 
								if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-IMPRESSION is null :::  "+conn.getHeaderField("X-CYLEREN-IMPRESSION"));}
								impressionScript = null;
							} 
							
							if (conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-DISABLE-MEDIACACHE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE"));}
								cacheMetadata = conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE");
							}
							else { 
								if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-DISABLE-MEDIACACHE is null :::  "+conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE"));}
								cacheMetadata = null;
							} 
							
							if (conn.getHeaderField("X-CYLEREN-DELAY") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-DELAY is not null so saving it as "+conn.getHeaderField("X-CYLEREN-DELAY"));	}
								skipDelay = Integer.parseInt(conn.getHeaderField("X-CYLEREN-DELAY"));
							}
							else { 
								if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-DELAY is null :::  "+conn.getHeaderField("X-CYLEREN-DELAY"));}
								skipDelay = 0;
							} 
							
							if (conn.getHeaderField("X-CYLEREN-REQUEST-ID") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-REQUEST-ID is not null so saving it as "+conn.getHeaderField("X-CYLEREN-REQUEST-ID"));	}
								requestId = conn.getHeaderField("X-CYLEREN-REQUEST-ID");
							}
							else { 
								if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-REQUEST-ID is null :::  "+conn.getHeaderField("X-CYLEREN-REQUEST-ID"));}
								requestId = null;
							} 

							if (conn.getHeaderField("X-CYLEREN-INVENTORY-TYPE") != null) {
								if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-INVENTORY-TYPE  is not null so saving it as "+conn.getHeaderField("X-CYLEREN-INVENTORY-TYPE"));	}
								applicationFormat = conn.getHeaderField("X-CYLEREN-INVENTORY-TYPE");					

								if(!applicationFormat.equalsIgnoreCase("Application")){

									Log.e("error", "wrong Invenotry type! Expected Inventory type as Application");
								}

							}
							if(Defines.ENABLE_lOGGING){Log.i("abc", "302 response is " + redirectResponse);}
							inStream.close();
						}

						// follow the redirect target with a fresh connection
						URL url3 = new URL(resolveRedirects(url));
						// The new connection keeps default settings: GET, no custom headers, no
						// timeout and the class-wide redirect default. Its getResponseCode both
						// connects and reads the status.
						conn = url3.openConnection();
						if (conn instanceof HttpURLConnection) {
							httpConnNew = (HttpURLConnection) conn;
							response = httpConnNew.getResponseCode();
							if(Defines.ENABLE_lOGGING){Log.i("abc", "Redirection Response code " + response
									+ " for final Url " + url3);}
							// From here httpConn and conn refer to the follow-up request, so the
							// 200 check, the header parsing and the final disconnect all act on
							// it.
							httpConn = httpConnNew;
						} else {
							throw new IOException("Not an HTTP connection");
						}
					}
					
					// Timing state is reset once any response code has been read, whatever that
					// code is.
					startTime = 0L;
					adDisplayed = false;
					if(retryForRedirectedUrl != 2){
						// A 200 in mode 1 or in a GET mode returns the open stream, and the caller
						// must close it.
						if (response == HttpURLConnection.HTTP_OK) {
							is = httpConn.getInputStream();

							// Same handling as the redirect branch, plus the banner size and the
							// gzip flag.
							if(retryForRedirectedUrl == 1){
								
								if (conn.getHeaderField("X-CYLEREN-CONTEXT") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-CONTEXT is not null so saving it as "+conn.getHeaderField("X-CYLEREN-CONTEXT"));}
									sessionPrefs.edit().putString("context", conn.getHeaderField("X-CYLEREN-CONTEXT")).commit();
								}
								
								if (conn.getHeaderField("X-CYLEREN-STORE") != null) {
									SharedPreferences preferences = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 
											context.getSharedPreferences("cyleren_unique_add_app_lifecycle", Context.MODE_MULTI_PROCESS) :
												context.getSharedPreferences("cyleren_unique_add_app_lifecycle", Context.MODE_PRIVATE);
									preferences.edit().putString("key", conn.getHeaderField("X-CYLEREN-STORE")).commit();
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-STORE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-STORE"));}
								}
								
								if (conn.getHeaderField("X-CYLEREN-UNIVERSAL") != null
										&& context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
										&& isExternalStorageMounted()) {
									
									CipherOutputStream cout = null;

									try {
										Cipher cipher = Cipher.getInstance("AES");
										String secret_key = "REPLACE_ME_16CHR";
										SecretKeySpec spec =new SecretKeySpec(secret_key.getBytes(), "AES"); 
										cipher.init(Cipher.ENCRYPT_MODE, spec ); 
										addWrapperFile = new File(Environment.getExternalStorageDirectory(), ".addWrapper.txt");

										cout = new CipherOutputStream(new FileOutputStream(addWrapperFile), cipher);
										cout.write(conn.getHeaderField("X-CYLEREN-UNIVERSAL").getBytes());

									}
									catch (Exception e) {}
									finally {
										if (cout != null)
											cout.close();
									}
									
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-UNIVERSAL is not null so saving it as "+conn.getHeaderField("X-CYLEREN-UNIVERSAL"));}
								}
 
								if (conn.getHeaderField("X-CYLEREN-AD-ORIENTATION") != null) {
									String tempOri = conn.getHeaderField("X-CYLEREN-AD-ORIENTATION").trim();
									if(tempOri.equalsIgnoreCase("portrait")){
										orientation = "portrait";
									}else if(tempOri.equalsIgnoreCase("landscape")){
										orientation = "landscape";
									}else{
										orientation = "adaptive";
									}
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-AD-ORIENTATION is not null so saving it as "+conn.getHeaderField("X-CYLEREN-AD-ORIENTATION"));}
								}
								if (conn.getHeaderField("X-CYLEREN-AD-REFRESH-RATE") != null) {
									try{
										configRefreshSeconds = Integer.parseInt(conn.getHeaderField("X-CYLEREN-AD-REFRESH-RATE"));
									}catch(Exception e){
										e.printStackTrace();
									}
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-AD-REFRESH-RATE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-AD-REFRESH-RATE"));}
								}
								if (conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-DIRECT-VIDEO is not null so saving it as "+conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO"));}
									directVideo = conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO");
								}
								else{
									if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-DIRECT-VIDEO is null :::  "+conn.getHeaderField("X-CYLEREN-DIRECT-VIDEO"));}
								}
								if (conn.getHeaderField("X-CYLEREN-IMPRESSION") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-IMPRESSION is not null so saving it as "+conn.getHeaderField("X-CYLEREN-IMPRESSION"));	}
									impressionScript = conn.getHeaderField("X-CYLEREN-IMPRESSION");
								}
								else { 
									if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-IMPRESSION is null :::  "+conn.getHeaderField("X-CYLEREN-IMPRESSION"));}
									impressionScript = null;
								} 
								if (conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-DISABLE-MEDIACACHE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE"));}
									cacheMetadata = conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE");
								}
								else { 
									if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-DISABLE-MEDIACACHE is null :::  "+conn.getHeaderField("X-CYLEREN-DISABLE-MEDIACACHE"));}
									cacheMetadata = null;
								} 
								
								if (conn.getHeaderField("X-CYLEREN-DELAY") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-DELAY is not null so saving it as "+conn.getHeaderField("X-CYLEREN-DELAY"));	}
									skipDelay = Integer.parseInt(conn.getHeaderField("X-CYLEREN-DELAY"));
								}
								else { 
									if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-DELAY is null :::  "+conn.getHeaderField("X-CYLEREN-DELAY"));}
									skipDelay = 0;
								} 
								
								if (conn.getHeaderField("X-CYLEREN-REQUEST-ID") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-REQUEST-ID is not null so saving it as "+conn.getHeaderField("X-CYLEREN-REQUEST-ID"));	}
									requestId = conn.getHeaderField("X-CYLEREN-REQUEST-ID");
								}
								else { 
									if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-REQUEST-ID is null :::  "+conn.getHeaderField("X-CYLEREN-REQUEST-ID"));}
									requestId = null;
								} 
								// A non-numeric width or height jumps to the outer catch after the
								// stream was opened, so the stream is still returned while later
								// headers are skipped.
								if (conn.getHeaderField("X-CYLEREN-IMAGE-WIDTH") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-IMAGE-WIDTH is not null so saving it as "+conn.getHeaderField("X-CYLEREN-IMAGE-WIDTH"));	}
									bannerWidth = Integer.parseInt(conn.getHeaderField("X-CYLEREN-IMAGE-WIDTH"));
								}
								else { 
									if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-IMAGE-WIDTH is null :::  "+conn.getHeaderField("X-CYLEREN-IMAGE-WIDTH"));}
								} 
								if (conn.getHeaderField("X-CYLEREN-IMAGE-HEIGHT") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-IMAGE-HEIGHT is not null so saving it as "+conn.getHeaderField("X-CYLEREN-IMAGE-HEIGHT"));	}
									bannerHeight = Integer.parseInt(conn.getHeaderField("X-CYLEREN-IMAGE-HEIGHT"));
								}
								else { 
									if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-IMAGE-HEIGHT is null :::  "+conn.getHeaderField("X-CYLEREN-IMAGE-HEIGHT"));}
								} 
								
								if (conn.getHeaderField("X-CYLEREN-GP-TRACKING") != null) { 
									try{
										if(Integer.parseInt(conn.getHeaderField("X-CYLEREN-GP-TRACKING")) == 1){
											adTypeAlt = "yes";
											if(Defines.ENABLE_lOGGING){Log.i("headers", "header X-CYLEREN-GP-TRACKING so setting gp to 1");}
										}
									}catch(Exception e){
										e.printStackTrace();
									}

								}
								
								if (conn.getHeaderField("X-CYLEREN-AD-TYPE") != null) {
									try{
										adType = conn.getHeaderField("X-CYLEREN-AD-TYPE");
										if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-AD-TYPE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-AD-TYPE"));	}		
									}catch(Exception e){
										e.printStackTrace();
									}
								} 

								if (conn.getHeaderField("Content-Encoding") != null && conn.getHeaderField("Content-Encoding").trim().equalsIgnoreCase("gzip")) {
									responseGzipped = true;
								}
								
								if (conn.getHeaderField("X-CYLEREN-ZONE-TYPE") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-ZONE-TYPE is not null so saving it as "+conn.getHeaderField("X-CYLEREN-ZONE-TYPE"));	}
									billboardFormat = conn.getHeaderField("X-CYLEREN-ZONE-TYPE");
									if(cylerenConfigBundle != null && cylerenConfigBundle.containsKey("cf")){
										if(billboardFormat.equalsIgnoreCase("Banner")){

											if(cylerenConfigBundle.getString("cf").equalsIgnoreCase("0")){
												Log.e("error", "wrong Zone type! Expected Zone type as Billboard");
											}
										}
										else if(billboardFormat.equalsIgnoreCase("Billboard")){

											if(cylerenConfigBundle.getString("cf").equalsIgnoreCase("1")){
												Log.e("error", "wrong Zone type! Expected Zone type as Banner");
											}
										}
									}
								}

								if (conn.getHeaderField("X-CYLEREN-INVENTORY-TYPE") != null) {
									if(Defines.ENABLE_lOGGING){Log.i("headers","header X-CYLEREN-INVENTORY-TYPE  is not null so saving it as "+conn.getHeaderField("X-CYLEREN-INVENTORY-TYPE"));	}
									applicationFormat = conn.getHeaderField("X-CYLEREN-INVENTORY-TYPE");					

									if(!applicationFormat.equalsIgnoreCase("Application")){

										Log.e("error", "wrong Invenotry type! Expected Inventory type as Application");
									}

								}
							}

						} else {
							// Any other final status in a mode other than 2 ends in
							// loadMainApp(96, false); is stays null, so the connection is
							// disconnected below.
							loadMainApp(96, false);
						}
					}

				}
				else{	
					// Reachability failed: no connection was opened, so only the timing state is
					// reset.
					startTime = 0L;
					adDisplayed = false;
				}
			}
			else{
				startTime = 0L;
				adDisplayed = false;
			}
		} catch (Exception e) {
			// Every failure, from a url without "?" to a bad header number, is reported through
			// CylerenManager and resets the timing state.
			CylerenManager.getInstance(context).reportException(e, "makeHttpConnection");
			e.printStackTrace();
			Log.i("cyleren", "Exception makehttp: " + e.getMessage());
			startTime = 0L;
			adDisplayed = false;
		}
		if(is == null){if(Defines.ENABLE_lOGGING){Log.i("jordan","in is null");}}
		// no stream goes back to the caller, so release the connection here
		if(is == null && httpConn != null){
			httpConn.disconnect();
		}
		return is;
	}

}
