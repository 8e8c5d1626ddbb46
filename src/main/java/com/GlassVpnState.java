package com;

import android.content.Intent;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

// Reads the VPN library's own connection level: VpnStatus hands a new state listener
// the current state at once.
public class GlassVpnState implements VpnStatus.StateListener {

	ConnectionStatus mLevel;

	public static boolean connected() {
		GlassVpnState state = new GlassVpnState();
		try {
			VpnStatus.addStateListener(state);
			VpnStatus.removeStateListener(state);
		} catch (Exception ignored) {
		}
		return state.mLevel == ConnectionStatus.LEVEL_CONNECTED;
	}

	@Override
	public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
		mLevel = level;
	}

	@Override
	public void setConnectedVPN(String uuid) {
	}
}
