// Stand-in for the Google Mobile Ads SDK's user-earned-reward listener.
package v1;

public interface b_2 {
  void a(c_2 reward);
}
