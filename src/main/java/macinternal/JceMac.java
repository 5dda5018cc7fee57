/*
 * Wraps a JCE Mac behind crypto.Mac. create gets an AESCMAC engine from the given provider and
 * initialises it with the key's bytes as an AES key. The no-argument constructor leaves mac null.
 */
package macinternal;

import bytes.Bytes;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.spec.SecretKeySpec;

import mac.AesCmacKey;

public final class JceMac implements crypto.Mac {

    public final javax.crypto.Mac mac;

    public JceMac() {
        this(null);
    }

    private JceMac(javax.crypto.Mac mac) {
        this.mac = mac;
    }

    public static JceMac create(AesCmacKey key, Provider provider) throws GeneralSecurityException {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("AESCMAC", provider);
        // init must run before the engine is handed out, since an uninitialised javax.crypto.Mac
        // rejects update and doFinal.
        mac.init(new SecretKeySpec(((Bytes) key.secret.value).toByteArray(), "AES"));
        return new JceMac(mac);
    }
}
