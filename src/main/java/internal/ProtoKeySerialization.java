/*
 * Holds a key in serialized form: type URL, key bytes, material type, output prefix type and id
 * requirement. The private constructor means every instance comes from create, which enforces how
 * the prefix type and the id requirement pair up.
 */
package internal;

import com.google.crypto.tink.shaded.protobuf.ByteString;

import errors.Failures;

import java.security.GeneralSecurityException;

import proto.KeyMaterialType;
import proto.OutputPrefixType;

public final class ProtoKeySerialization implements Serialization {

    public final String typeUrl;
    public final ByteString value;
    public final KeyMaterialType keyMaterialType;
    public final OutputPrefixType outputPrefixType;
    public final Integer idRequirement;

    private ProtoKeySerialization(String typeUrl, ByteString value, KeyMaterialType keyMaterialType,
            OutputPrefixType outputPrefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        // Stored as given; create does not check the type URL, value or material type.
        this.value = value;
        this.keyMaterialType = keyMaterialType;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }

    /** A RAW key has no id requirement; a key of any other prefix type has one. */
    public static ProtoKeySerialization create(String typeUrl, ByteString value, KeyMaterialType keyMaterialType,
            OutputPrefixType outputPrefixType, Integer idRequirement) throws GeneralSecurityException {
        // Example: RAW with null passes and TINK with 42 passes, while RAW with 42 and TINK with
        // null both throw.
        if ((outputPrefixType == OutputPrefixType.RAW) != (idRequirement == null)) {
            Failures.fail("Id requirement must be set exactly when the output prefix type is not RAW");
        }
        return new ProtoKeySerialization(typeUrl, value, keyMaterialType, outputPrefixType, idRequirement);
    }
}
