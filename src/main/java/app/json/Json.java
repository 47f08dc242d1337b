/*
 * Turns strings into objects and back, using a configuration and a serializers module fixed at
 * construction. decodeFromString builds a lexer over the whole string and runs a streaming decoder
 * in object mode, driven by the deserializer's descriptor. It then checks the lexer for end of
 * input. encodeToString writes through a string writer that is released afterwards. Each instance
 * owns one SchemaCache, exposed through getState. DEFAULT is a shared instance built from a fixed
 * configuration and SerializersModules.empty().
 */
package app.json;

import jsoninternal.JsonLexer;
import jsoninternal.JsonWriting;
import jsoninternal.SchemaCache;
import jsoninternal.StreamingJsonDecoder;
import jsoninternal.StringJsonWriter;
import jsoninternal.StringLexers;
import jsoninternal.WriteMode;

import jvm.DefaultConstructorMarker;
import jvm.Intrinsics;
import modules.SerializersModule;
import modules.SerializersModules;
import serialization.DeserializationStrategy;
import serialization.SerializationStrategy;

public abstract class Json {
   /**
    * Shared ready-made instance; the null argument only selects the marker constructor, which
    * delegates to the private one.
    */
   public static final Json.Default DEFAULT = new Json.Default(null);
   private final SerializersModule serializersModule;
   private final SchemaCache state;
   private final JsonConfiguration configuration;

   private Json(JsonConfiguration configuration, SerializersModule serializersModule) {
      this.configuration = configuration;
      this.serializersModule = serializersModule;
      this.state = new SchemaCache();
   }

   public Json(JsonConfiguration configuration, SerializersModule serializersModule, DefaultConstructorMarker marker) {
      this(configuration, serializersModule);
   }

   public final JsonConfiguration getConfiguration() {
      return this.configuration;
   }

   public SerializersModule getSerializersModule() {
      return this.serializersModule;
   }

   public final SchemaCache getState() {
      return this.state;
   }

   public final Object decodeFromString(DeserializationStrategy deserializer, String string) {
      Intrinsics.checkNotNullParameter(deserializer, "deserializer");
      Intrinsics.checkNotNullParameter(string, "string");
      JsonLexer lexer = StringLexers.create(this, string);
      Object result = (new StreamingJsonDecoder(this, WriteMode.OBJ, lexer, deserializer.getDescriptor(), null)).decodeSerializableValue(deserializer);
      // Runs after decoding, so if this check throws, the decoded result is never returned.
      lexer.expectEndOfInput();
      return result;
   }

   public final String encodeToString(SerializationStrategy serializer, Object value) {
      Intrinsics.checkNotNullParameter(serializer, "serializer");
      StringJsonWriter writer = new StringJsonWriter();

      String result;
      try {
         JsonWriting.encodeByWriter(this, writer, serializer, value);
         result = writer.toString();
      } finally {
         // Runs whether or not encoding throws, so the writer is released on both paths; the text
         // is read out before release.
         writer.release();
      }

      return result;
   }

   public static final class Default extends Json {
      private Default() {
         // All configuration values are literals, so every Default instance is configured
         // identically.
         super(new JsonConfiguration(false, false, false, false, false, false, null, false, false, null, false, false, null, false, false, false, null, 131071, null), SerializersModules.empty(), null);
      }

      public Default(DefaultConstructorMarker marker) {
         this();
      }
   }
}
