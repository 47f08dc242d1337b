package app.event;

import com.google.firebase.encoders.proto.ProtoEnum;

public final class DroppedEvent {

    /** Reasons an event can be dropped. */
    public enum DropReason implements ProtoEnum {
        /**
         * getNumber() reports these explicit values, not ordinals; changing one changes what is
         * encoded for that reason.
         */
        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        PAYLOAD_TOO_BIG(3),
        MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5),
        SERVER_ERROR(6);
        private final int value;
        DropReason(int value) { this.value = value; }
        @Override
        public int getNumber() { return value; }
    }

    private final long timeMillis;
    private final DropReason reason;

    /**
     * Built with time 0 and REASON_UNKNOWN, the builder defaults.
     */
    private static final DroppedEvent DEFAULT = new Builder().build();
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Package-private; outside code goes through builder().
     */
    DroppedEvent(long timeMillis, DropReason reason) {
        this.timeMillis = timeMillis;
        this.reason = reason;
    }

    public long getTimeMillis() { return timeMillis; }
    public DropReason getReason() { return reason; }

    public static final class Builder {
        private long timeMillis;
        private DropReason reason;

        /** Constructs a new [Builder] with default fields. */
        Builder() {
            this.timeMillis = 0L;
            this.reason = DropReason.REASON_UNKNOWN;
        }

        /** Builds a new [DroppedEvent] instance with the currently set fields. */
        public DroppedEvent build() {
            return new DroppedEvent(timeMillis, reason);
        }

        public Builder setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
            return this;
        }
        /**
         * Stores the reason as given, null included.
         */
        public Builder setReason(DropReason reason) {
            this.reason = reason;
            return this;
        }
    }
}
