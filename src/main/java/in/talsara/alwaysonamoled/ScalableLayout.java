/*
 * A FrameLayout that adds nothing beyond the constructor used when it is inflated from XML.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of each clock face, moved by its margins.
 */
public class ScalableLayout extends FrameLayout {

    public ScalableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
