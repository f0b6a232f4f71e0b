/*
 * Encrypts text with an RSA public key given as a Base64 X.509 string and returns the ciphertext
 * as Base64, using the two Base64 helpers for the conversions in both directions.
 */
package com.welvevio.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptUtil {

    /**
     * RSA 公钥加密, 结果为 Base64 字符串
     */
    public static String encrypt(String strKey, String content) {
        // Stays null when the key is null or any step throws, so callers must check the result for
        // null.
        String strEncryptData = null;
        if (null != strKey) {
            try {
                KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
                X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(decodeBase64(strKey));
                PublicKey localPublicKey = localKeyFactory.generatePublic(localX509EncodedKeySpec);
                Cipher localCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                localCipher.init(Cipher.ENCRYPT_MODE, localPublicKey);
                // getBytes() uses the platform default charset. With PKCS#1 padding the input must
                // fit in one RSA block minus 11 bytes, e.g. at most 117 bytes for a 1024-bit key;
                // longer input makes doFinal throw, and null is returned.
                byte[] arrayOfByte2 = localCipher.doFinal(content.getBytes());
                strEncryptData = encodeBase64(arrayOfByte2);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strEncryptData;
    }

    public static byte[] decodeBase64(String key)
            throws Exception
    {
        return Base64.decode(key, Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] key)
            throws Exception
    {
        // Base64.DEFAULT wraps the output with line breaks, so the returned string contains
        // newline characters.
        return Base64.encodeToString(key, Base64.DEFAULT);
    }


}
