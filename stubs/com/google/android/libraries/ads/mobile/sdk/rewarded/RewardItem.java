// Stand-in for the Google Mobile Ads SDK's reward item: getAmount() is its amount.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public final class RewardItem {
  private final String type;
  private final int amount;

  RewardItem(String type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public int getAmount() {
    return amount;
  }

  @Override
  public String toString() {
    return "RewardItem(type=" + type + ", amount=" + amount + ")";
  }
}
