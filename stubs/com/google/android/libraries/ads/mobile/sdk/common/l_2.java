// Stand-in for the Google Mobile Ads SDK's base request builder: a() to j() read what a request is
// built from, in the order of h_2's constructor. Nothing sets more than the ad unit ID here.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class l_2 {
  private final String adUnitId;
  private final Set keywords = new HashSet();
  private final Map customTargeting = new HashMap();
  private final Bundle extras = new Bundle();
  private final HashSet testDevices = new HashSet();
  private final HashSet excludedClasses = new HashSet();
  private final Map pluginParams = new HashMap();

  protected l_2(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String a() { return adUnitId; }

  public Set b() { return keywords; }

  public String c() { return null; }

  public Map d() { return customTargeting; }

  public Bundle e() { return extras; }

  public HashSet f() { return testDevices; }

  public HashSet g() { return excludedClasses; }

  public Map h() { return pluginParams; }

  public String i() { return null; }

  public String j() { return null; }
}
