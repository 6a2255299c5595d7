/*
 * Holds one resource reference in a final field.
 */
package unnamed;

public final class ValueHolder {
    public final ResourceRef delegate;

    public ValueHolder(ResourceRef delegate) {
        this.delegate = delegate;
    }
}
