/*
 * Hashes the UTF-8 bytes of a string with MessageDigest and passes the digest through
 * HexCodec.toHex.
 */
package com.seldenix.android.game.base;

/**
 * 可以直接返回32位小写的md5结果
 * (blank input or a failed digest gives null)
 */
public class Md5 {

    public static String md5Hex(String p_str) {
        String rt = digest(p_str, "md5");
        // toHex produces uppercase digits, so the result is lowercased here.
        return rt == null ? null : rt.toLowerCase();
    }

    private static String digest(String p_str, String alg) {

        if (p_str == null || p_str.trim().length() == 0) {
            return null;
        }

        if (alg == null || alg.trim().length() == 0) {
            alg = "MD5";
        }

        String rt;
        try {
            java.security.MessageDigest digester = java.security.MessageDigest
                    .getInstance(alg);
            digester.reset();
            digester.update(p_str.getBytes("UTF-8"));
            byte[] digest = digester.digest();
            rt = HexCodec.toHex(digest, false);
        } catch (Exception ex) {
            rt = null;
            ex.printStackTrace();
        }

        return rt;
    }
}
