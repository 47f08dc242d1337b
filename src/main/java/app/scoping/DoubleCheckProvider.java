/*
 * Caches the first value from a wrapped Provider and returns it on every later get(). of() returns
 * an existing DoubleCheckProvider unchanged instead of nesting it.
 */
package app.scoping;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DoubleCheckProvider implements Provider {
    public static Provider of(final Provider provider) {
        Preconditions.checkNotNull(provider);
        if (provider instanceof DoubleCheckProvider) {
            return provider;
        }
        return new DoubleCheckProvider(provider);
    }

    /**
     * A private sentinel distinct from any delegate result, including null, so a null result still
     * counts as initialized.
     */
    private static final Object UNINITIALIZED;
    private volatile Provider delegate;
    private volatile Object instance;

    static {
        UNINITIALIZED = new Object();
    }

    private DoubleCheckProvider(final Provider delegate) {
        instance = UNINITIALIZED;
        this.delegate = delegate;
    }

    // Double-checked locking: the delegate is asked at most once, then released.
    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock, because another thread may have stored a value after the
                // unlocked check.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // If delegate.get() re-entered this get() and stored a value, instance is no
                    // longer UNINITIALIZED. resolveResult then accepts only the identical object
                    // and otherwise throws.
                    instance = resolveResult(instance, result);
                    delegate = null;
                }
            }
        }
        return result;
    }

    private static Object resolveResult(final Object currentInstance, final Object newInstance) {
        if (currentInstance == UNINITIALIZED || currentInstance == newInstance) {
            return newInstance;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " +
                currentInstance +
                " & " +
                newInstance +
                ". This is likely due to a circular dependency.");
    }
}
