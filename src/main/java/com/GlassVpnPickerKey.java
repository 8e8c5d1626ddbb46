/*
 * D-pad handler for the picker list: up and down move the selection one row, stopping at the ends,
 * and keep it near the middle, while centre or Enter clicks the selected row, which reaches
 * GlassVpnPickerItemClick through performItemClick.
 */
package com;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public class GlassVpnPickerKey implements View.OnKeyListener {

    private ListView mList;

    public GlassVpnPickerKey(ListView list) {
        mList = list;
    }

    private void center(int position) {
        if (mList == null) return;
        // Places the row's top 26 pixels above the list's middle; for example, a height of 600
        // gives 274, and a small list clamps the offset at 0.
        mList.setSelectionFromTop(position, Math.max(0, (mList.getHeight() / 2) - 26));
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so each press moves once; returning false leaves other
        // keys to default handling.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || mList == null) {
            return false;
        }
        int count = mList.getCount();
        if (count <= 0) {
            return false;
        }
        int position = mList.getSelectedItemPosition();
        // With no selection the position is -1, which is treated as the first row.
        if (position < 0 || position >= count) {
            position = 0;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (position < count - 1) {
                position++;
            }
            center(position);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (position > 0) {
                position--;
            }
            center(position);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            View selected = mList.getSelectedView();
            if (selected == null) {
                // Falls back to the on-screen child at this position; if that row is not laid out,
                // the press only recentres it.
                int visible = position - mList.getFirstVisiblePosition();
                if (visible >= 0 && visible < mList.getChildCount()) {
                    selected = mList.getChildAt(visible);
                }
                if (selected == null) {
                    center(position);
                    return true;
                }
            }
            mList.performItemClick(selected, position, mList.getSelectedItemId());
            return true;
        }
        return false;
    }
}
