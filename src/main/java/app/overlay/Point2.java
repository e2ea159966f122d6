package app.overlay;

import java.io.Serializable;

/**
 * Serializable pair of int coordinates. Both default to 0.
 */
public class Point2 implements Serializable {
    public int first;
    public int second;
}
