/*
 * Single-method conversion from a caller's input to the value that is sent.
 */
package unnamed;

/**
 * Turns a caller's input into what is sent.
 */
public interface InputConverter {
    Object convert(Object input);
}
