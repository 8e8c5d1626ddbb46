package utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // Xtream Codes sends guide titles and descriptions in Base64; other text stays as it is.
    public static CharSequence decodeGuideText(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static String formatTime(long millis, Context context) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    // The account's expiry (Xtream exp_date: Unix seconds; empty or "null" = no expiry) as a date.
    public static String formatExpDate(String expDate) {
        if (expDate == null || expDate.trim().length() == 0 || "null".equals(expDate.trim())) {
            return "Unlimited";
        }
        try {
            return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.getDefault())
                    .format(new Date(Long.parseLong(expDate.trim()) * 1000L));
        } catch (NumberFormatException e) {
            return expDate;
        }
    }

    // The panel's answer was saved: the portal names the playlist rows show are read again from it.
    public static void save(com.fenvozo.livestore.models.AppInfoModel appInfo) {
        com.telvito.UrlDisplay.clearCache();
    }

    // Playlist rows show their portal's name under the playlist name unless this is set.
    public static boolean hideUrl = false;

    public static boolean shouldHideUrl() {
        return hideUrl;
    }

    // Devices without the Play Store (Amazon's) take the update APK from the panel.
    public static boolean shouldDownloadApk() {
        return isAmazonDevice();
    }

    public static java.util.List<String> getResizeModes() {
        return new java.util.ArrayList<>(java.util.Arrays.asList("Fill", "Fit", "16:9", "16:10", "4:3", "3:2"));
    }
}
