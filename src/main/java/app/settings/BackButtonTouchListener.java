/*
 * Handles touches on an episode dialog's close button. It tints the button with the hover colour
 * while pressed, clears the tint on cancel or release, and dismisses the dialog on release.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

import com.khjqrtzv.glass.R;

public final class BackButtonTouchListener implements View.OnTouchListener {
    public final EpisodeFragment owner;

    public BackButtonTouchListener(EpisodeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EpisodeFragment fragment = this.owner;
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            fragment.closeButton.setColorFilter(fragment.requireContext().getColor(R.color.trans_parent));
        }
        int action = motionEvent.getAction();
        // Only ACTION_DOWN keeps true, so the button receives the later events of the gesture.
        // Every other action falls through to false after its handling, including the release that
        // dismisses.
        boolean handled = true;
        if (action == MotionEvent.ACTION_DOWN) {
            fragment.closeButton.setColorFilter(fragment.requireContext().getColor(R.color.hover_color));
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                fragment.closeButton.setColorFilter(fragment.requireContext().getColor(R.color.trans_parent));
                fragment.dismiss();
            }
            handled = false;
        }
        return handled;
    }
}
