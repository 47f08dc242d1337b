/*
 * Mutating front end for AdRequest. Every setter calls the inherited k(), then forwards its
 * argument to the matching package-private setter on the inherited field o cast to AdRequest, and
 * returns this for chaining. The two readers, getExperimentIdsList and isEnabled, read through o
 * without calling k(). Instances start from AdRequest.DEFAULT_INSTANCE and are also made by
 * AdRequest's L (case 4) with a null marker.
 */
package app.ads.request;

import dramerex.BH;
import dramerex.Ky;
import dramerex.iI;
import dramerex.jy;

import java.util.Collections;
import java.util.List;

public final class AdRequestBuilder
        extends BH implements iI {

    /**
     * AdRequest's L passes null for marker. The base constructor always receives
     * AdRequest.DEFAULT_INSTANCE.
     */
    AdRequestBuilder(byte[] marker) {
        super(AdRequest.DEFAULT_INSTANCE);
    }
    
    public final AdRequestBuilder setEnabled(boolean enabled) {
        // k() runs before the cast and the write in every setter of this class. New setters need
        // to keep that order.
        k();
        ((AdRequest) o).setEnabled(enabled);
        return this;
    }

    public final AdRequestBuilder setAdUnitId(String adUnitId) {
        k();
        ((AdRequest) o).setAdUnitId(adUnitId);
        return this;
    }

    public final AdRequestBuilder setPackageName(String packageName) {
        k();
        ((AdRequest) o).setPackageName(packageName);
        return this;
    }

    public final AdRequestBuilder setAppVersion(String appVersion) {
        k();
        ((AdRequest) o).setAppVersion(appVersion);
        return this;
    }

    public final AdRequestBuilder setSdkVersion(String sdkVersion) {
        k();
        ((AdRequest) o).setSdkVersion(sdkVersion);
        return this;
    }

    /**
     * A null Ky is passed through to AdRequest.setAdFormat, which throws NullPointerException on
     * format.a() after k() has already run here.
     */
    public final AdRequestBuilder setAdFormat(Ky adFormat) {
        k();
        ((AdRequest) o).setAdFormat(adFormat);
        return this;
    }

    public final AdRequestBuilder setLocale(String locale) {
        k();
        ((AdRequest) o).setLocale(locale);
        return this;
    }

    public final AdRequestBuilder setCountry(String country) {
        k();
        ((AdRequest) o).setCountry(country);
        return this;
    }

    public final AdRequestBuilder setCarrier(String carrier) {
        k();
        ((AdRequest) o).setCarrier(carrier);
        return this;
    }

    public final AdRequestBuilder setDeviceModel(String deviceModel) {
        k();
        ((AdRequest) o).setDeviceModel(deviceModel);
        return this;
    }

    public final AdRequestBuilder setOsVersion(String osVersion) {
        k();
        ((AdRequest) o).setOsVersion(osVersion);
        return this;
    }

    /**
     * The int is forwarded as given, whether it is zero or negative. No range check happens here
     * or in AdRequest.setMaxAdCount.
     */
    public final AdRequestBuilder setMaxAdCount(int maxAdCount) {
        k();
        ((AdRequest) o).setMaxAdCount(maxAdCount);
        return this;
    }

    public final AdRequestBuilder setUserAgent(String userAgent) {
        k();
        ((AdRequest) o).setUserAgent(userAgent);
        return this;
    }

    public final AdRequestBuilder setLanguage(String language) {
        k();
        ((AdRequest) o).setLanguage(language);
        return this;
    }

    /**
     * Wraps the live list in a read-only view. Calling add or set on the result throws
     * UnsupportedOperationException. Changes to the same list object still show in the view until
     * AdRequest.addAllExperimentIds swaps the field.
     */
    public final List getExperimentIdsList() {
        return Collections.unmodifiableList(((AdRequest) o).getExperimentIdsList());
    }

    /**
     * values goes to AdRequest.addAllExperimentIds unchanged. What OG.f does with it, including
     * with null, decides the outcome.
     */
    public final AdRequestBuilder addAllExperimentIds(Iterable values) {
        k();
        ((AdRequest) o).addAllExperimentIds(values);
        return this;
    }

    public final AdRequestBuilder setVisibility(jy visibility) {
        k();
        ((AdRequest) o).setVisibility(visibility);
        return this;
    }

    public final AdRequestBuilder setRequestToken(String requestToken) {
        k();
        ((AdRequest) o).setRequestToken(requestToken);
        return this;
    }

    public final AdRequestBuilder setAppId(String appId) {
        k();
        ((AdRequest) o).setAppId(appId);
        return this;
    }

    public final AdRequestBuilder setPlacementId(String placementId) {
        k();
        ((AdRequest) o).setPlacementId(placementId);
        return this;
    }

    public final AdRequestBuilder setCreativeId(String creativeId) {
        k();
        ((AdRequest) o).setCreativeId(creativeId);
        return this;
    }

    public final AdRequestBuilder setLineItemId(String lineItemId) {
        k();
        ((AdRequest) o).setLineItemId(lineItemId);
        return this;
    }

    public final AdRequestBuilder setContentUrl(String contentUrl) {
        k();
        ((AdRequest) o).setContentUrl(contentUrl);
        return this;
    }

    public final AdRequestBuilder setReferrer(String referrer) {
        k();
        ((AdRequest) o).setReferrer(referrer);
        return this;
    }

    public final AdRequestBuilder setStartTimeMillis(long startTimeMillis) {
        k();
        ((AdRequest) o).setStartTimeMillis(startTimeMillis);
        return this;
    }

    public final AdRequestBuilder setPageUrl(String pageUrl) {
        k();
        ((AdRequest) o).setPageUrl(pageUrl);
        return this;
    }

    /**
     * Reads without calling k(), so it reports whatever o holds at the moment of the call.
     */
    public final boolean isEnabled() {
        return ((AdRequest) o).isEnabled();
    }

    public final AdRequestBuilder setTimeoutMillis(long timeoutMillis) {
        k();
        ((AdRequest) o).setTimeoutMillis(timeoutMillis);
        return this;
    }
}
