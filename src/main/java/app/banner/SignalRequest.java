/*
 * Holds a signal request. The signal type and common request fields go to the superclass, while
 * the ad size, mediation list and ad selection options are kept here and exposed through
 * AdRequestInfo. SignalRequestBuilder builds one from a signal type, starting with an empty
 * mediation list.
 */
package app.banner;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequestOptions;
import com.google.android.libraries.ads.mobile.sdk.common.p_2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final
class SignalRequest extends w1.c_2 implements AdRequestInfo {
  private final AdSize adSize;
  private final List mediations;
  private final AdRequestOptions adSelection;
  private final boolean enableSignals;

  public SignalRequest
(String signalType, String adUnitId, Set keywords, String requestTag, Map customTargeting, Bundle extras, Set testDevices, Set excludedClasses, Map pluginParams, String contentUrl, String hostName, AdSize adSize, List mediations, AdRequestOptions adSelection, final boolean enableSignals, final DefaultConstructorMarker defaults) {
    super(signalType, adUnitId, keywords, requestTag, customTargeting, extras, testDevices, excludedClasses, pluginParams, contentUrl, hostName);
    this.adSize = adSize;
    this.mediations = mediations;
    this.adSelection = adSelection;
    this.enableSignals = enableSignals;
  }

  @Override
  public AdSize getAdSize() {
    return adSize;
  }

  @Override
  public AdRequestOptions getAdSelection() {
    // Returns the stored options, which are null for requests made by SignalRequestBuilder.build.
    return adSelection;
  }

  @Override
  public List getMediations() {
    return mediations;
  }

  public final static
  class SignalRequestBuilder
      extends p_2 {
    private AdSize adSize;
    /**
     * Starts as an empty list and is never reassigned, so getMediations on a request from this
     * builder returns an empty list, not null.
     */
    private List mediations = CollectionsKt.emptyList();
    private boolean enableSignals;

    public SignalRequestBuilder
(String signalType) {
      this(signalType, null);
      Intrinsics.checkNotNullParameter(signalType, "signalType");
    }

    public SignalRequest build() {
      // The eleven inherited accessor results are passed by position and must follow the order of
      // the constructor's first eleven parameters. adSelection and the trailing marker are passed
      // as null.
      return new SignalRequest(
          k(),
          a(),
          b(),
          c(),
          d(),
          e(),
          f(),
          g(),
          h(),
          i(),
          j(),
          adSize,
          mediations,
          null,
          enableSignals,
          null);
    }

    private SignalRequestBuilder
(String signalType, String adUnitId) {
      super(signalType, null);
    }
  }
}
