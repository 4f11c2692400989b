/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding, and adds hex-string wrappers
 * around the byte-array methods. encryptToHex turns UTF-8 text into hex ciphertext and
 * decryptFromHex reverses it, so both need the same key and IV. Every method returns null instead
 * of throwing on empty input or any failure.
 */
package com.seldenix.android.game.base.crypto;

import android.text.TextUtils;
import android.util.Log;

import com.seldenix.android.game.base.HexCodec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    private static final String TAG = "DesCipher";

    public static String encryptToHex(String origin, byte[] key, byte[] iv) {

        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        try {
            byte[] output = encrypt(origin.getBytes("UTF-8"), key, iv);
            // Hex doubles the length: 16 bytes of ciphertext become 32 characters.
            return output == null ? null : HexCodec.toHex(output, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] encrypt(byte[] origin, byte[] key, byte[] iv) {

        if (origin == null) {
            return null;
        }

        try {
            // DESKeySpec throws if the key has fewer than 8 bytes, and init throws unless the IV
            // is 8 bytes, the DES block size; either error ends in the catch below.
            DESKeySpec dks = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            IvParameterSpec ivParam = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParam);

            // PKCS5 padding always adds 1 to 8 bytes, so 5 bytes of input give 8 bytes out and 8
            // bytes give 16.
            return cipher.doFinal(origin);

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    public static String decryptFromHex(String origin, byte[] key, byte[] iv) {

        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        try {
            // fromHex throws on an odd length or a non-hex character; the catch below logs the
            // input and returns null.
            byte[] input = HexCodec.fromHex(origin);
            if (input == null) {
                return null;
            }
            byte[] output = decrypt(input, key, iv);
            return output == null ? null : new String(output, "UTF-8");

        } catch (Exception e) {
            Log.e(TAG, "# EE: decrypt: " + origin);
        }

        return null;
    }

    public static byte[] decrypt(byte[] origin, byte[] key, byte[] iv) {

        if (origin == null) {
            return null;
        }

        try {
            DESKeySpec dks = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            IvParameterSpec ivParam = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParam);

            // When the final block's padding is invalid, doFinal throws and the catch turns that
            // into null.
            return cipher.doFinal(origin);

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }
}
