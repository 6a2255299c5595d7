/*
 * A SpanRange of type "locale" that also carries a language tag; TextUtils.ordinal maps this type
 * to 1.
 */
package unnamed;

/**
 * A range spoken in the language of languageTag.
 */
public final class LocaleSpanInfo extends SpanRange {
    public static final String LOCALE = "locale";
    public final String languageTag;

    public LocaleSpanInfo(int start, int end, String languageTag) {
        super(LOCALE, start, end);
        this.languageTag = languageTag;
    }
}
