/*
 * Lets callers fill an AdRequest through plain setters and then build it.
 * AdRequestDslFactory.create wraps a builder, each setter here forwards to the same-named
 * AdRequestBuilder method, and build casts the builder's p() result to AdRequest. Object arguments
 * go through Intrinsics.checkNotNullParameter first, so a null is rejected before the builder is
 * touched; primitive setters pass straight through. The wrapper keeps no state besides the
 * builder, so several wrappers over one builder all change the same request.
 */
package app.ads.request;

import dramerex.EH;
import dramerex.Ky;
import dramerex.aJ;
import dramerex.jy;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an {@link AdRequestBuilder} and fills an {@link AdRequest} field by field.
 */
public final class AdRequestDsl {
  /**
   * Set once in the constructor. Every call in this class goes through this builder.
   */
  private final AdRequestBuilder _builder;

  /**
   * The DefaultConstructorMarker argument is not stored. AdRequestDslFactory passes null for it.
   */
  public AdRequestDsl(AdRequestBuilder builder, DefaultConstructorMarker marker) {

    _builder = builder;
  }

  public AdRequest build() {
    // p() is inherited by AdRequestBuilder. A null result fails at the check under the label
    // build(...), and a non-null result of another type throws ClassCastException on the cast.
    EH _this = _builder.p();
    Intrinsics.checkNotNullExpressionValue(_this, "build(...)");
    return (AdRequest) _this;
  }

  /**
   * @see AdRequestBuilder#setEnabled(boolean)
   */
  public void setEnabled(boolean value) {
    _builder.setEnabled(value);
  }

  /**
   * @see AdRequestBuilder#isEnabled()
   */
  public boolean getEnabled() {
    // Pairs with setEnabled to form a readable and writable property. The value comes straight
    // from the builder on each call.
    return _builder.isEnabled();
  }

  /**
   * @see AdRequestBuilder#setAdUnitId(String)
   */
  public void setAdUnitId(String value) {
    // checkNotNullParameter throws when value is null, so AdRequestBuilder.setAdUnitId and its k()
    // call never run. The other object setters below follow the same order.
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setAdUnitId(value);
  }

  /**
   * @see AdRequestBuilder#setPackageName(String)
   */
  public void setPackageName(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setPackageName(value);
  }

  /**
   * @see AdRequestBuilder#setAppVersion(String)
   */
  public void setAppVersion(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setAppVersion(value);
  }

  /**
   * @see AdRequestBuilder#setSdkVersion(String)
   */
  public void setSdkVersion(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setSdkVersion(value);
  }

  /**
   * @see AdRequestBuilder#setAdFormat(dramerex.Ky)
   */
  public void setAdFormat(Ky value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setAdFormat(value);
  }

  /**
   * @see AdRequestBuilder#setLocale(String)
   */
  public void setLocale(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setLocale(value);
  }

  /**
   * @see AdRequestBuilder#setCountry(String)
   */
  public void setCountry(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setCountry(value);
  }

  /**
   * @see AdRequestBuilder#setCarrier(String)
   */
  public void setCarrier(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setCarrier(value);
  }

  /**
   * @see AdRequestBuilder#setDeviceModel(String)
   */
  public void setDeviceModel(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setDeviceModel(value);
  }

  /**
   * @see AdRequestBuilder#setOsVersion(String)
   */
  public void setOsVersion(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setOsVersion(value);
  }

  /**
   * An int needs no null check. Any value, including zero or a negative number, is forwarded as
   * given.
   */
  public void setMaxAdCount(int value) {
    _builder.setMaxAdCount(value);
  }

  /**
   * @see AdRequestBuilder#setUserAgent(String)
   */
  public void setUserAgent(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setUserAgent(value);
  }

  /**
   * @see AdRequestBuilder#setLanguage(String)
   */
  public void setLanguage(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setLanguage(value);
  }

  /**
   * @see AdRequestBuilder#getExperimentIdsList()
   */
  public aJ getExperimentIdsList() {
    // The builder already returns a read-only view. That view is checked under the label
    // getExperimentIdList(...) and wrapped in a new aJ on each call, so two calls give two
    // distinct aJ objects.
    List _list = _builder.getExperimentIdsList();
    Intrinsics.checkNotNullExpressionValue(_list, "getExperimentIdList(...)");
    return new aJ(_list);
  }

  /**
   * @see AdRequestBuilder#addAllExperimentIds(java.lang.Iterable)
   */
  public void addAllExperimentIds(aJ _this, Iterable values) {
    // Both _this and values must be non-null, but only values reaches the builder.
    Intrinsics.checkNotNullParameter(_this, "<this>");
    Intrinsics.checkNotNullParameter(values, "values");
    _builder.addAllExperimentIds(values);
  }

  /**
   * @see AdRequestBuilder#setVisibility(dramerex.jy)
   */
  public void setVisibility(jy value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setVisibility(value);
  }

  /**
   * @see AdRequestBuilder#setRequestToken(String)
   */
  public void setRequestToken(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setRequestToken(value);
  }

  /**
   * @see AdRequestBuilder#setAppId(String)
   */
  public void setAppId(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setAppId(value);
  }

  /**
   * @see AdRequestBuilder#setPlacementId(String)
   */
  public void setPlacementId(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setPlacementId(value);
  }

  /**
   * @see AdRequestBuilder#setCreativeId(String)
   */
  public void setCreativeId(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setCreativeId(value);
  }

  /**
   * @see AdRequestBuilder#setLineItemId(String)
   */
  public void setLineItemId(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setLineItemId(value);
  }

  /**
   * @see AdRequestBuilder#setContentUrl(String)
   */
  public void setContentUrl(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setContentUrl(value);
  }

  /**
   * @see AdRequestBuilder#setReferrer(String)
   */
  public void setReferrer(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setReferrer(value);
  }

  /**
   * @see AdRequestBuilder#setStartTimeMillis(long)
   */
  public void setStartTimeMillis(long value) {
    // A long passes through without any check, so zero or a negative value is stored as given.
    // setTimeoutMillis behaves the same way.
    _builder.setStartTimeMillis(value);
  }

  /**
   * @see AdRequestBuilder#setPageUrl(String)
   */
  public void setPageUrl(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setPageUrl(value);
  }

  /**
   * @see AdRequestBuilder#setTimeoutMillis(long)
   */
  public void setTimeoutMillis(long value) {
    _builder.setTimeoutMillis(value);
  }
}
