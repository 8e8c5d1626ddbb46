// Stand-in for de.blinkt.openvpn.core.ProfileManager of ics-openvpn: the temporary profile an app
// hands to the library, the lookup by UUID and the last connected profile.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {

    private static VpnProfile tmpprofile;
    private static VpnProfile mLastConnectedVpn;

    public static synchronized void setTemporaryProfile(Context c, VpnProfile tmp) {
        tmpprofile = tmp;
    }

    public static synchronized VpnProfile get(Context context, String profileUUID) {
        if (tmpprofile != null && profileUUID != null && tmpprofile.getUUIDString().equals(profileUUID)) {
            return tmpprofile;
        }
        return null;
    }

    public static synchronized void setConnectedVpnProfile(Context c, VpnProfile connectedProfile) {
        mLastConnectedVpn = connectedProfile;
    }

    public static synchronized void setConntectedVpnProfileDisconnected(Context c) {
        mLastConnectedVpn = null;
    }

    public static synchronized VpnProfile getLastConnectedVpn() {
        return mLastConnectedVpn;
    }
}
