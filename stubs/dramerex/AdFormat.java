// Stand-in for a Google Mobile Ads SDK internal: the ad format a request is built for.
package dramerex;

public enum AdFormat {
  BANNER,
  INTERSTITIAL,
  NATIVE
}
