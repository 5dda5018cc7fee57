/*
 * Holds an HMAC key's parameters, secret and id requirement; the constructor stores them with no
 * check.
 */
package mac;

import keys.Key;

import values.TaggedValue;

public final class HmacKey implements Key {

    public final HmacParameters parameters;
    public final TaggedValue secret;
    public final Integer idRequirement;

    public HmacKey(HmacParameters parameters, TaggedValue secret, Integer idRequirement) {
        this.parameters = parameters;
        this.secret = secret;
        this.idRequirement = idRequirement;
    }
}
