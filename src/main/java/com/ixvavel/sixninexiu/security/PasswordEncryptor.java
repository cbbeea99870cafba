/*
 * Encrypts and decrypts short strings with AES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as single-line Base64. Both methods build a fresh Cipher through cipher(), so calls
 * share no cipher state.
 */
package com.ixvavel.sixninexiu.security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务端约定的对称加密：AES/CBC/PKCS5Padding，结果 Base64（不换行）。登录、注册、改密码时加密密码，
 * 也用来解开服务端下发的三方配置（thirdAppConfig）
 */
public final class PasswordEncryptor {

    /**
     * The 16-byte key selects AES-128. Key and IV must equal the ones the other side uses, or
     * decrypt fails and returns "".
     */
    private static final byte[] KEY = "ns2020liveshow16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0102030405060708".getBytes(StandardCharsets.UTF_8);

    private PasswordEncryptor() {
    }

    /** Returns "" for empty input or when the cipher fails. */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            // The UTF-8 bytes are padded up to whole 16-byte blocks. For example, a 5-byte
            // password gives one 16-byte block, which encodes to 24 Base64 characters.
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Returns "" for empty input or text that is not a valid cipher text. */
    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            // A wrong key, corrupt Base64 or bad padding throws, and the catch turns this into "".
            // So "" means either empty input or failure.
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
