package app.scoping;

import javax.inject.Provider;

/** Marker type for providers. */
public interface ScopedProvider extends Provider {
}
