/*
 * Binds a layout view to the VPN state. Clicking the view opens the picker. A self-reposting task
 * checks GlassVpn.status every 2 seconds and swaps the background between the original and a
 * connected drawable.
 */
package com;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

public class GlassVpnMenu implements Runnable, View.OnClickListener {

    Activity mActivity;
    View mView;
    Drawable mIdle, mGreen;
    boolean mShownGreen;

    /**
     * Returns false when no 'ly_vpn' view is found; on success the first check is posted at once.
     */
    public static boolean attach(Activity activity) {
        int id = activity.getResources().getIdentifier(
                "ly_vpn",
                "id",
                activity.getPackageName()
        );
        if (id == 0) {
            return false;
        }

        View view = activity.findViewById(id);
        if (view == null) {
            return false;
        }

        GlassVpnMenu menu = new GlassVpnMenu();
        menu.mActivity = activity;
        menu.mView = view;
        menu.mIdle = view.getBackground();
        int connectedBgId = activity.getResources().getIdentifier(
                "glass_vpn_connected_bg",
                "drawable",
                activity.getPackageName()
        );
        menu.mGreen = activity.getDrawable(connectedBgId);

        view.setOnClickListener(menu);
        view.post(menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        GlassVpnPicker.showPicker(mActivity);
    }

    @Override
    public void run() {
        View view = mView;
        // Returning without reposting ends the loop for good once the view leaves the window; only
        // a new attach restarts it.
        if (!view.isAttachedToWindow()) {
            return;
        }

        boolean connected = GlassVpn.status(mActivity) == 2;

        // mShownGreen starts false, matching the original background, so setBackground is called
        // only when the state changes.
        if (connected != mShownGreen) {
            view.setBackground(connected ? mGreen : mIdle);
            mShownGreen = connected;
        }

        view.postDelayed(this, 2000L);
    }
}
