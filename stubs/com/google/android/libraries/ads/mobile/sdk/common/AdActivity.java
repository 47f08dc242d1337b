// Stand-in for the Google Mobile Ads SDK's full-screen ad activity, handed to the SDK at initialization.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.app.Activity;

public class AdActivity extends Activity {
}
