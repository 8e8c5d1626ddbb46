// Stand-in for the BlurView library (eightbitlab.com.blurview 1.6.x), which is not served here.
// Takes the blur settings and keeps none of them, since nothing is blurred.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public class BlurViewFacade {

    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        return this;
    }

    public BlurViewFacade setBlurAlgorithm(RenderScriptBlur algorithm) {
        return this;
    }

    public BlurViewFacade setBlurRadius(float radius) {
        return this;
    }

    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        return this;
    }

    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        return this;
    }
}
