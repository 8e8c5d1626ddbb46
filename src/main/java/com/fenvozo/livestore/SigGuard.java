/*
 * Checks at runtime that the app's signing certificate matches one fixed SHA-256 fingerprint, and
 * ends the process if it does not. verifyOrKill gets one hex digest per signer from
 * getSha256Signers, which hashes each certificate's bytes through sigToSha256Hex and bytesToHex. A
 * match on any one entry passes. A null signer list, no match, or any thrown error leads to
 * System.exit(0).
 */
package com.fenvozo.livestore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SigGuard {
    /**
     * Hex form of a SHA-256 digest, 64 digits. It is compared ignoring case because bytesToHex
     * produces uppercase digits.
     */
    private static final String EXPECTED = "1cfb70a9810ba44a5dc3f5cac7b8359250e94562882ae4c1e37f30bca9569115";

    public static void verifyOrKill(Context c) {
        try {
            String[] sigs = getSha256Signers(c);
            boolean ok = false;
            if (sigs != null) {
                for (String s : sigs) {
                    if (EXPECTED.equalsIgnoreCase(s)) { ok = true; break; }
                }
            }
            // An empty signer array also leaves ok false, so the process exits.
            if (!ok) { System.exit(0); }
        } catch (Throwable t) {
            // Catching Throwable makes any failure, such as a missing package or digest algorithm,
            // end the process the same way as a mismatch.
            System.exit(0);
        }
    }

    private static String[] getSha256Signers(Context c) throws PackageManager.NameNotFoundException,
            NoSuchAlgorithmException {
        PackageManager pm = c.getPackageManager();
        String pkg = c.getPackageName();
        // SigningInfo exists from API 28. Older releases only offer the signatures field, which
        // GET_SIGNATURES fills.
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo si = pi.signingInfo;
            if (si == null) return null;
            // Only the certificates currently signing the APK contents are hashed, not earlier
            // rotated ones.
            Signature[] arr = si.getApkContentsSigners();
            String[] out = new String[arr.length];
            for (int i=0;i<arr.length;i++) out[i] = sigToSha256Hex(arr[i]);
            return out;
        } else {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature[] arr = pi.signatures;
            if (arr == null) return null;
            String[] out = new String[arr.length];
            for (int i=0;i<arr.length;i++) out[i] = sigToSha256Hex(arr[i]);
            return out;
        }
    }

    private static String sigToSha256Hex(Signature sig) throws NoSuchAlgorithmException {
        byte[] data = sig.toByteArray();
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] dig = md.digest(data);
        return bytesToHex(dig);
    }

    private static String bytesToHex(byte[] b) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] out = new char[b.length * 2];
        int v;
        for (int j=0; j<b.length; j++) {
            // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255 and is
            // written "FF", and byte 10 is written "0A".
            v = b[j] & 0xFF;
            out[j*2] = hexArray[v >>> 4];
            out[j*2+1] = hexArray[v & 0x0F];
        }
        return new String(out);
    }
}
