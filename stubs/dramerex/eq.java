// Stand-in for a Google Mobile Ads SDK internal: an observed property; b(owner, property, value)
// keeps the value and hands it to the change function.
package dramerex;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class eq {
  private volatile Object value;
  private final Function1 onChange;

  public eq(Object initial, Function1 onChange) {
    this.value = initial;
    this.onChange = onChange;
  }

  public void b(Object owner, KProperty property, Object value) {
    this.value = value;
    onChange.invoke(value);
  }
}
