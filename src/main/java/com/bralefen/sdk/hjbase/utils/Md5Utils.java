/*
 * Computes MD5 digests and returns them as lowercase hex. One MessageDigest, created in the static
 * block, is shared by all callers. digest() locks it so that update and digest run as one step,
 * and md5Hex passes that result to HexEncoder. If MD5 cannot be obtained, the field stays null and
 * digest() and md5Hex return null.
 */
package com.bralefen.sdk.hjbase.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static MessageDigest digest;
    private static String salt;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        salt = "bralefen";
        salt += "live";
        salt = salt.substring(5, salt.length() - 5);
    }

    public static String md5Hex(byte[] data) {
        return HexEncoder.toHex(digest(data));
    }

    public static String md5Hex(String data) {
        if (data == null) {
            return "";
        }
        return md5Hex(data.getBytes());
    }

    public static byte[] digest(byte[] data) {
        if (digest != null) {
            // Calling digest() also resets the shared instance, so the next caller starts from a
            // clean state.
            synchronized (digest) {
                digest.update(data);
                return digest.digest();
            }
        }
        return null;
    }

    static class HexEncoder {
        final static char[] digits = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };

        static String toHex(byte[] d) {
            if (d == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (int i = 0; i < d.length; i++) {
                // Masking after the shift removes sign extension: byte -1 gives (-1>>4)&0x0f = 15,
                // so it prints as "ff".
                sb.append(digits[(d[i] >> 4) & 0x0f]);
                sb.append(digits[d[i] & 0x0f]);
            }
            return sb.toString();
        }
    }
}
