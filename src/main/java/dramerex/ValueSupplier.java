/*
 * Each get call pulls a Dependency from the source and wraps it in a new DependentService.
 */
package dramerex;

public final class ValueSupplier implements InstanceFactory {
    private final InstanceSource source;

    public ValueSupplier(InstanceSource source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        Dependency value = (Dependency) this.source.get();
        return new DependentService(value);
    }
}
