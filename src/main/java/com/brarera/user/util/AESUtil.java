/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing the ciphertext as
 * Base64 text. The one-argument methods use PASSWORD, while the two-argument ones take the key as
 * a string that must be exactly 16 characters long or the result is null. Both directions use the
 * same fixed IV, so decryption only succeeds with the key that was used to encrypt.
 */
package com.brarera.user.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String PASSWORD = "YOUR_AES_KEY_16B";

    /**
     * 加密
     */
    public static String encrypt(String text) {
        return encrypt(text,PASSWORD);
    }

    /**
     * 解密
     */
    public static String decrypt(String text) {
        return decrypt(text,PASSWORD);
    }

    /**
     * 加密
     */
    public static String encrypt(String text,String password) {
        if (password == null) {
            return null;
        }
        try {
            // Length is counted in characters, so only a key whose characters each take one UTF-8
            // byte gives the 16-byte AES-128 key; any other length returns null before any cipher
            // work.
            if (password.length() != 16) {
                return null;
            }
            //两个参数，第一个为私钥字节数组， 第二个为加密方式 AES
            SecretKeySpec key = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            //实例化加密类，参数为加密方式，要写全
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //初始化，采用固定的IvParameterSpec
            cipher.init(Cipher.ENCRYPT_MODE, key,new IvParameterSpec("0102030405060708".getBytes()));
            // PKCS5 padding always adds 1 to 16 bytes, so a 10-byte text becomes 16 bytes of
            // ciphertext and a 16-byte text becomes 32, before Base64 encoding.
            byte[] encryptedText = cipher.doFinal(text.getBytes("UTF-8"));
            return new BASE64Encoder().encode(encryptedText);
        } catch(Exception e) {
            return e.toString();
        }
    }


    /**
     * 解密
     */
        public static String decrypt(String text,String password) {
            if (password == null) {
                return null;
            }
        try {
            if (password.length() != 16) {
                return null;
            }
            SecretKeySpec key = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key, mode, padding and IV must match encrypt for the padding check in doFinal to
            // pass.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("0102030405060708".getBytes()));
            byte[] encryptedText = new BASE64Decoder().decodeBuffer(text);
            byte[] res;
            try {
                res = cipher.doFinal(encryptedText);
                return new String(res);
            } catch (Exception e) {
                // A wrong key or damaged input usually fails that padding check and returns null
                // instead of throwing.
                return null;
            }
        } catch(Exception e) {
            return null;
        }
    }


}
