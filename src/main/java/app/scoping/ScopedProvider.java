package app.scoping;

import inject.InstanceProvider;

/** Marker type for providers. */
public interface ScopedProvider extends InstanceProvider {
}
