/*
 * Keeps the selected row vertically centred whenever the selection changes, including changes made
 * by GlassVpnPickerKey.
 */
package com;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class GlassVpnPickerSelected implements AdapterView.OnItemSelectedListener {

    private ListView mList;

    public GlassVpnPickerSelected(ListView list) {
        mList = list;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (mList == null) return;
        int height = mList.getHeight();
        int offset = 0;
        if (height > 0) {
            int centerY = height / 2;
            if (view != null) {
                int rowHeight = view.getHeight();
                // The row's top sits at half the list height minus half the row height; for
                // example, a 600-pixel list and a 60-pixel row give 270, and an unmeasured list or
                // null view gives 0.
                offset = Math.max(0, centerY - (rowHeight / 2));
            }
        }
        mList.setSelectionFromTop(position, offset);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
