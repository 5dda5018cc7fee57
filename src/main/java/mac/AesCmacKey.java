/*
 * Holds an AES-CMAC key's parameters, secret and id requirement as given;
 * KeyBuilder.buildAesCmacKey checks them first.
 */
package mac;

import keys.Key;

import values.TaggedValue;

public final class AesCmacKey implements Key {

    public final AesCmacParameters parameters;
    public final TaggedValue secret;
    public final Integer idRequirement;

    public AesCmacKey(AesCmacParameters parameters, TaggedValue secret, Integer idRequirement) {
        this.parameters = parameters;
        this.secret = secret;
        this.idRequirement = idRequirement;
    }
}
