/*
 * Holds a single constant, zero, assigned in a static initializer.
 */
package app.overlay;

public class DefaultValues implements ValueHolder {
    public static final int zero;

    static {
        zero = 0;
    }
}
