/*
 * ImageView that scales its image to fill the whole view and pins it to the top edge. Overflow is
 * cropped from the bottom and equally from both sides. It forces the MATRIX scale type and
 * recomputes the matrix whenever the frame changes or a new image is set.
 */
package com.fenvozo.livestore.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
    public TopCropImageView(Context context) {
        super(context);
        setupMatrix();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMatrix();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupMatrix();
    }

    private void setupMatrix() {
        // setImageMatrix only takes effect under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Layout assigns the size here, so recomputing picks up the new width and height.
        boolean changed = super.setFrame(left, top, right, bottom);
        applyTopCrop();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyTopCrop();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        applyTopCrop();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyTopCrop();
    }

    private void applyTopCrop() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, so they are left unscaled.
        if (dw <= 0 || dh <= 0) return;
        int vw = getWidth();
        int vh = getHeight();
        // Before the first layout the size is 0. The later setFrame call applies the crop.
        if (vw <= 0 || vh <= 0) return;

        // The larger ratio makes the image cover both dimensions. Example: a 1080x600 view with a
        // 500x500 image gives max(2.16, 1.2) = 2.16, so the image is drawn at 1080x1080 with dx =
        // 0 and the bottom 480 px cut off.
        float scale = Math.max(vw / (float) dw, vh / (float) dh);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        float dx = (vw - dw * scale) / 2f;
        // A zero vertical offset keeps the top edge of the image aligned with the view.
        float dy = 0f;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
