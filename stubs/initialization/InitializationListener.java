// Stand-in for the Google Mobile Ads SDK's initialization listener: told the status when
// initialization ends.
package initialization;

import app.init.InitializationStatus;

public interface InitializationListener {
  void a(InitializationStatus status);
}
