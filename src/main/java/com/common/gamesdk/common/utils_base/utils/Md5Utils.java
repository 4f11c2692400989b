/*
 * Computes the MD5 digest of a string and renders the 16 digest bytes as 32 hex characters, two
 * per byte. The variants differ in charset, letter case and what they return on failure: UTF-8
 * lowercase with an empty-string result, default-charset lowercase with a null result, and
 * default-charset uppercase with a null result.
 */
package com.common.gamesdk.common.utils_base.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5的摘要计算以及相关的java工具
 */
public final class Md5Utils  {
    /**
     * MD5加密方法二(通过字符串来获取加密串)
     * @param string 需要加密的字符串
     * @return 返回加密串
     */
    public static String md5Hex(String string) {
        // Null or empty input returns "" at once, without hashing.
        String key = "";
        if (TextUtils.isEmpty(string)) {
            return key;
        }
        try{
            //拿到一个mD5转换器
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length << 1);
            // Each byte widens to an int with sign extension, so & 0xff is needed to get 0..255;
            // for example byte -1 becomes int -1, masked to 255, giving "ff".
            for (int i : bytes) {
                // Values below 16 give a single hex digit, so a leading "0" keeps two characters
                // per byte; for example 0x0a becomes "0a", not "a".
                if ((i & 0xff) < 0x10) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(i & 0xFF));
            }
            key = builder.toString();
        }catch (NoSuchAlgorithmException | UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return key;
    }

    /**
     * MD5加密
     * @param string 需要加密的字符串
     * @return 得到加密串
     */
    public static String md5HexString(String string) {
        // There is no empty check here, so an empty string is hashed rather than returned as "".
        // If an exception is thrown before any byte is appended, the result is "".
        StringBuilder builder = new StringBuilder();
        try {
            // 得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            byte[] result = digest.digest();
            for (byte b : result) {
                //转为无符号整数再进行转换
                int number = b & 0xff;
                String s = Integer.toHexString(number);
                if (s.length() == 1) {
                    //如果得到的字节是一位数，则需要补齐一个0
                    builder.append("0");
                }
                //追加进去
                builder.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
    /**
     * 进行md5指定进行16进制转化
     * @param string 需要转换的inputString
     * @return 小写的摘要，失败时返回null
     */
    private static String md5HexNoEncoding(String string) {
        String md5str = null;
        try {
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // may hash differently from the UTF-8 methods.
            byte[] digest = MessageDigest.getInstance("MD5").digest(string
                    .getBytes());
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int num = digest[i] & 255;
                String str = Integer.toHexString(num);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                buf.append(str);
            }
            md5str = buf.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return md5str;
    }

    /**
     * MD5加密方法四(获取到大写的摘要)
     * @param string 加密字符串
     * @return  返回大写的摘要
     */
    private static String md5UpperHex(String string){
        char strDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            //得到字节数组
            byte[] strTemp = string.getBytes();
            //得到一个md5转换器
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            //开始进行md5加密转换
            mdTemp.update(strTemp);
            //得到加密串
            byte[] md = mdTemp.digest();
            //得到字节数长度
            int j = md.length;
            //字符数组长度
            char str[] = new char[j << 1];
            //起始数
            int k = 0;
            // b >>> 4 first promotes the byte to a sign-extended int, and & 0x0F keeps only the
            // high nibble. For example (byte) 0xAB is -85: shifting gives 0x0FFFFFFA, masking
            // gives 0xA, so the output is 'A' then 'B'.
            for (byte b : md) {
                //高四位
                str[k++] = strDigits[b >>> 4 & 0x0F];
                //低四位
                str[k++] = strDigits[b & 0x0F];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
