// Stand-in for the Google Mobile Ads SDK's reward item: a() is its amount.
package v1;

public final class c_2 {
  private final String type;
  private final int amount;

  c_2(String type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public int a() {
    return amount;
  }

  @Override
  public String toString() {
    return "RewardItem(type=" + type + ", amount=" + amount + ")";
  }
}
