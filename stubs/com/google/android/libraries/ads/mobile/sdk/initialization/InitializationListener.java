// Stand-in for the Google Mobile Ads SDK's initialization listener: told the status when
// initialization ends.
package com.google.android.libraries.ads.mobile.sdk.initialization;

import app.init.InitializationStatus;

public interface InitializationListener {
  void onInitializationComplete(InitializationStatus status);
}
