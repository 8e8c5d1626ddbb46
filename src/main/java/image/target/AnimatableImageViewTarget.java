/*
 * Adapts a Glide request to an ImageView whose resource may be an animation. Subclasses say how to
 * show a resource through setResource, and every load callback funnels through updateResource,
 * which keeps and starts an Animatable result. onStart and onStop resume and pause that animation
 * with the host lifecycle. Load start, failure and clear drop the resource and show the given
 * drawable.
 */
package image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class AnimatableImageViewTarget<Z> extends ViewTarget<ImageView, Z> {
    /**
     * Holds the last Animatable resource, or null when the current resource is absent or not
     * animatable.
     */
    public Animatable animatable;

    public AnimatableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void onStop() {
        Animatable current = this.animatable;
        if(current != null) {
            current.stop();
        }
    }

    @Override
    public final void onResourceReady(Z resource, Transition<? super Z> transition) {
        this.updateResource(resource);
    }

    @Override
    public final void onStart() {
        Animatable current = this.animatable;
        if(current != null) {
            current.start();
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // Passing null first clears the animatable reference and lets the subclass drop its image
        // before the placeholder is set.
        this.updateResource(null);
        this.setDrawable(placeholder);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        this.updateResource(null);
        this.setDrawable(errorDrawable);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // The animation is stopped here because updateResource(null) only forgets the reference
        // and does not stop it.
        Animatable current = this.animatable;
        if(current != null) {
            current.stop();
        }
        this.updateResource(null);
        this.setDrawable(placeholder);
    }

    public final void setDrawable(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    /**
     * Implementations must accept null, which the load callbacks pass when clearing the view.
     */
    public abstract void setResource(Z resource);

    // Shows the resource and starts it when it is animatable.
    public final void updateResource(Z resource) {
        this.setResource(resource);
        if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            this.animatable.start();
        } else {
            this.animatable = null;
        }
    }
}
