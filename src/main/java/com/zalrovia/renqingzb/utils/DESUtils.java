package com.zalrovia.renqingzb.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for the phone number of the phone login: DES/ECB/PKCS5Padding, the key is the first 8 bytes
 * of the key text in UTF-8, the result is Base64 without line breaks. The server undoes exactly
 * this.
 */
public class DESUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * "" when it cannot be done (e.g. a key shorter than 8 bytes).
     */
    public static String encrypt(String key, String data) {
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(UTF8)));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("DESUtils", "encrypt failed", e);
            return "";
        }
    }
}
