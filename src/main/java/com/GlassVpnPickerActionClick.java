/*
 * Click handler for picker buttons: action 1 disconnects the VPN, shows a toast and dismisses the
 * picker dialog, while any other action picks a profile name and hands it to
 * GlassVpnPicker.onClick.
 */
package com;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class GlassVpnPickerActionClick implements View.OnClickListener {

    private GlassVpnPicker mPicker;
    private ListView mList;
    private int mAction;

    public GlassVpnPickerActionClick(GlassVpnPicker picker, ListView list, int action) {
        mPicker = picker;
        mList = list;
        mAction = action;
    }

    @Override
    public void onClick(View btn) {
        if (mPicker == null) {
            return;
        }
        if (mAction == 1) {
            if (mPicker.mActivity != null) {
                GlassVpn.disconnect(mPicker.mActivity);
                Toast.makeText(mPicker.mActivity, "VPN disconnected", Toast.LENGTH_SHORT).show();
            }
            if (mPicker.mDialog != null) {
                mPicker.mDialog.dismiss();
            }
            return;
        }

        // The name comes from the list's selected item, or else from the adapter's first item; for
        // example, a list filtered to [Home, Work] with nothing selected uses Home, and an empty
        // adapter shows a toast instead.
        String name = null;
        if (mList != null) {
            Object selected = mList.getSelectedItem();
            if (selected != null) {
                name = selected.toString();
            }
        }
        if (name == null) {
            if (mPicker.mAdapter == null || mPicker.mAdapter.getCount() <= 0) {
            	Toast.makeText(mPicker.mActivity, "No VPN profiles found", Toast.LENGTH_LONG).show();
            	return;
            }
            Object firstMatch = mPicker.mAdapter.getItem(0);
            if (firstMatch == null) {
            	Toast.makeText(mPicker.mActivity, "No VPN profiles found", Toast.LENGTH_LONG).show();
            	return;
            }
            name = firstMatch.toString();
        }

        // A new TextView carries the name because onClick reads the text when no String tag is
        // set.
        TextView target = new TextView(mPicker.mActivity);
        target.setText(name);
        mPicker.onClick(target);
    }
}
