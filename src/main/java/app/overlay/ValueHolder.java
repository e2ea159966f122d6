package app.overlay;

/**
 * Marker for classes that hold fixed values.
 */
public interface ValueHolder {
}
