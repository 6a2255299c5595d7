/*
 * Immutable range with a span type string; start and end are stored as given, without checks.
 */
package unnamed;

/**
 * A range of the text and the kind of span it gets.
 */
public class SpanRange {
    public static final String VERBATIM = "verbatim";
    public final String type;
    public final int start;
    public final int end;

    public SpanRange(String type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
