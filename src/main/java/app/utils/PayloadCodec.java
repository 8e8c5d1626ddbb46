package app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * The panel's request encoding. The caller Base64-encodes its JSON, splices random filler
 * ({@link #randomChars}) in at a position of at most 42 and appends two tags ({@link #makeTag}):
 * the position, then the filler's length. {@link #buildPayload} wraps the result as the request body
 * {"data": ...}. The tokens sent beside it are {@link #hash} / {@link #hashShort} of device values.
 */
public class PayloadCodec {

    // the characters of the filler and of the tags
    public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    // every tag is this many characters long
    public static final int TAG_LENGTH = 2;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomChars(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }

    // a number below 62 * 62 as two characters of the alphabet
    public static String makeTag(int value) {
        int base = ALPHABET.length();
        return "" + ALPHABET.charAt(value / base % base) + ALPHABET.charAt(value % base);
    }

    // Base64 of the SHA-256 digest (the callers drop the line breaks)
    public static String hash(String text) {
        return Base64.encodeToString(digest("SHA-256", text), Base64.DEFAULT);
    }

    // Base64 of the MD5 digest
    public static String hashShort(String text) {
        return Base64.encodeToString(digest("MD5", text), Base64.DEFAULT);
    }

    public static JSONObject buildPayload(String payload) {
        JSONObject body = new JSONObject();
        try {
            body.put("data", payload);
        } catch (Exception ignored) {
        }
        return body;
    }

    // the request of one subtitle file of a movie's subtitle list
    public static JSONObject buildSubtitlePayload(String uid, String fileId) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", uid);
            body.put("file_id", fileId);
        } catch (Exception ignored) {
        }
        return body;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
