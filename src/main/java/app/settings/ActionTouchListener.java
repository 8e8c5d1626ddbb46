/*
 * Routes touch events for a view by an integer kind. Kind 0 drives the see-all label of an episode
 * dialog: it highlights the label while pressed, restores it on cancel or release, and on release
 * closes the player behind the dialog and dismisses the dialog. Any other kind ignores the event.
 * The target is cast to the type its kind expects, so the constructor's pair must match.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

import playback.SeriesEpisodeListener;

import com.khjqrtzv.glass.R;

public final class ActionTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ActionTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN returns true, which keeps the view receiving the rest of the gesture.
        // UP and CANCEL return false after their handling.
        boolean handled = false;
        switch (this.kind) {
            case 0: {
                EpisodeFragment fragment = (EpisodeFragment) this.target;
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    fragment.seeAllLabel.setTextColor(fragment.requireContext().getColor(R.color.gray));
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fragment.seeAllLabel.setTextColor(fragment.requireContext().getColor(R.color.hover_color));
                    handled = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    fragment.seeAllLabel.setTextColor(fragment.requireContext().getColor(R.color.gray));
                    // The fragment's listener must be a SeriesEpisodeListener for this cast to
                    // succeed. Its player is released and finished before the dialog itself is
                    // dismissed.
                    SeriesEpisodeListener callback = (SeriesEpisodeListener) fragment.listener;
                    callback.player.releasePlayer();
                    callback.player.finish();
                    fragment.dismiss();
                }
                return handled;
            }
            default: {
                // Material's DropdownMenuEndIconDelegate is package-private; Material does this itself
                /*
                t6.h_2 delegate = (t6.h_2) this.target;
                if (motionEvent.getAction() == 1) {
                    if (delegate.u()) {
                        delegate.m = false;
                    }
                    delegate.w();
                    delegate.x();
                }
                */
                return false;
            }
        }
    }
}
