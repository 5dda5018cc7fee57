/*
 * Tests ProtoKeySerializer, whose integer constructor argument picks one behaviour. The behaviours
 * are serializing and parsing AES-SIV, AES-CMAC and HMAC parameters and keys as Tink protobuf
 * messages, building MAC primitives from them, padding a view from insets, and throw helpers that
 * build their messages from their arguments. Round-trip tests serialize with one behaviour number,
 * parse with its partner, and compare sizes, variants, id requirements and key bytes. Refusal
 * tests feed in wrong type URLs, unsupported versions, malformed bytes and bad id requirements,
 * then check the exception type and, where it is fixed, its message. The MAC test also changes the
 * JVM's security providers and a static FIPS flag and resets both at the end.
 */
package keyset.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.KeyBuilder;

import bytes.Bytes;

import chunked.ChunkedMac;

import com.alipay.android.phone.mrpc.core.HttpException;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;

import daead.AesSivKey;
import daead.AesSivParameters;

import fips.FipsPolicy;

import insets.WindowInsetsState;

import internal.LegacyProtoKey;
import internal.ParametersSerialization;
import internal.ProtoKeySerialization;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;

import mac.AesCmacKey;
import mac.AesCmacParameters;
import mac.HashType;
import mac.HmacKey;
import mac.HmacParameters;
import mac.HmacVariant;

import macinternal.JceMac;
import macinternal.LegacyMac;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proto.KeyMaterialType;
import proto.KeyTemplate;
import proto.KeyTemplateBuilder;
import proto.OutputPrefixType;

import values.TaggedValue;

@RunWith(RobolectricTestRunner.class)
public class ProtoKeySerializerTest {

    private static final String SIV_URL = "type.googleapis.com/google.crypto.tink.AesSivKey";
    private static final String CMAC_URL = "type.googleapis.com/google.crypto.tink.AesCmacKey";
    private static final String HMAC_URL = "type.googleapis.com/google.crypto.tink.HmacKey";

    /**
     * Fills a key with 0, 1, 2 up to size minus one, so a round trip can be checked byte for byte;
     * keyBytes(4) gives {0, 1, 2, 3}.
     */
    private static byte[] keyBytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static ByteString byteString(byte[] bytes) {
        return ByteString.copyFrom(bytes);
    }

    /**
     * Wraps hand-made value bytes in a KeyTemplate with the TINK prefix, so parse tests can feed
     * in any bytes under any type URL.
     */
    private static ParametersSerialization template(String url, byte[] value) {
        KeyTemplateBuilder builder = KeyTemplate.newBuilder();
        builder.setTypeUrl(url);
        builder.setValue(byteString(value));
        builder.setOutputPrefixType(OutputPrefixType.TINK);
        return ParametersSerialization.create(builder.build());
    }

    private static ProtoKeySerialization key(String url, byte[] value, KeyMaterialType type, OutputPrefixType prefix)
            throws GeneralSecurityException {
        // RAW keys get no id requirement and every other prefix gets 9, which keeps create from
        // refusing the serialization.
        return ProtoKeySerialization.create(url, byteString(value), type, prefix, prefix == OutputPrefixType.RAW ? null : 9);
    }

    /**
     * Builds an AES-CMAC key with a 12-byte tag, the NO_PREFIX variant and no id requirement,
     * which is why parsing it back gives a null idRequirement. Callers use size 32 for a valid MAC
     * key and 16 to hit the size checks.
     */
    private static AesCmacKey cmacKey(int size) throws GeneralSecurityException {
        KeyBuilder parameters = AesCmacParameters.builder();
        parameters.setKeySizeBytes(size);
        parameters.setTagSizeBytes(12);
        parameters.variant = HmacVariant.NO_PREFIX;
        KeyBuilder key = new KeyBuilder(3);
        key.parameters = parameters.buildParameters();
        key.secret = new TaggedValue(4, Bytes.copyFrom(keyBytes(size)));
        return key.buildAesCmacKey();
    }

