/*
 * Adds wrap-around to the D-pad in a Leanback grid by catching the key before the grid moves the
 * selection; with loop off it behaves like a plain VerticalGridView.
 */
package com.fenvozo.livestore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback grid that, with loop on, moves the selection from the last row to the first and back.
 */
public class LiveVerticalGridView extends VerticalGridView {
    /**
     * loop is false by default, so wrapping stays off until setLoop(true) or a direct write turns
     * it on.
     */
    public boolean loop;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events wrap, so the matching key-up still goes to the grid; an empty or
        // missing adapter skips wrapping altogether.
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null && getAdapter().getItemCount() > 0) {
            int count = getAdapter().getItemCount();
            // For example, with 5 items and row 4 selected, DOWN jumps to 0 and the event is
            // consumed; UP at row 0 jumps to 4.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && getSelectedPosition() == count - 1) {
                setSelectedPosition(0);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && getSelectedPosition() == 0) {
                setSelectedPosition(count - 1);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
