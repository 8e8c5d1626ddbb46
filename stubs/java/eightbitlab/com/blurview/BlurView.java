// Stand-in for the BlurView library (eightbitlab.com.blurview 1.6.x), which is not served here.
// It lays out its children like a FrameLayout and draws no blur.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        return new BlurViewFacade();
    }
}
