/*
 * Abstract JSON converter for one type, read from this package's JsonReader and written to its
 * JsonWriter.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads and writes one type as JSON.
 */
public abstract class TypeAdapterBase {
    public abstract Object read(JsonReader reader) throws IOException;

    public abstract void write(JsonWriter writer, Object value) throws IOException;
}
