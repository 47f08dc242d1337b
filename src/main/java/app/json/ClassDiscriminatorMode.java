/*
 * Lists three discriminator modes; entries holds their values as Kotlin EnumEntries, built once at
 * class load.
 */
package app.json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ClassDiscriminatorMode {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
