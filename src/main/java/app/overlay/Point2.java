package app.overlay;

import java.io.Serializable;

/**
 * Serializable pair of ints, both 0 by default. PowerView keeps the battery status in first and
 * the level in second.
 */
public class Point2 implements Serializable {
    public int first;
    public int second;
}
