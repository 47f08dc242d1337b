// Stand-in for the Google Mobile Ads SDK's base request builder: its getters read what a request is
// built from, in the order of AdRequest's constructor. Nothing sets more than the ad unit ID here.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseAdRequestBuilder {
  private final String adUnitId;
  private final Set keywords = new HashSet();
  private final Map customTargeting = new HashMap();
  private final Bundle extras = new Bundle();
  private final HashSet testDevices = new HashSet();
  private final HashSet excludedClasses = new HashSet();
  private final Map pluginParams = new HashMap();

  protected BaseAdRequestBuilder(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() { return adUnitId; }

  public Set getKeywords() { return keywords; }

  public String getRequestTag() { return null; }

  public Map getCustomTargeting() { return customTargeting; }

  public Bundle getExtras() { return extras; }

  public HashSet getTestDevices() { return testDevices; }

  public HashSet getExcludedClasses() { return excludedClasses; }

  public Map getPluginParams() { return pluginParams; }

  public String getContentUrl() { return null; }

  public String getHostName() { return null; }
}
