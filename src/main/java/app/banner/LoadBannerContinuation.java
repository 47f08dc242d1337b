package app.banner;

import dramerex.VN;
import dramerex.rO;

import com.google.android.libraries.ads.mobile.sdk.common.g_2;

import j3.o_2;
import j3.u_2;

import n3.d_2;

import w3.l_2;

final
class LoadBannerContinuation extends p3.k_2 implements l_2 {
  final rO adLoader;
  final g_2 adListener;

  LoadBannerContinuation(rO adLoader, g_2 adListener, d_2 continuation) {
    super(1, continuation);
    this.adLoader = adLoader;
    this.adListener = adListener;
  }

  /**
   * This builds a fresh continuation bound to the given completion and runs it with u_2.a as its
   * result.
   */
  @Override
  public final Object k(final Object $completion) { return (((LoadBannerContinuation) y((d_2) $completion)).v(u_2.a)); }

  @Override
  public final Object v(final Object $result) {
    o3.b_2.e();
        o_2.b($result);
        InternalAdMapper internalAdMapper = new InternalAdMapper(adLoader);
        VN request = new VN(adListener, internalAdMapper);
        // A new mapper and VN are built on every run, so each load maps ads with this
        // continuation's own loader and listener.
        adLoader.a(request);
        return u_2.a;
  }

  /**
   * Creates a fresh copy of this coroutine bound to the given completion.
   */
  public final d_2 y(final d_2 completion) {
    return new LoadBannerContinuation(this.adLoader, this.adListener, completion);
  }
}
