/*
 * Holds an AES-SIV key's parameters, secret and id requirement as given; KeyBuilder.buildAesSivKey
 * checks them before calling this constructor.
 */
package daead;

import keys.Key;

import values.TaggedValue;

public final class AesSivKey implements Key {

    public final AesSivParameters parameters;
    public final TaggedValue secret;
    public final Integer idRequirement;

    public AesSivKey(AesSivParameters parameters, TaggedValue secret, Integer idRequirement) {
        this.parameters = parameters;
        this.secret = secret;
        this.idRequirement = idRequirement;
    }
}
