/*
 * Stops the running VPN through the internal binder interface of the service it is bound to, marks
 * the stored profile disconnected and then unbinds itself. The caller binds with this object, and
 * all the work happens in the single connect callback.
 */
package com;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.ProfileManager;

// Disconnect the way the VPN library's own DisconnectVPN screen does: bound with
// OpenVPNService.START_SERVICE, stopVPN(false), then the profile is marked disconnected.
public class GlassVpnStopConnection implements ServiceConnection {

	private Context mContext;

	public GlassVpnStopConnection(Context context) {
		mContext = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		IOpenVPNServiceInternal service = IOpenVPNServiceInternal.Stub.asInterface(binder);
		try {
			if (service != null) {
				service.stopVPN(false);
			}
		} catch (Exception e) {
			Log.e("GlassVpn", e.toString());
		}
		// This runs even when stopVPN threw or the binder gave no interface, so the profile is
		// marked disconnected either way.
		ProfileManager.setConntectedVpnProfileDisconnected(mContext);
		try {
			mContext.unbindService(this);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
