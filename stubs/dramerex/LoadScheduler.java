// Stand-in for a Google Mobile Ads SDK internal: runs a load (a suspend lambda of one argument) at
// once on the calling thread.
package dramerex;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

public final class LoadScheduler {
  public void schedule(Function1 load) {
    load.invoke(new Continuation<Object>() {
      @Override
      public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
      }

      @Override
      public void resumeWith(Object result) {
        ResultKt.throwOnFailure(result);
      }
    });
  }
}
