package com.renmevik.sweetvoice.main.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryption {

    /**
     * Returns the MD5 digest of data as 32 lowercase hex digits, or "" when MD5 cannot be
     * obtained.
     */
    public static String getMD5Hash(String data) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        m.update(data.getBytes());
        // BigInteger drops leading zero bytes, so a digest starting 0x0f would print as 31 digits;
        // %032x pads it back to 32.
        String result = String.format("%032x", new BigInteger(1, m.digest()));

        return result;
    }

    /**
     * Each char is XORed with the key char at i % key length, so running the result through again
     * with the same key restores str. With key "ab", index 3 uses 'b'. The key must be non-empty
     * or the modulo throws ArithmeticException.
     */
    public static String EncryptOrDecrypt(String str, String passwordKey) {

        char[] passwordKeyArray = passwordKey.toCharArray();
        StringBuilder encryptedString = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            int encodedAscii = str.charAt(i) ^ passwordKeyArray[i % passwordKeyArray.length];
            char encodedChar = (char) encodedAscii;
            encryptedString.append(encodedChar);
        }

         return encryptedString.toString();
    }
}
