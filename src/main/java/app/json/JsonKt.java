/*
 * Static accessor for a Json instance's SchemaCache; it rejects null through checkNotNullParameter
 * first.
 */
package app.json;

import jsoninternal.SchemaCache;

import jvm.Intrinsics;

public abstract class JsonKt {
   public static final SchemaCache getJsonState(Json json) {
      Intrinsics.checkNotNullParameter(json, "<this>");
      return json.getState();
   }
}
