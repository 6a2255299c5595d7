/*
 * Small string helpers: concat appends an int's decimal text, and ordinal maps a span type string
 * to a small index.
 */
package unnamed;

public final class TextUtils {
    public static String concat(String text, int number) {
        return text + number;
    }

    /** 0 for the verbatim span kind, 1 for the locale kind, -1 for any other. */
    public static int ordinal(String type) {
        // equals is called on the constant side, so a null type gives -1 instead of throwing.
        return SpanRange.VERBATIM.equals(type) ? 0 : LocaleSpanInfo.LOCALE.equals(type) ? 1 : -1;
    }
}
