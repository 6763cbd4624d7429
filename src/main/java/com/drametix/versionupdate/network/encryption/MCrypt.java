package com.drametix.versionupdate.network.encryption;

import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The version protocol's payload cipher: AES/CBC with PKCS5 padding, carried as lower-case hex.
 * Both the app and the server encrypt and decrypt the JSON bodies with it.
 */
public class MCrypt {
    private static final byte[] KEY = "vu-protocol-key1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "vu-protocol-iv-1".getBytes(StandardCharsets.US_ASCII);

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public String encrypt(String text) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(out.length * 2);
        for (byte b : out) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** Throws on null, odd-length or non-hex input and on a bad key or padding. */
    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() % 2 != 0) throw new IllegalArgumentException("not hex");
        byte[] in = new byte[code.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
        return cipher(Cipher.DECRYPT_MODE).doFinal(in);
    }
}