    /**
     * Returns the message of the exception the call must throw, so asserts can compare its exact
     * text.
     */
    private static String message(Class<? extends Throwable> type, ThrowingRunnable call) {
        return assertThrows(type, call).getMessage();
    }

    @Test
    public void parametersRoundTrip() throws Exception {
        // The test pairs behaviour 2 with 3 for SIV and 23 with 24 for CMAC, and uses 0 both ways
        // for HMAC. Each parse must give back the sizes, hash and variant that went in.
        ParametersSerialization sivTemplate = new ProtoKeySerializer(2).serializeParameters(new AesSivParameters(64, HmacVariant.TINK));
        AesSivParameters siv = (AesSivParameters) new ProtoKeySerializer(3).parseParameters(sivTemplate);
        assertEquals("64 TINK", siv.keySizeBytes + " " + siv.variant);

        KeyBuilder builder = AesCmacParameters.builder();
        builder.setKeySizeBytes(32);
        builder.setTagSizeBytes(16);
        builder.variant = HmacVariant.CRUNCHY;
        ParametersSerialization cmacTemplate = new ProtoKeySerializer(23).serializeParameters(builder.buildParameters());
        AesCmacParameters cmac = (AesCmacParameters) new ProtoKeySerializer(24).parseParameters(cmacTemplate);
        assertEquals("32 16 CRUNCHY", cmac.keySizeBytes + " " + cmac.tagSizeBytes + " " + cmac.variant);

        ParametersSerialization hmacTemplate = new ProtoKeySerializer(0).serializeParameters(
                new HmacParameters(32, 20, HashType.SHA256, HmacVariant.LEGACY));
        HmacParameters hmac = (HmacParameters) new ProtoKeySerializer(0).parseParameters(hmacTemplate);
        assertEquals("32 20 SHA256 LEGACY", hmac.keySizeBytes + " " + hmac.tagSizeBytes + " " + hmac.hashType + " " + hmac.variant);
    }

    @Test
    public void parseParametersRefusesWrongUrlVersionBytesAndSizes() throws Exception {
        // Uses one bad byte under the CMAC URL. The CMAC parser fails on the bytes with
        // GeneralSecurityException, while behaviours 3 and 0 refuse the URL itself with
        // IllegalArgumentException.
        ParametersSerialization garbage = template(CMAC_URL, new byte[] {(byte) 0xff});
        assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(24).parseParameters(garbage));
        assertThrows(IllegalArgumentException.class, () -> new ProtoKeySerializer(3).parseParameters(garbage));
        assertThrows(IllegalArgumentException.class, () -> new ProtoKeySerializer(0).parseParameters(garbage));

