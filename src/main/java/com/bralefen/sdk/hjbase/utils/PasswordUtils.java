/*
 * Input checks for sign-up. A phone number passes at exactly eleven characters, and a password
 * needs 6 to 16 characters. isSafePassword also rejects listed weak passwords, a single repeated
 * character, and straight runs of digits or letters.
 */
package com.bralefen.sdk.hjbase.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtils {

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Only the length is checked, so any text of 11 characters passes.
        if (phoneNumber.length() == 11) {
            return true;
        }
        return false;
    }

    public static boolean isValidPasswordLength(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        int length = password.length();
        // Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
        if (length < 6 || length > 16) {
            return false;
        }
        return true;
    }

    public static boolean isSafePassword(String password) {
        if (!isValidPasswordLength(password)) {
            return false;
        }
        // matches() needs the whole input to be one word character repeated: "222222" is caught,
        // but "aaa111" is not.
        Pattern pattern = Pattern.compile("(\\w)(\\1){1,16}");
        Matcher matcher = pattern.matcher(password);
        // The checks run in this order. A run means the password is a substring of one of the
        // sequences, e.g. "345678" or "zyxwvu"; "3456789a" is not a run.
        if (WEAK_PASSWORD_LIST.contains(password)) { // 属于不安全密码
            return false;
        } else if (matcher.matches()) { //相同字符组成的密码 22222222
            return false;
        } else if ("0123456789".contains(password) || "9876543210".contains(password)) {
            //0123456 9876543
            return false;
        } else if ("abcdefghijklmnopqrstuvwxyz".contains(password) ||
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(password) ||
            "zyxwvutsrqponmlkjihgfedcba".contains(password) ||
            "ZYXWVUTSRQPONMLKJIHGFEDCBA".contains(password)) {
            //连续字母组成的密码
            return false;
        }
        return true;
    }

    private static final String[] WEAK_PASSWORDS = new String[]{
        "112233", "123123", "123321", "654321", "abcabc", "abc123", "a1b2c3",
        "aaa111", "123qwe", "qwerty", "qweasd", "admin", "password", "p@ssword",
        "passwd", "iloveyou", "5201314", "asdfghjkl"
    };
    /**
     * This must come after WEAK_PASSWORDS because static fields initialize in textual order.
     * contains() matches exactly and is case-sensitive.
     */
    private static final List<String> WEAK_PASSWORD_LIST = Arrays.asList(WEAK_PASSWORDS);
}
