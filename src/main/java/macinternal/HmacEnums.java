/*
 * Two fixed tables convert hash types and output variants to their proto counterparts and back.
 * Both are built once when the class loads and are only read afterwards.
 */
package macinternal;

import errors.Failures;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import mac.HashType;
import mac.HmacVariant;

import proto.HashAlgorithm;
import proto.OutputPrefixType;

public final class HmacEnums {

    public static final Table HASH_TYPES = new Table(
            HashType.SHA1, HashAlgorithm.SHA1,
            HashType.SHA224, HashAlgorithm.SHA224,
            HashType.SHA256, HashAlgorithm.SHA256,
            HashType.SHA384, HashAlgorithm.SHA384,
            HashType.SHA512, HashAlgorithm.SHA512);

    public static final Table VARIANTS = new Table(
            HmacVariant.TINK, OutputPrefixType.TINK,
            HmacVariant.CRUNCHY, OutputPrefixType.CRUNCHY,
            HmacVariant.LEGACY, OutputPrefixType.LEGACY,
            HmacVariant.NO_PREFIX, OutputPrefixType.RAW);

    /** A two-way table between the library's values and the proto's. */
    public static final class Table {

        /**
         * One map per direction, both filled by the constructor, so a lookup either way is a
         * single get.
         */
        private final HashMap<Object, Object> toProto = new HashMap<>();
        private final HashMap<Object, Object> fromProto = new HashMap<>();

        Table(Object... pairs) {
            // Arguments alternate library value and proto value, so an odd count throws
            // ArrayIndexOutOfBoundsException, and a repeated value keeps its last pair.
            for (int i = 0; i < pairs.length; i += 2) {
                toProto.put(pairs[i], pairs[i + 1]);
                fromProto.put(pairs[i + 1], pairs[i]);
            }
        }

        public Object toProto(Object value) throws GeneralSecurityException {
            return lookUp(toProto, value);
        }

        public Object fromProto(Object value) throws GeneralSecurityException {
            return lookUp(fromProto, value);
        }

        private static Object lookUp(HashMap<Object, Object> table, Object value) throws GeneralSecurityException {
            Object found = table.get(value);
            // Unknown or null input has no entry and throws GeneralSecurityException, e.g.
            // VARIANTS.toProto(HashType.SHA1) finds nothing.
            if (found == null) {
                Failures.fail("Unable to convert " + value);
            }
            return found;
        }
    }
}
