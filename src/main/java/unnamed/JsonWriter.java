/*
 * Subclass of Gson's JsonWriter that adds no behavior, so adapters in this package can name it.
 */
package unnamed;

import java.io.Writer;

/**
 * Gson's streaming writer; value(null) writes a JSON null.
 */
public final class JsonWriter extends com.google.gson.stream.JsonWriter {
    public JsonWriter(Writer out) {
        super(out);
    }
}
