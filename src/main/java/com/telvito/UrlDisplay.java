package com.telvito;

import android.content.Context;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.AppInfoModel;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import app.data.AppConfigStore;

/**
 * Resolves a page URL to a display name: the name of a configured portal whose host matches,
 * otherwise the plain host.
 *
 * <p>The host-to-name map is built once from the on-device {@link AppConfigStore} and kept until
 * {@link #clearCache()} is called.
 */
public class UrlDisplay {

    private static HashMap<String, String> portalNameMap;
    private static boolean cached;

    /** Clears the cached host->name map so the next resolve re-reads the on-device store. */
    public static void clearCache() {
        cached = false;
        portalNameMap = null;
    }

    /**
     * Returns the portal name a URL resolves to. Falls back to the host for an unlisted host, and to
     * the URL itself when no host can be parsed.
     */
    public static String serviceNameOf(String url) {
        String host = hostOf(url);
        if (host == null) {
            return url;
        }
        if (!cached) {
            populateCache();
        }
        HashMap<String, String> portalNameMap = UrlDisplay.portalNameMap;
        if (portalNameMap != null) {
            String name = portalNameMap.get(host.toLowerCase());
            if (name != null) {
                return name;
            }
        }
        return host;
    }

    /** Returns the host of {@code url}, or {@code url} itself when it cannot be parsed. */
    public static String hostOf(String url) {
        if (url != null) {
            try {
                String host = new URL(url).getHost();
                if (host != null && !host.isEmpty()) {
                    return host;
                }
            } catch (Throwable ignored) {
                // fall through
            }
        }
        return url;
    }

    /**
     * Builds the lowercase host->name cache from the on-device {@link AppConfigStore}. Any failure
     * leaves the entries read so far, so callers fall back to the host.
     */
    private static void populateCache() {
        cached = true;
        HashMap<String, String> map = portalNameMap = new HashMap<>();
        try {
            Context ctx = LTVApp.getInstance().getApplicationContext();
            if (ctx == null) {
                return;
            }
            AppInfoModel info = new AppConfigStore(ctx).load();
            if (info == null) {
                return;
            }
            List<AppInfoModel.UrlModel> portals = info.getPortals();
            if (portals == null || portals.isEmpty()) {
                return;
            }
            for (int i = 0, size = portals.size(); i < size; i++) {
                AppInfoModel.UrlModel portal = portals.get(i);
                if (portal == null) {
                    continue;
                }
                String portalHost = hostOf(portal.getUrl());
                if (portalHost == null) {
                    continue;
                }
                String name = portal.getName();
                if (name != null) {
                    map.put(portalHost.toLowerCase(), name);
                }
            }
        } catch (Throwable ignored) {
            // keep whatever was read
        }
    }
}