        // key_size 64, version 1
        assertEquals("Only version 0 keys are accepted", message(GeneralSecurityException.class,
                () -> new ProtoKeySerializer(3).parseParameters(template(SIV_URL, new byte[] {8, 64, 16, 1}))));
        // params {hash SHA1, tag_size 21}, key_size 32, version 1; then version 0 with the tag too long for SHA1
        byte[] hmac = {10, 4, 8, 1, 16, 21, 16, 32, 24, 1};
        assertEquals("Parsing HmacParameters failed: unknown Version 1", message(GeneralSecurityException.class,
                () -> new ProtoKeySerializer(0).parseParameters(template(HMAC_URL, hmac))));
        hmac[9] = 0;
        assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(0).parseParameters(template(HMAC_URL, hmac)));
        // Serializing SIV parameters is refused for the LEGACY variant, though the TINK variant
        // serializes in parametersRoundTrip.
        assertThrows(GeneralSecurityException.class,
                () -> new ProtoKeySerializer(2).serializeParameters(new AesSivParameters(64, HmacVariant.LEGACY)));
    }

    @Test
    public void keysRoundTrip() throws Exception {
        KeyBuilder sivBuilder = new KeyBuilder(28);
        sivBuilder.parameters = new AesSivParameters(64, HmacVariant.TINK);
        sivBuilder.secret = new TaggedValue(4, Bytes.copyFrom(keyBytes(64)));
        // An id requirement of 7 goes with the TINK variant and must come back from the parse
        // unchanged.
        sivBuilder.idRequirement = 7;
        ProtoKeySerialization sivSerialization = new ProtoKeySerializer(4).serializeKey(sivBuilder.buildAesSivKey());
        AesSivKey siv = (AesSivKey) new ProtoKeySerializer(5).parseKey(sivSerialization);
        assertEquals("64 TINK 7", siv.parameters.keySizeBytes + " " + siv.parameters.variant + " " + siv.idRequirement);
        assertArrayEquals(keyBytes(64), ((Bytes) siv.secret.value).toByteArray());

        ProtoKeySerialization cmacSerialization = new ProtoKeySerializer(25).serializeKey(cmacKey(32));
        AesCmacKey cmac = (AesCmacKey) new ProtoKeySerializer(25).parseKey(cmacSerialization);
        // cmacKey sets no id requirement, so the parsed key's id requirement is null and the
        // string reads "32 12 null".
        assertEquals("32 12 null", cmac.parameters.keySizeBytes + " " + cmac.parameters.tagSizeBytes + " " + cmac.idRequirement);
        assertArrayEquals(keyBytes(32), ((Bytes) cmac.secret.value).toByteArray());

        HmacKey hmacKey = new HmacKey(new HmacParameters(32, 16, HashType.SHA512, HmacVariant.CRUNCHY),
                new TaggedValue(4, Bytes.copyFrom(keyBytes(32))), 5);
        ProtoKeySerialization hmac = new ProtoKeySerializer(0).serializeKey(hmacKey);
        assertEquals(HMAC_URL + " CRUNCHY 5", hmac.typeUrl + " " + hmac.outputPrefixType + " " + hmac.idRequirement);
        // Decodes the serialized value with Tink's own HmacKey proto instead of the serializer.
        // This checks the hash and key length against the wire format, apart from parseKey.
        com.google.crypto.tink.proto.HmacKey parsed = com.google.crypto.tink.proto.HmacKey.parseFrom(hmac.value.toByteArray(), ExtensionRegistryLite.getEmptyRegistry());
        assertEquals("SHA512 32", parsed.getParams().getHash() + " " + parsed.getKeyValue().size());
    }

    @Test
    public void parseKeyRefusesWrongUrlVersionBytesAndIds() throws Exception {
        ProtoKeySerialization cmac = new ProtoKeySerializer(25).serializeKey(cmacKey(32));
        // The SIV parser refuses a CMAC serialization, and behaviour 0 refuses an SIV one, both
        // with IllegalArgumentException. Behaviour 0 does parse CMAC keys, as the next asserts
        // show.
        assertThrows(IllegalArgumentException.class, () -> new ProtoKeySerializer(5).parseKey(cmac));
        assertThrows(IllegalArgumentException.class, () -> new ProtoKeySerializer(0).parseKey(
                key(SIV_URL, new byte[0], KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW)));
        // version 1 put before the key's fields
        byte[] version1 = ByteBuffer.allocate(cmac.value.size() + 2).put(new byte[] {8, 1}).put(cmac.value.toByteArray()).array();
        assertEquals("Only version 0 keys are accepted", message(GeneralSecurityException.class, () -> new ProtoKeySerializer(0)
                .parseKey(key(CMAC_URL, version1, KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW))));
        // A byte that is not valid protobuf gives a fixed message naming the key type: CMAC here
        // and SIV on the next assert.
        assertEquals("Parsing AesCmacKey failed", message(GeneralSecurityException.class, () -> new ProtoKeySerializer(0)
                .parseKey(key(CMAC_URL, new byte[] {(byte) 0xff}, KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW))));
        assertEquals("Parsing AesSivKey failed", message(GeneralSecurityException.class, () -> new ProtoKeySerializer(5)
                .parseKey(key(SIV_URL, new byte[] {(byte) 0xff}, KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW))));
        // create itself checks the id requirement: RAW must have none and TINK must have one.
        assertThrows(GeneralSecurityException.class, () -> ProtoKeySerialization.create(
                CMAC_URL, byteString(new byte[0]), KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW, 1));
        assertThrows(GeneralSecurityException.class, () -> ProtoKeySerialization.create(
                CMAC_URL, byteString(new byte[0]), KeyMaterialType.SYMMETRIC, OutputPrefixType.TINK, null));
    }

    @Test
    public void legacyKeyIsHandedBackAndGetsItsMacThroughTheRegistry() throws Exception {
        // Real CMAC key bytes under a TINK prefix, wrapped as a LegacyProtoKey instead of being
        // parsed.
        byte[] value = new ProtoKeySerializer(25).serializeKey(cmacKey(32)).value.toByteArray();
        ProtoKeySerialization serialization = key(CMAC_URL, value, KeyMaterialType.SYMMETRIC, OutputPrefixType.TINK);
        LegacyProtoKey legacy = new LegacyProtoKey(serialization);
        // Behaviour 14 hands a legacy key's own serialization back as the same object, and
        // behaviour 0 builds a LegacyMac from it.
        assertSame(serialization, new ProtoKeySerializer(14).serializeKey(legacy));
        assertTrue(new ProtoKeySerializer(0).constructPrimitive(legacy) instanceof LegacyMac);

        LegacyProtoKey remote = new LegacyProtoKey(key(CMAC_URL, value, KeyMaterialType.REMOTE, OutputPrefixType.TINK));
        // REMOTE key material is refused both for serialization and for building a MAC.
        assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(14).serializeKey(remote));
        assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(0).constructPrimitive(remote));
        LegacyProtoKey unknown = new LegacyProtoKey(
                key(CMAC_URL, value, KeyMaterialType.SYMMETRIC, OutputPrefixType.UNKNOWN_PREFIX));
        assertEquals("unknown output prefix type", message(GeneralSecurityException.class,
                () -> new ProtoKeySerializer(0).constructPrimitive(unknown)));
        // A 16-byte CMAC key and an HMAC key with an empty value are both refused when building a
        // MAC from the legacy form.
        LegacyProtoKey small = new LegacyProtoKey(new ProtoKeySerializer(25).serializeKey(cmacKey(16)));
        assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(0).constructPrimitive(small));
        LegacyProtoKey hmac = new LegacyProtoKey(key(HMAC_URL, new byte[0], KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW));
        assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(0).constructPrimitive(hmac));
    }

    @Test
    public void constructPrimitiveEnforcesMacRules() throws Exception {
        AesCmacKey small = cmacKey(16);
        AesCmacKey key = cmacKey(32);
        HmacKey hmac = new HmacKey(new HmacParameters(32, 16, HashType.SHA256, HmacVariant.NO_PREFIX), null, null);
        // Behaviours 18 and 19 both refuse a 16-byte CMAC key, and 18's message says the key must
        // be 32 bytes.
        assertEquals("AesCmacKey size wrong, must be 32 bytes", message(GeneralSecurityException.class,
                () -> new ProtoKeySerializer(18).constructPrimitive(small)));
        assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(19).constructPrimitive(small));
        // ChunkedMac keeps the exact key object it was built from, for CMAC under behaviour 19 and
        // for HMAC under 21. Behaviour 20 builds a JceMac from the same HMAC key.
        assertSame(key, ((ChunkedMac) new ProtoKeySerializer(19).constructPrimitive(key)).key);
        assertSame(hmac, ((ChunkedMac) new ProtoKeySerializer(21).constructPrimitive(hmac)).key);
        assertTrue(new ProtoKeySerializer(20).constructPrimitive(hmac) instanceof JceMac);

        // A provider that registers Mac.AESCMAC under a class name that cannot be loaded, so the
        // JCE lookup through it fails.
        Provider broken = new Provider("Broken", "1", "claims AESCMAC") {
            {
                put("Mac.AESCMAC", "no.such.Mac");
            }
        };
        // Providers and fipsOnly are global to the JVM. The finally block therefore removes both
        // providers and clears the flag even when an assert fails, so later tests don't inherit
        // them.
        try {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
            // With BouncyCastle first, behaviour 18 gets a non-null Mac.
            assertNotNull(((JceMac) new ProtoKeySerializer(18).constructPrimitive(key)).mac);
            // With the broken provider put ahead of BouncyCastle, the JceMac is still returned,
            // but its mac is null and no exception is thrown.
            Security.insertProviderAt(broken, 1);
            assertNull(((JceMac) new ProtoKeySerializer(18).constructPrimitive(key)).mac);
            // Once fipsOnly is set, AES-CMAC is refused with a fixed message and the HMAC JceMac
            // is refused as well.
            FipsPolicy.fipsOnly = true;
            assertEquals("Cannot use AES-CMAC in FIPS-mode.", message(GeneralSecurityException.class,
                    () -> new ProtoKeySerializer(18).constructPrimitive(key)));
            assertThrows(GeneralSecurityException.class, () -> new ProtoKeySerializer(20).constructPrimitive(hmac));
        } finally {
            FipsPolicy.fipsOnly = false;
            Security.removeProvider(broken.getName());
            Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        }
    }

    @Test
    public void applyInsetsPadsTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        WindowInsetsState insets = new WindowInsetsState(1, 2, 3, 4);
        // applyInsets returns the same insets object and sets padding in left, top, right, bottom
        // order, so 1, 2, 3, 4 land on those sides.
        assertSame(insets, new ProtoKeySerializer(0).applyInsets(view, insets));
        assertArrayEquals(new int[] {1, 2, 3, 4},
                new int[] {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()});
    }

    @Test
    public void throwHelpersThrowWithTheirMessages() {
        RuntimeException cause = new RuntimeException();
        assertThrows(ClassCastException.class, ProtoKeySerializer::throwClassCast);
        assertEquals("Source subfield 2 is present but null: x",
                message(IllegalStateException.class, () -> ProtoKeySerializer.throwNullSubfield(2, "x")));
        // A null message becomes the text "null", and 404 is kept in the exception's code field.
        HttpException http = assertThrows(HttpException.class, () -> ProtoKeySerializer.throwHttpException(null, 404));
        assertEquals("null", http.getMessage());
        assertEquals(Integer.valueOf(404), http.code);
        // The helpers put their prefix argument first. In the three-argument form the prefix is
        // the last argument, so ("a", "b", "p") gives "pab". The two-argument forms take (value,
        // prefix) and give "pv". The five-argument form keeps the order it gets, giving "pabcd".
        assertEquals("pab", message(IllegalArgumentException.class, () -> ProtoKeySerializer.throwIllegalArgument("a", "b", "p")));
        assertEquals("pv", message(IllegalArgumentException.class, () -> ProtoKeySerializer.rejectArgument("v", "p")));
        assertEquals("pabcd", message(IllegalArgumentException.class,
                () -> ProtoKeySerializer.throwIllegalArgument("p", "a", "b", "c", "d")));
        // throwRuntime keeps the given cause, whether or not it also gets a prefix and a value for
        // the message.
        assertSame(cause, assertThrows(RuntimeException.class, () -> ProtoKeySerializer.throwRuntime("p", "v", cause)).getCause());
        assertEquals("pv", message(RuntimeException.class, () -> ProtoKeySerializer.throwRuntime("p", "v", cause)));
        assertSame(cause, assertThrows(RuntimeException.class, () -> ProtoKeySerializer.throwRuntime(cause)).getCause());
        assertEquals("pv", message(FileNotFoundException.class, () -> ProtoKeySerializer.throwFileNotFound("v", "p")));
        assertEquals("pv", message(IllegalStateException.class, () -> ProtoKeySerializer.throwIllegalState("v", "p")));
        assertEquals("pv", message(IllegalStateException.class, () -> ProtoKeySerializer.rejectState("v", "p")));
        assertEquals("pv", message(IllegalArgumentException.class, () -> ProtoKeySerializer.throwIllegalArgument("v", "p")));
    }
}
