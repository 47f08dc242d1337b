/*
 * Unchecked error for a message lacking required fields, with fixed text; toProtocolException
 * converts it into a ProtoParseException carrying the same text.
 */
package dramerex;

public final class UninitializedMessageException extends RuntimeException {
   public UninitializedMessageException(ProtoMessage message) {
      super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
   }

   public final ProtoParseException toProtocolException() {
      return new ProtoParseException(this.getMessage());
   }
}
