/*
 * Computes SHA-1 hashes of strings and renders them as lowercase hex. SHA hashes with
 * MessageDigest and converts through converByteToHexString, while SHA1 does the same work inline
 * with a StringBuffer, so both give identical output. If the algorithm is unavailable, both return
 * an empty string.
 */
package com.qz.trader.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {
    public static String SHA(String inStr) {
        MessageDigest sha = null;
        String result = "";
        try {
            // "SHA" is the standard Java name for SHA-1, giving a 20-byte digest, hence 40 hex
            // characters.
            sha = MessageDigest.getInstance("SHA");
            // getBytes with no argument uses the platform default charset.
            byte[] byteArray = inStr.getBytes();
            byte[] shaBytes = sha.digest(byteArray);
            result= converByteToHexString(shaBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String converByteToHexString(byte[] bytes) {
        String result = "";
        String tmp = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte to 0 to 255, so byte -1 becomes "ff" rather
            // than a negative value.
            tmp = (Integer.toHexString(bytes[i] & 0XFF));
            // Single-digit values are zero-padded so every byte takes two characters: 10 gives
            // "a", written as "0a". An empty array gives "".
            if (tmp.length() < 2) {
                result += "0" + tmp;
            } else {
                result += tmp;
            }
        }
        return result;
    }

    /***
     * 利用java原生的类实现SHA1加密
     */
    public static String SHA1(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
