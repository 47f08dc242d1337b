// Stand-in for a Google Mobile Ads SDK internal: an observed property; setValue(owner, property,
// value) keeps the value and hands it to the change function.
package dramerex;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public final class ObservedProperty {
  private volatile Object value;
  private final Function1 onChange;

  public ObservedProperty(Object initial, Function1 onChange) {
    this.value = initial;
    this.onChange = onChange;
  }

  public void setValue(Object owner, KProperty property, Object value) {
    this.value = value;
    onChange.invoke(value);
  }
}
