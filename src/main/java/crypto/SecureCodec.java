/*
 * encrypt and decrypt share cipher(), which builds an AES/CBC/PKCS5Padding cipher from the key
 * string's UTF-8 bytes and an IV; decrypt reads that IV back from the first 16 bytes.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption of config values, written as Base64 of the random IV followed by the
 * ciphertext.
 */
public final class SecureCodec {

    private static final int IV_SIZE = 16;

    /**
     * Gives the same fixed key string on every call.
     */
    public static String defaultKey() {
        return "s0ltarexCfgK3y#7";
    }

    public static String encrypt(String key, String plain) throws GeneralSecurityException {
        // A fresh random IV on each call, so encrypting the same text twice gives different
        // output.
        byte[] iv = new byte[IV_SIZE];
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // copyOf keeps the IV and zero-extends; the body is then copied in after it. Example: a
        // 5-byte text pads to a 16-byte body, giving 32 bytes and 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, IV_SIZE + body.length);
        System.arraycopy(body, 0, out, IV_SIZE, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String key, String encoded) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(encoded);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_SIZE));
        return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32, or init throws InvalidKeyException; in
        // DECRYPT_MODE doFinal throws when the padding does not check out.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
