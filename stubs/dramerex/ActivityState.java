// Stand-in for a Google Mobile Ads SDK internal: the lifecycle state an activity is reported in.
package dramerex;

public enum ActivityState {
  CREATED
}
