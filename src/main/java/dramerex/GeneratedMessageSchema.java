/*
 * Schema for generated messages whose own handling covers unknown fields. Size, hash and equality
 * come from the message's UnknownFieldSet, and merging goes through SchemaUtil. Immutability is
 * delegated to both the unknown-field and the extension schema. The constructor is private, so
 * instances come from create. That constructor fixes hasExtensions to false, so the extension
 * branches in getSerializedSize, hashCodeOf, equalsOf and mergeFrom are not taken.
 */
package dramerex;

final class GeneratedMessageSchema implements ProtoSchema {
    private final UnknownFieldSchema unknownFieldSchema;
    private final boolean hasExtensions;
    private final ExtensionSchema extensionSchema;
    private final ProtoMessage defaultInstance;

    static GeneratedMessageSchema create(UnknownFieldSchema unknownFieldSchema, ExtensionSchema extensionSchema, ProtoMessage defaultInstance) {
        return new GeneratedMessageSchema(unknownFieldSchema, extensionSchema, defaultInstance);
    }

    private GeneratedMessageSchema(UnknownFieldSchema unknownFieldSchema, ExtensionSchema extensionSchema, ProtoMessage defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        this.hasExtensions = false;
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final Object newInstance() {
        // A generated default instance supplies a mutable instance directly; otherwise a builder
        // from the default instance produces the object through buildPartial.
        if (defaultInstance instanceof GeneratedProtoMessage) {
            return ((GeneratedProtoMessage) defaultInstance).newMutableInstance();
        }
        return defaultInstance.newBuilderForType().buildPartial();
    }

    @Override
    public final void makeImmutable(Object message) {
        this.unknownFieldSchema.makeImmutable(message);
        this.extensionSchema.makeImmutable(message);
    }

    @Override
    public final int getSerializedSize(Object message) {
        // The cast is unchecked, so a message that is not a GeneratedProtoMessage fails here with
        // ClassCastException.
        int size = ((GeneratedProtoMessage) message).unknownFields.getSerializedSize();
        if (!this.hasExtensions) {
            return size;
        }
        MessageCasts.asExtendable(message);
        throw null;
    }

    @Override
    public final void mergeFrom(Object message, Object other) {
        // Unknown fields are merged regardless of hasExtensions; extensions are merged only when
        // it is set.
        SchemaUtil.mergeUnknownFields(this.unknownFieldSchema, message, other);
        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(this.extensionSchema, message, other);
        }
    }

    @Override
    public final int hashCodeOf(Object message) {
        int hash = ((GeneratedProtoMessage) message).unknownFields.hashCode();
        if (!this.hasExtensions) {
            return hash;
        }
        MessageCasts.asExtendable(message);
        throw null;
    }

    @Override
    public final boolean equalsOf(Object message, Object other) {
        // Messages whose unknown fields differ are unequal at once; with hasExtensions false,
        // matching unknown fields make them equal.
        if (!((GeneratedProtoMessage) message).unknownFields.equals(((GeneratedProtoMessage) other).unknownFields)) {
            return false;
        }
        if (this.hasExtensions) {
            MessageCasts.asExtendable(message);
            throw null;
        }
        return true;
    }

    @Override
    public final void parseFrom(Object message, ProtoReader input, ExtensionRegistry extensionRegistry) {
        this.unknownFieldSchema.getBuilderFromMessage(message);
        MessageCasts.asExtendable(message);
        throw null;
    }

    @Override
    public final boolean isInitialized(Object message) {
        MessageCasts.asExtendable(message);
        throw null;
    }

    @Override
    public final void mergeFromBytes(Object message, byte[] data, int position, int limit, DecoderRegisters registers) {
        GeneratedProtoMessage generatedMessage = (GeneratedProtoMessage) message;
        UnknownFieldSet unknownFields = generatedMessage.unknownFields;
        // The shared default set is compared by identity and swapped for a fresh set, so later
        // writes go to a set owned by this message rather than the shared default.
        if (unknownFields == UnknownFieldSet.getDefaultInstance()) {
            unknownFields = UnknownFieldSet.newInstance();
            generatedMessage.unknownFields = unknownFields;
        }
        MessageCasts.asExtendable(message);
        throw null;
    }

    @Override
    public final void writeTo(Object message, ProtoWriter writer) {
        MessageCasts.asExtendable(message);
        throw null;
    }
}
