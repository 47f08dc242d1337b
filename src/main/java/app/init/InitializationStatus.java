package app.init;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface InitializationStatus {
    enum State {
        /** Initialization has not started. */
        NOT_STARTED(0),
        /** Initialization is in progress. */
        INITIALIZING(1),
        /** Initialization has finished. */
        COMPLETE(2),
        /** Initialization timed out. */
        TIMED_OUT(3),
        /** Initialization failed. */
        FAILED(4);

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
        /**
         * Codes run 0 to 4 in declaration order, so each code equals its constant's ordinal.
         */
        private final int code;

        State(final int code) {
            this.code = code;
        }
    }

    /** Returns the initialization state. */
    State getStatus();

    /** Returns the numeric status code. */
    int getStatusCode();

    /** Returns a description of the initialization. */
    String getDescription();
}
