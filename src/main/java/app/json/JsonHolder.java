/*
 * Combines both codec interfaces with access to the Json instance behind them.
 */
package app.json;

import encoding.Codec;
import encoding.CompositeCodec;

public interface JsonHolder extends Codec, CompositeCodec {
   Json getJson();
}
