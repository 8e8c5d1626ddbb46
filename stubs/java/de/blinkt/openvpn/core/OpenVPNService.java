// Stand-in for de.blinkt.openvpn.core.OpenVPNService of ics-openvpn. It carries no traffic: started
// with a profile's UUID it records the session as connected in VpnStatus (and the profile as the
// connected one); bound with START_SERVICE it returns the binder whose stopVPN ends the session.
// Like the library, it does not act on a DISCONNECT_VPN start.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends Service {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String START_SERVICE_STICKY = "de.blinkt.openvpn.START_SERVICE_STICKY";
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";

    private final IOpenVPNServiceInternal.Stub mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() != null) {
            return START_NOT_STICKY;
        }
        VpnProfile profile = ProfileManager.get(this, intent.getStringExtra(getPackageName() + ".profileUUID"));
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "No profile to start", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", 0, ConnectionStatus.LEVEL_START);
        ProfileManager.setConnectedVpnProfile(this, profile);
        VpnStatus.setConnectedVPNProfile(profile.getUUIDString());
        VpnStatus.updateStateString("CONNECTED", "SUCCESS,," + profile.mServerName, 0, ConnectionStatus.LEVEL_CONNECTED);
        return START_NOT_STICKY;
    }

    public boolean stopVPN(boolean replaceConnection) {
        boolean running = VpnStatus.isVPNActive();
        VpnStatus.updateStateString("NOPROCESS", "No process running.", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        stopSelf();
        return running;
    }
}
