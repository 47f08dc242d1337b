/*
 * Assigns each profile section kind a fixed long number, read back through getValue.
 */
package androidx.profileinstaller;

enum SectionType {
    DEX_FILES(0),
    EXTRA_DESCRIPTORS(1),
    CLASSES(2),
    METHODS(3),
    AGGREGATION_COUNT(4);

    private final long value;

    public long getValue() {
        return this.value;
    }

    SectionType(long value) {
        this.value = value;
    }
}
