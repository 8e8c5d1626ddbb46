/*
 * Keeps one VPN session's state in static fields and drives an OpenVPN connection from an inline
 * config. connect parses the profile text, registers it as a temporary profile and launches the
 * VPN activity. disconnect clears the state and binds to the service to stop it. status is polled
 * by the UI and returns 0 for idle, 1 for connecting or 2 for connected. When it first reports
 * connected, status starts a background lookup whose result comes back through lookupSucceeded or
 * lookupFailed, keyed by the session name.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

import java.io.StringReader;

public class GlassVpn {

	/**
	 * Session name. It is null after disconnect, and lookup results are accepted only while it
	 * still equals the name they were started for.
	 */
	static String sName;
	/**
	 * Together with sConnectAt, opens a 30-second window in which status reports connecting.
	 */
	static boolean sConnecting;
	static long sConnectAt;

	static String sRemoteIp;
	static String sLocation;
	/**
	 * Values derived from the profile text at connect time, shown if the lookup fails.
	 */
	static String sFallbackIp;
	static String sFallbackLocation;
	/**
	 * These two flags stop a second lookup thread from starting until connect resets them.
	 */
	static boolean sLookupDone;
	static boolean sLookupInFlight;

	public static void connect(Context context, String name, String profile, String username, String password) {
		sName = name;
		// Session fields are set before the try, so a parse failure still leaves sName and the
		// fallbacks set, with only sConnecting cleared.
		sFallbackIp = GlassVpnInfo.remoteIp(profile);
		sRemoteIp = "Checking...";
		sFallbackLocation = GlassVpnInfo.location(name, profile);
		sLocation = "Checking...";
		sLookupDone = false;
		sLookupInFlight = false;
		sConnecting = true;
		sConnectAt = System.currentTimeMillis();
		try {
			ConfigParser cp = new ConfigParser();
			cp.parseConfig(new StringReader(profile));
			VpnProfile vp = cp.convertProfile();
			vp.mName = name;
			vp.mUsername = username;
			vp.mPassword = password;
			// LaunchVPN receives only the profile's UUID in the intent and finds the profile
			// through the temporary registration.
			ProfileManager.setTemporaryProfile(context, vp);
			Intent intent = new Intent(context, LaunchVPN.class);
			intent.putExtra(LaunchVPN.EXTRA_KEY, vp.getUUIDString());
			intent.putExtra(LaunchVPN.EXTRA_START_REASON, "Glass VPN");
			intent.setAction(Intent.ACTION_MAIN);
			context.startActivity(intent);
		} catch (Exception e) {
			// Ends the connecting window at once, so status drops to 0 instead of waiting 30
			// seconds.
			sConnecting = false;
			Log.e("GlassVpn", e.toString());
		}
	}

	public static void disconnect(Context context) {
		sConnecting = false;
		sName = null;
		sRemoteIp = null;
		sLocation = null;
		sFallbackIp = null;
		sFallbackLocation = null;
		sLookupDone = false;
		sLookupInFlight = false;
		try {
			Intent stop = new Intent(context, OpenVPNService.class);
			stop.setAction(OpenVPNService.START_SERVICE);
			// Stopping happens in the service connection callback once binding completes; binding
			// errors are swallowed, so disconnect never throws.
			context.bindService(stop, new GlassVpnStopConnection(context), Context.BIND_AUTO_CREATE);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Example: connect at time t with no VPN up returns 1 at t+10s; at t+31s it clears sConnecting
	 * and returns 0.
	 */
	public static int status(Context context) {
		if (isConnected(context)) {
			sConnecting = false;
			// If a VPN is up after disconnect, sName is null, so no lookup starts and label shows
			// "VPN".
			ensureLookupStarted();
			return 2;
		}
		if (sConnecting) {
			if (System.currentTimeMillis() - sConnectAt < 30000L) {
				return 1;
			}
			sConnecting = false;
		}
		return 0;
	}

	public static boolean isConnected(Context context) {
		// Falls back to any network with VPN transport, so a VPN started outside this class also
		// counts as connected.
		if (GlassVpnState.connected()) return true;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		try {
			Network[] networks = cm.getAllNetworks();
			for (Network network : networks) {
				NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
				if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
					return true;
				}
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	private static boolean sameSession(String name) {
		// Two null names never match, so results that arrive after disconnect are dropped.
		return name != null && sName != null && name.equals(sName);
	}

	public static void lookupSucceeded(String name, String ip, String location) {
		if (!sameSession(name)) {
			return;
		}
		// Null or empty results are replaced by placeholders rather than stored.
		sRemoteIp = ip != null && ip.length() > 0 ? ip : "Unknown";
		sLocation = location != null && location.length() > 0 ? location : "Unknown \uD83C\uDF10";
		sLookupDone = true;
		sLookupInFlight = false;
	}

	public static void lookupFailed(String name) {
		if (!sameSession(name)) {
			return;
		}
		sRemoteIp = sFallbackIp != null && sFallbackIp.length() > 0 ? sFallbackIp : "Unknown";
		sLocation = sFallbackLocation != null && sFallbackLocation.length() > 0 ? sFallbackLocation : "Unknown \uD83C\uDF10";
		sLookupDone = true;
		sLookupInFlight = false;
	}

	private static void ensureLookupStarted() {
		// Reads sName once, so the thread gets the same name that was checked.
		String name = sName;
		if (sLookupDone || sLookupInFlight || name == null) {
			return;
		}
		sLookupInFlight = true;
		try {
			new Thread(new GlassVpnLookupRunnable(name)).start();
		} catch (Exception e) {
			sLookupInFlight = false;
			// Marking the lookup done without setting values leaves the "Checking..." text from
			// connect in place.
			sLookupDone = true;
		}
	}

	/**
	 * These getters substitute defaults for fields that disconnect has cleared.
	 */
	public static String label() {
		return sName != null ? sName : "VPN";
	}

	public static String serverIp() {
		return sRemoteIp != null ? sRemoteIp : "Unknown";
	}

	public static String locationText() {
		return sLocation != null ? sLocation : "Unknown \uD83C\uDF10";
	}
}
