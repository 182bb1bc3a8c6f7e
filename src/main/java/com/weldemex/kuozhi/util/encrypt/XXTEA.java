/*
 * Encrypts a UTF-8 string with XXTEA and returns Base64. The text is packed little-endian into
 * 32-bit words with its byte length added as a final word, and the key is cut or padded to 16
 * bytes. The words are mixed in rounds, then unpacked to bytes again.
 */
package com.weldemex.kuozhi.util.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA 加密（密钥取前 16 字节，不足补 0；明文长度附在末尾），结果为 Base64 字符串
 */
public final class XXTEA {

    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static String encryptToBase64String(String data, String key) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        // Empty input returns an empty string without encrypting anything.
        if (bytes.length == 0) {
            return "";
        }
        int[] v = encrypt(toIntArray(bytes, true), toIntArray(fixKey(key.getBytes(StandardCharsets.UTF_8)), false));
        byte[] result = new byte[v.length << 2];
        for (int i = 0; i < result.length; i++) {
            // Byte i comes from word i/4 shifted right by 8*(i%4), the inverse of the packing in
            // toIntArray.
            result[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // Shorter input gets more rounds: 5 bytes give 2 data words plus the length word, so n+1
        // is 3 and q = 6 + 17 = 23.
        int p, q = 6 + 52 / (n + 1);
        int z = v[n], y, sum = 0, e;
        while (q-- > 0) {
            sum = sum + DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[includeLength ? n + 1 : n];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }
}
