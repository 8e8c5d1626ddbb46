// Stand-in for de.blinkt.openvpn.VpnProfile of ics-openvpn (the OpenVPN for Android library, not
// published as a package): the profile fields the app sets, the server taken from the .ovpn text
// and the profile's UUID.
package de.blinkt.openvpn;

import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;

public class VpnProfile implements Serializable {

    public static final int TYPE_CERTIFICATES = 0;
    public static final int TYPE_USERPASS = 3;

    public String mName;
    public String mUsername;
    public String mPassword;
    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public int mAuthenticationType = TYPE_CERTIFICATES;

    private final UUID mUuid;

    public VpnProfile(String name) {
        mName = name;
        mUuid = UUID.randomUUID();
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString().toLowerCase(Locale.ENGLISH);
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
