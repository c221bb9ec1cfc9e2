/*
 * Builds random strings of digits and letters: each of the n characters is drawn from the
 * 62-symbol CHARS table by one shared SecureRandom, so n = 0 yields an empty string.
 */
package com.dalverex.Jp.utils;

import java.security.SecureRandom;

public class RandomUntil {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    /**
     * n random characters drawn from digits and letters of both cases.
     */
    public static String getNumLargeSmallLetter(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
