/*
 * Writes a string's bytes in the given charset to a stream without closing it, and clamps an int
 * to a maximum.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class StreamUtils {
    public static void writeText(OutputStream out, String text, Charset charset) throws IOException {
        out.write(text.getBytes(charset));
    }

    public static int coerceAtMost(int value, int max) {
        return Math.min(value, max);
    }
}
