/*
 * Forwards the view of a tapped or D-pad-clicked list row to GlassVpnPicker.onClick, which
 * resolves the profile from the row's tag or text.
 */
package com;

import android.view.View;
import android.widget.AdapterView;

public class GlassVpnPickerItemClick implements AdapterView.OnItemClickListener {

    private GlassVpnPicker mPicker;

    public GlassVpnPickerItemClick(GlassVpnPicker picker) {
        mPicker = picker;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (mPicker != null) {
            mPicker.onClick(view);
        }
    }
}
