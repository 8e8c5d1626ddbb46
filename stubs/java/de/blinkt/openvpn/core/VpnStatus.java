// Stand-in for de.blinkt.openvpn.core.VpnStatus of ics-openvpn: the process-wide connection state
// (state name, message, level, connected profile) and its state listeners, which are told the
// current state when they are added and every change after.
package de.blinkt.openvpn.core;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    private static final List<StateListener> stateListener = new ArrayList<>();
    private static String mLaststate = "NOPROCESS";
    private static String mLaststatemsg = "";
    private static int mLastStateresid = 0;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static Intent mLastIntent;
    private static String mLastConnectedVPNUUID;

    public static synchronized boolean isVPNActive() {
        return mLastLevel != ConnectionStatus.LEVEL_AUTH_FAILED && mLastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static synchronized void addStateListener(StateListener sl) {
        if (!stateListener.contains(sl)) {
            stateListener.add(sl);
            sl.updateState(mLaststate, mLaststatemsg, mLastStateresid, mLastLevel, mLastIntent);
        }
    }

    public static synchronized void removeStateListener(StateListener sl) {
        stateListener.remove(sl);
    }

    public static void updateStateString(String state, String msg) {
        // Only CONNECTED gets a known level in this stub, and every other state gets
        // UNKNOWN_LEVEL, while ics-openvpn maps state names such as WAIT or AUTH to the matching
        // connecting levels.
        updateStateString(state, msg, 0, state.equals("CONNECTED") ? ConnectionStatus.LEVEL_CONNECTED : ConnectionStatus.UNKNOWN_LEVEL);
    }

    public static void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        updateStateString(state, msg, resid, level, null);
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level, Intent intent) {
        mLaststate = state;
        mLaststatemsg = msg;
        mLastStateresid = resid;
        mLastLevel = level;
        mLastIntent = intent;
        for (StateListener sl : new ArrayList<>(stateListener)) {
            sl.updateState(state, msg, resid, level, intent);
        }
    }

    public static synchronized void setConnectedVPNProfile(String uuid) {
        mLastConnectedVPNUUID = uuid;
        for (StateListener sl : new ArrayList<>(stateListener)) {
            sl.setConnectedVPN(uuid);
        }
    }

    public static synchronized String getLastConnectedVPNProfile() {
        return mLastConnectedVPNUUID;
    }
}
