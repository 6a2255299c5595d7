/*
 * Wraps Gson's streaming reader and rethrows each IOException as UncheckedIOException, so callers
 * need no throws clause; token kinds come back as ints.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * Gson's streaming reader, with I/O failures unchecked.
 */
public final class JsonReader {
    private final com.google.gson.stream.JsonReader in;

    public JsonReader(Reader reader) {
        in = new com.google.gson.stream.JsonReader(reader);
    }

    /** The kind of the next token: gson's JsonToken ordinal + 1, so 9 is a JSON null. */
    public int peek() {
        try {
            // Example: a STRING token has ordinal 5, so this returns 6.
            return in.peek().ordinal() + 1;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void nextNull() {
        try {
            // Consumes a null token; Gson throws if the next token is not null.
            in.nextNull();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String nextString() {
        try {
            // Gson also returns a NUMBER token as its text here.
            return in.nextString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
