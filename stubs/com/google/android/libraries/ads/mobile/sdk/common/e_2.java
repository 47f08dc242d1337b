// Stand-in for the Google Mobile Ads SDK's ad event callback (clicked, shown, failed to show, paid,
// dismissed, impression).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface e_2 {
  void a();

  void c();

  void d(q_2 error);

  void e(j_2 value);

  void f();

  void g();
}
