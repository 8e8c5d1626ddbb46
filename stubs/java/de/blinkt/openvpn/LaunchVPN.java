// Stand-in for de.blinkt.openvpn.LaunchVPN of ics-openvpn: the screen that starts a profile.
// The library asks for the system's VPN consent here and then starts OpenVPNService; this stand-in
// has no system VPN to ask for, so it starts the service at once with the profile's UUID.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {

    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    public static final String EXTRA_NAME = "de.blinkt.openvpn.shortcutProfileName";
    public static final String EXTRA_HIDELOG = "de.blinkt.openvpn.showNoLogWindow";
    public static final String EXTRA_START_REASON = "de.blinkt.openvpn.start_reason";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())) {
            VpnProfile profile = ProfileManager.get(this, intent.getStringExtra(EXTRA_KEY));
            if (profile == null) {
                VpnStatus.updateStateString("NOPROCESS", "Shortcut profile not found", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            } else {
                Intent start = new Intent(this, OpenVPNService.class);
                start.putExtra(getPackageName() + ".profileUUID", profile.getUUIDString());
                start.putExtra(getPackageName() + ".startReason", intent.getStringExtra(EXTRA_START_REASON));
                startService(start);
            }
        }
        finish();
    }
}
