/*
 * Turns a D-pad press on a grid item into a one-step selection change of its parent leanback grid.
 * A forward listener reacts to right or down and targets position + 1. A backward listener reacts
 * to left or up and targets position - 1. The event is consumed only when the selection is
 * actually moved.
 */
package app.ui.lists;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Moves the selection of the parent grid one step on D-pad presses.
 */
public final class DpadKeyListener implements View.OnKeyListener {
    public final int position;
    public final boolean forward;

    public DpadKeyListener(int position, boolean forward) {
        this.position = position;
        this.forward = forward;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so the matching key-up does not move a second step.
        if (event == null) {
            return false;
        } else if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            int targetPosition;
            if (this.forward) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                }
                targetPosition = this.position + 1;
            } else {
                if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                    return false;
                }
                targetPosition = this.position - 1;
            }

            // Going backward from position 0 gives -1, so the event is passed on instead of
            // selecting that index.
            if (targetPosition < 0) {
                return false;
            } else {
                ViewParent viewParent = view.getParent();
                // Only a direct BaseGridView parent is handled; with any other parent the key
                // falls through to normal focus handling.
                if (viewParent instanceof androidx.leanback.widget.BaseGridView) {
                    androidx.leanback.widget.BaseGridView parent = (androidx.leanback.widget.BaseGridView) viewParent;
                    parent.setSelectedPosition(targetPosition);
                    // Focus goes back to the grid so it can place focus on the newly selected
                    // child.
                    parent.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
