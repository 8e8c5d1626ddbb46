// Stand-in for the BlurView library (eightbitlab.com.blurview 1.6.x), which is not served here.
// The blur algorithm handed to BlurViewFacade.setBlurAlgorithm; it blurs nothing.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    public RenderScriptBlur(Context context) {
    }
}
