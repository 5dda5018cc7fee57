/*
 * Converts AES-SIV, AES-CMAC and HMAC settings and keys between their object forms and
 * protobuf-encoded forms, and builds MAC primitives from keys. One class implements several
 * function interfaces, and the integer kind fixed at construction picks the branch each interface
 * method runs; a kind that no case names falls to that method's default branch. Serialization
 * first builds the inner params message, then the format or key message around it, and wraps the
 * bytes with a type URL and an output prefix type. Parsing checks the type URL and version before
 * rebuilding parameters through builders. Static helpers throw exceptions with concatenated
 * messages, and an insets callback forwards to another class.
 */
package keyset.serialization;

import android.view.View;

import androidx.appcompat.app.KeyBuilder;

import hmac.HmacParametersBuilder;

import internal.KeyManagerRegistry;
import internal.KeyParsingFunction;
import internal.KeySerializationFunction;
import internal.LegacyProtoKey;
import internal.OutputPrefixes;
import internal.ParametersParsingFunction;
import internal.ParametersSerialization;
import internal.ParametersSerializationFunction;
import internal.PrimitiveConstructionFunction;
import internal.ProtoKeySerialization;
import internal.ProviderLookup;
import internal.Serialization;

import com.alipay.android.phone.mrpc.core.HttpException;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;
import com.yalantis.ucrop.UCropActivity;

import mac.AesCmacKey;
import mac.AesCmacParameters;
import mac.HashType;
import mac.HmacKey;
import mac.HmacParameters;
import mac.HmacVariant;

import insets.InsetsListener;
import insets.WindowInsetsState;

import proto.AesCmacKeyFormat;
import proto.AesCmacKeyProto;
import proto.AesCmacParams;
import proto.AesSivKeyFormat;
import proto.AesSivKeyProto;
import proto.HashAlgorithm;
import proto.HmacKeyFormat;
import proto.HmacKeyProto;
import proto.HmacParams;
import proto.KeyMaterialType;
import proto.KeyTemplate;
import proto.KeyTemplateBuilder;
import proto.OutputPrefixType;

import chunked.ChunkedMac;

import java.io.FileNotFoundException;
import java.security.GeneralSecurityException;
import java.security.Provider;

import errors.Failures;

import crypto.Mac;
import crypto.Parameters;

import daead.AesSivKey;
import daead.AesSivParameters;

import keys.Key;

import siv.AesSivVariants;

import builder.AesSivParametersBuilder;

import macinternal.AesCmacVariants;
import macinternal.ArgumentChecks;
import macinternal.HmacEnums;
import macinternal.JceMac;
import macinternal.LegacyMac;

import bytes.Bytes;

import values.TaggedValue;

import fips.FipsPolicy;

/**
 * Serializers, parsers and primitive constructors for AES-SIV, AES-CMAC and HMAC keys;
 * {@code kind} selects which one an instance acts as.
 */
public final class ProtoKeySerializer implements ParametersSerializationFunction, KeyParsingFunction,
        ParametersParsingFunction, KeySerializationFunction, InsetsListener, PrimitiveConstructionFunction {
    /**
     * Read by every interface method below to choose its branch. For example, serializeParameters
     * handles AES-SIV for 2, AES-CMAC for 23 and HMAC for any other value, while parseKey handles
     * AES-SIV for 5 and AES-CMAC for anything else. The same number can therefore mean different
     * things in different methods.
     */
    public final int kind;

    /**
     * Any int is accepted with no check; an unmatched value silently selects each method's default
     * branch.
     */
    public ProtoKeySerializer(int kind) {
        this.kind = kind;
    }

    /**
     * Throws unconditionally with no message. The method is declared void, so at call sites the
     * compiler cannot tell that control ends here.
     */
    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * Always throws. For example, index 3 and value "x" give the message "Source subfield 3 is
     * present but null: x".
     */
    public static void throwNullSubfield(int index, Object value) {
        String message = "Source subfield " + index + " is present but null: " + value;
        throw new IllegalStateException(message);
    }

    /**
     * Always throws. Concatenating with "" turns a null message into the text "null" rather than
     * passing null on.
     */
    public static void throwHttpException(Object message, Integer code) throws HttpException {
        throw new HttpException(code, "" + message);
    }

    /**
     * The message is prefix, then first, then second, with no separators. This overload takes the
     * prefix last, while the five-argument overload takes it first.
     */
    public static void throwIllegalArgument(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Always throws IllegalArgumentException with the prefix followed by the value. For example,
     * prefix "bad: " and value 7 give "bad: 7".
     */
    public static void rejectArgument(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * Appends the four values after the prefix in argument order, with nothing between them.
     */
    public static void throwIllegalArgument(String prefix, Object first, Object second, Object third, Object fourth) {
        throw new IllegalArgumentException(
                new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    /**
     * The cause is kept as the RuntimeException's cause, so its stack trace stays available. The
     * message is the prefix followed by the value.
     */
    public static void throwRuntime(String prefix, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    /**
     * With no explicit message, the Java RuntimeException(Throwable) constructor uses the cause's
     * toString() as the message.
     */
    public static void throwRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }

    /**
     * Unlike the other helpers, this throws a checked exception, so callers must declare or catch
     * FileNotFoundException.
     */
    public static void throwFileNotFound(Object value, String prefix) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Always throws IllegalStateException with the prefix followed by the value.
     */
    public static void throwIllegalState(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Produces the same exception and message format as throwIllegalState; only the local variable
     * differs.
     */
    public static void rejectState(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    /**
     * Always throws IllegalArgumentException whose message is the prefix followed by the value.
     */
    public static void throwIllegalArgument(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Turns a parameters object into a KeyTemplate holding the type URL, the serialized format
     * message and the output prefix type. No key bytes are included. A parameters object of the
     * wrong class for the selected kind fails at the cast with ClassCastException.
     */
    @Override
    public ParametersSerialization serializeParameters(Parameters parameters) throws GeneralSecurityException {
        switch (this.kind) {
            case 2:
                {
                    AesSivParameters sivParameters = (AesSivParameters) parameters;
                    KeyTemplateBuilder templateBuilder = KeyTemplate.newBuilder();
                    templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesSivKey");
                    MessageBuilder formatBuilder = AesSivKeyFormat.newBuilder();
                    int keySize = sivParameters.keySizeBytes;
                    // In protobuf-lite generated builders, copyOnWrite must run before each direct
                    // write to builder.instance. This makes the write land on the builder's own
                    // copy rather than on a message that build() has already handed out.
                    formatBuilder.copyOnWrite();
                    AesSivKeyFormat.setKeySize((AesSivKeyFormat) formatBuilder.instance, keySize);
                    // The template value is only the encoded format message; here that is just the
                    // key size.
                    templateBuilder.setValue(((AesSivKeyFormat) formatBuilder.build()).toByteString());
                    // The variant decides how outputs are prefixed, and it travels beside the
                    // format bytes rather than inside them.
                    templateBuilder.setOutputPrefixType(AesSivVariants.toOutputPrefixType(sivParameters.variant));
                    return ParametersSerialization.create(templateBuilder.build());
                }
            case 23:
                {
                    AesCmacParameters cmacParameters = (AesCmacParameters) parameters;
                    KeyTemplateBuilder templateBuilder = KeyTemplate.newBuilder();
                    templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey");
                    MessageBuilder formatBuilder = AesCmacKeyFormat.newBuilder();
                    // The tag size lives in a nested params message, which must be built before it
                    // can be set on the format.
                    MessageBuilder paramsBuilder = AesCmacParams.newBuilder();
                    int tagSize = cmacParameters.tagSizeBytes;
                    paramsBuilder.copyOnWrite();
                    AesCmacParams.setTagSize((AesCmacParams) paramsBuilder.instance, tagSize);
                    AesCmacParams params = (AesCmacParams) paramsBuilder.build();
                    formatBuilder.copyOnWrite();
                    AesCmacKeyFormat.setParams((AesCmacKeyFormat) formatBuilder.instance, params);
                    int keySize = cmacParameters.keySizeBytes;
                    formatBuilder.copyOnWrite();
                    AesCmacKeyFormat.setKeySize((AesCmacKeyFormat) formatBuilder.instance, keySize);
                    templateBuilder.setValue(((AesCmacKeyFormat) formatBuilder.build()).toByteString());
                    templateBuilder.setOutputPrefixType(AesCmacVariants.toOutputPrefixType(cmacParameters.variant));
                    return ParametersSerialization.create(templateBuilder.build());
                }
            default:
                {
                    // HMAC is the fallback for every kind other than 2 and 23.
                    HmacParameters hmacParameters = (HmacParameters) parameters;
                    KeyTemplateBuilder templateBuilder = KeyTemplate.newBuilder();
                    templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
                    MessageBuilder formatBuilder = HmacKeyFormat.newBuilder();
                    MessageBuilder paramsBuilder = HmacParams.newBuilder();
                    int tagSize = hmacParameters.tagSizeBytes;
                    paramsBuilder.copyOnWrite();
                    HmacParams.setTagSize((HmacParams) paramsBuilder.instance, tagSize);
                    // The hash enum goes through the shared HASH_TYPES mapping, the same table
                    // parseParameters uses in reverse, so both directions stay consistent.
                    HashAlgorithm hash = (HashAlgorithm) HmacEnums.HASH_TYPES.toProto(hmacParameters.hashType);
                    paramsBuilder.copyOnWrite();
                    HmacParams.setHash((HmacParams) paramsBuilder.instance, hash);
                    HmacParams params = (HmacParams) paramsBuilder.build();
                    formatBuilder.copyOnWrite();
                    HmacKeyFormat.setParams((HmacKeyFormat) formatBuilder.instance, params);
                    int keySize = hmacParameters.keySizeBytes;
                    formatBuilder.copyOnWrite();
                    HmacKeyFormat.setKeySize((HmacKeyFormat) formatBuilder.instance, keySize);
                    templateBuilder.setValue(((HmacKeyFormat) formatBuilder.build()).toByteString());
                    // The HMAC variant uses the VARIANTS table, whereas the other algorithms use
                    // the helper classes for their variants.
                    templateBuilder.setOutputPrefixType((OutputPrefixType) HmacEnums.VARIANTS.toProto(hmacParameters.variant));
                    return ParametersSerialization.create(templateBuilder.build());
                }
        }
    }

    /**
     * Rebuilds a key object from a ProtoKeySerialization. Kind 5 parses AES-SIV and every other
     * kind parses AES-CMAC. The type URL must match exactly before any bytes are parsed.
     */
    @Override
    public Key parseKey(Serialization serialization) throws GeneralSecurityException {
        switch (this.kind) {
            case 5:
                {
                    ProtoKeySerialization keySerialization = (ProtoKeySerialization) serialization;
                    if (keySerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                        try {
                            AesSivKeyProto keyProto = AesSivKeyProto.parseFrom(keySerialization.value,
                                    ExtensionRegistryLite.getEmptyRegistry());
                            // This GeneralSecurityException is thrown inside the try, but the
                            // catch below only handles InvalidProtocolBufferException, so the
                            // error reaches the caller with its own message.
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            AesSivParametersBuilder parametersBuilder = AesSivParameters.builder();
                            // The key size comes from the actual length of the stored key bytes,
                            // not from any size field. For example, 64 stored bytes give
                            // keySizeBytes 64, and any size check happens in build().
                            parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                            parametersBuilder.variant = AesSivVariants.toVariant(keySerialization.outputPrefixType);
                            AesSivParameters parameters = parametersBuilder.build();
                            KeyBuilder keyBuilder = new KeyBuilder(28);
                            keyBuilder.parameters = parameters;
                            byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                            keyBuilder.secret = new TaggedValue(4, Bytes.copyFrom(keyBytes));
                            // The ID requirement is carried through unchanged from the
                            // serialization, not from the key proto.
                            keyBuilder.idRequirement = keySerialization.idRequirement;
                            return keyBuilder.buildAesSivKey();
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors are reported through Failures.fail with a fixed
                            // message; the protobuf exception itself is not passed on.
                            Failures.fail("Parsing AesSivKey failed");
                        }
                    } else {
                        // Unlike the parseParameters branches, this rejection message does not
                        // include the offending type URL.
                        ArgumentChecks.reject("Wrong type URL in call to AesSivParameters.parseParameters");
                    }
                    // Reached only if the failure helper above returns normally instead of
                    // throwing.
                    return null;
                }
            default:
                {
                    ProtoKeySerialization keySerialization = (ProtoKeySerialization) serialization;
                    if (keySerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                        try {
                            AesCmacKeyProto keyProto = AesCmacKeyProto.parseFrom(keySerialization.value,
                                    ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            KeyBuilder parametersBuilder = AesCmacParameters.builder();
                            parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                            // The tag size is read from the nested params message, while the key
                            // size is again taken from the key bytes' length.
                            parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                            parametersBuilder.variant = AesCmacVariants.toVariant(keySerialization.outputPrefixType);
                            AesCmacParameters parameters = parametersBuilder.buildParameters();
                            KeyBuilder keyBuilder = new KeyBuilder(3);
                            keyBuilder.parameters = parameters;
                            byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                            keyBuilder.secret = new TaggedValue(4, Bytes.copyFrom(keyBytes));
                            keyBuilder.idRequirement = keySerialization.idRequirement;
                            return keyBuilder.buildAesCmacKey();
                        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                            Failures.fail("Parsing AesCmacKey failed");
                        }
                    } else {
                        ArgumentChecks.reject("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
                    }
                    return null;
                }
        }
    }

    /**
     * Rebuilds a parameters object from a KeyTemplate. Kind 3 parses AES-SIV, 24 parses AES-CMAC,
     * and any other kind parses HMAC. Protobuf decode errors are wrapped in
     * GeneralSecurityException with the original kept as the cause.
     */
    @Override
    public Parameters parseParameters(ParametersSerialization serialization) throws GeneralSecurityException {
        switch (this.kind) {
            case 3:
                {
                    KeyTemplate template = serialization.keyTemplate;
                    AesSivParameters sivParameters;
                    if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                        AesSivKeyFormat format;
                        try {
                            format = AesSivKeyFormat.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                            // The version check sits inside the try, but only
                            // InvalidProtocolBufferException is caught, so this exception
                            // propagates with its own message.
                            if (format.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
                        }
                        AesSivParametersBuilder parametersBuilder = AesSivParameters.builder();
                        // Here the key size comes from the format's size field, because a template
                        // carries no key bytes.
                        parametersBuilder.setKeySizeBytes(format.getKeySize());
                        parametersBuilder.variant = AesSivVariants.toVariant(template.getOutputPrefixType());
                        sivParameters = parametersBuilder.build();
                    } else {
                        // rejectArgument always throws IllegalArgumentException with the URL
                        // appended, so the null assignment below is never reached.
                        rejectArgument(template.getTypeUrl(), "Wrong type URL in call to AesSivParameters.parseParameters: ");
                        sivParameters = null;
                    }
                    return sivParameters;
                }
            case 24:
                {
                    KeyTemplate template = serialization.keyTemplate;
                    AesCmacParameters cmacParameters;
                    if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                        AesCmacKeyFormat format;
                        try {
                            format = AesCmacKeyFormat.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        } catch (InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing AesCmacParameters failed: ", e);
                        }
                        KeyBuilder parametersBuilder = AesCmacParameters.builder();
                        parametersBuilder.setKeySizeBytes(format.getKeySize());
                        // The tag size comes from the nested params message and the variant from
                        // the template's output prefix type, mirroring what serializeParameters
                        // writes.
                        parametersBuilder.setTagSizeBytes(format.getParams().getTagSize());
                        parametersBuilder.variant = AesCmacVariants.toVariant(template.getOutputPrefixType());
                        cmacParameters = parametersBuilder.buildParameters();
                    } else {
                        rejectArgument(template.getTypeUrl(),
                                "Wrong type URL in call to AesCmacProtoSerialization.parseParameters: ");
                        cmacParameters = null;
                    }
                    return cmacParameters;
                }
            default:
                {
                    KeyTemplate template = serialization.keyTemplate;
                    HmacParameters hmacParameters;
                    if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                        HmacKeyFormat format;
                        try {
                            format = HmacKeyFormat.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                        } catch (InvalidProtocolBufferException e) {
                            throw new GeneralSecurityException("Parsing HmacParameters failed: ", e);
                        }
                        // The version is checked after a successful decode. For example, version 1
                        // yields "Parsing HmacParameters failed: unknown Version 1".
                        if (format.getVersion() != 0) {
                            throw new GeneralSecurityException("Parsing HmacParameters failed: unknown Version "
                                    + format.getVersion());
                        }
                        HmacParametersBuilder parametersBuilder = HmacParameters.builder();
                        parametersBuilder.keySizeBytes = format.getKeySize();
                        parametersBuilder.tagSizeBytes = format.getParams().getTagSize();
                        // The hash and variant are mapped back through the same HASH_TYPES and
                        // VARIANTS tables that serializeParameters uses.
                        parametersBuilder.hashType = (HashType) HmacEnums.HASH_TYPES.fromProto(format.getParams().getHash());
                        parametersBuilder.variant = (HmacVariant) HmacEnums.VARIANTS.fromProto(template.getOutputPrefixType());
                        hmacParameters = parametersBuilder.build();
                    } else {
                        // Always throws, with the type URL appended to the message.
                        rejectArgument(template.getTypeUrl(), "Wrong type URL in call to HmacProtoSerialization.parseParameters: ");
                        hmacParameters = null;
                    }
                    return hmacParameters;
                }
        }
    }

    /**
     * Forwards to UCropActivity.applyInsets whatever the kind, and returns its result unchanged.
     */
    @Override
    public WindowInsetsState applyInsets(View view, WindowInsetsState insets) {
        return UCropActivity.applyInsets(view, insets);
    }

    /**
     * Encodes a key as a ProtoKeySerialization. Kind 4 handles AES-SIV, 14 handles legacy keys, 25
     * handles AES-CMAC, and any other kind handles HMAC. Each non-legacy branch builds the key
     * proto, serializes it and labels it SYMMETRIC with the variant's output prefix type and the
     * key's ID requirement.
     */
    @Override
    public ProtoKeySerialization serializeKey(Key key) throws GeneralSecurityException {
        switch (this.kind) {
            case 4:
                {
                    AesSivKey sivKey = (AesSivKey) key;
                    MessageBuilder keyBuilder = AesSivKeyProto.newBuilder();
                    // The secret's value must be a Bytes instance. Its full array, from offset 0
                    // to its length, goes into the key value.
                    byte[] keyBytes = ((Bytes) sivKey.secret.value).toByteArray();
                    ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
                    keyBuilder.copyOnWrite();
                    AesSivKeyProto.setKeyValue((AesSivKeyProto) keyBuilder.instance, keyValue);
                    // Only the key value is set on the SIV key proto; the key size is recovered
                    // from that value's length when parsing.
                    ByteString serializedKey = ((AesSivKeyProto) keyBuilder.build()).toByteString();
                    OutputPrefixType outputPrefixType = AesSivVariants.toOutputPrefixType(sivKey.parameters.variant);
                    Integer idRequirement = sivKey.idRequirement;
                    return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesSivKey", serializedKey,
                            KeyMaterialType.SYMMETRIC, outputPrefixType, idRequirement);
                }
            case 14:
                {
                    // A legacy key already holds its serialization, so after the access check it
                    // is returned as is, with no re-encoding.
                    ProtoKeySerialization keySerialization = ((LegacyProtoKey) key).serialization;
                    LegacyProtoKey.verifyAccess(keySerialization);
                    return keySerialization;
                }
            case 25:
                {
                    AesCmacKey cmacKey = (AesCmacKey) key;
                    MessageBuilder keyBuilder = AesCmacKeyProto.newBuilder();
                    AesCmacParameters parameters = cmacKey.parameters;
                    // The CMAC key proto nests its params, so the tag size is built into params
                    // first and then attached before the key value.
                    MessageBuilder paramsBuilder = AesCmacParams.newBuilder();
                    int tagSize = parameters.tagSizeBytes;
                    paramsBuilder.copyOnWrite();
                    AesCmacParams.setTagSize((AesCmacParams) paramsBuilder.instance, tagSize);
                    AesCmacParams params = (AesCmacParams) paramsBuilder.build();
                    keyBuilder.copyOnWrite();
                    AesCmacKeyProto.setParams((AesCmacKeyProto) keyBuilder.instance, params);
                    byte[] keyBytes = ((Bytes) cmacKey.secret.value).toByteArray();
                    ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
                    keyBuilder.copyOnWrite();
                    AesCmacKeyProto.setKeyValue((AesCmacKeyProto) keyBuilder.instance, keyValue);
                    ByteString serializedKey = ((AesCmacKeyProto) keyBuilder.build()).toByteString();
                    OutputPrefixType outputPrefixType = AesCmacVariants.toOutputPrefixType(cmacKey.parameters.variant);
                    Integer idRequirement = cmacKey.idRequirement;
                    return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesCmacKey", serializedKey,
                            KeyMaterialType.SYMMETRIC, outputPrefixType, idRequirement);
                }
            default:
                {
                    HmacKey hmacKey = (HmacKey) key;
                    MessageBuilder keyBuilder = HmacKeyProto.newBuilder();
                    HmacParameters parameters = hmacKey.parameters;
                    // The HMAC params carry both the tag size and the mapped hash, matching the
                    // format written by serializeParameters.
                    MessageBuilder paramsBuilder = HmacParams.newBuilder();
                    int tagSize = parameters.tagSizeBytes;
                    paramsBuilder.copyOnWrite();
                    HmacParams.setTagSize((HmacParams) paramsBuilder.instance, tagSize);
                    HashAlgorithm hash = (HashAlgorithm) HmacEnums.HASH_TYPES.toProto(parameters.hashType);
                    paramsBuilder.copyOnWrite();
                    HmacParams.setHash((HmacParams) paramsBuilder.instance, hash);
                    HmacParams params = (HmacParams) paramsBuilder.build();
                    keyBuilder.copyOnWrite();
                    HmacKeyProto.setParams((HmacKeyProto) keyBuilder.instance, params);
                    byte[] keyBytes = ((Bytes) hmacKey.secret.value).toByteArray();
                    ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
                    keyBuilder.copyOnWrite();
                    HmacKeyProto.setKeyValue((HmacKeyProto) keyBuilder.instance, keyValue);
                    ByteString serializedKey = ((HmacKeyProto) keyBuilder.build()).toByteString();
                    // The output prefix type comes from the key's own parameters, and the ID
                    // requirement from the key.
                    OutputPrefixType outputPrefixType = (OutputPrefixType) HmacEnums.VARIANTS.toProto(hmacKey.parameters.variant);
                    Integer idRequirement = hmacKey.idRequirement;
                    return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.HmacKey", serializedKey,
                            KeyMaterialType.SYMMETRIC, outputPrefixType, idRequirement);
                }
        }
    }

    /**
     * Builds a MAC primitive from a key. Kinds 18 and 19 take AES-CMAC keys, kinds 20 and 21 take
     * HMAC keys, and any other kind uses a legacy key looked up through the key manager registry.
     */
    @Override
    public Object constructPrimitive(Key key) throws GeneralSecurityException {
        switch (this.kind) {
            case 18:
                {
                    AesCmacKey cmacKey = (AesCmacKey) key;
                    // Only 32-byte AES-CMAC keys pass this check. A 16-byte key, for example, goes
                    // straight to the "must be 32 bytes" failure.
                    if (cmacKey.parameters.keySizeBytes == 32) {
                        if (FipsPolicy.isAllowed(1)) {
                            // If a provider is found, creation is tried with it. A
                            // GeneralSecurityException from that attempt, or a null provider,
                            // leads to the no-argument JceMac below.
                            Provider provider = ProviderLookup.find();
                            if (provider != null) {
                                try {
                                    return JceMac.create(cmacKey, provider);
                                } catch (GeneralSecurityException e) {
                                    // fall back to the default implementation below
                                }
                            }
                            return new JceMac();
                        }
                        // Reached only when the 32-byte key fails the policy check.
                        Failures.fail("Cannot use AES-CMAC in FIPS-mode.");
                    } else {
                        Failures.fail("AesCmacKey size wrong, must be 32 bytes");
                    }
                    // Reached only if a failure helper above returns normally.
                    return null;
                }
            case 19:
                {
                    AesCmacKey cmacKey = (AesCmacKey) key;
                    ChunkedMac chunkedMac;
                    if (cmacKey.parameters.keySizeBytes == 32) {
                        // The chunked form uses the same 32-byte rule but has no policy check and
                        // no provider lookup.
                        chunkedMac = new ChunkedMac(cmacKey);
                    } else {
                        Failures.fail("AesCmacKey size wrong, must be 32 bytes");
                        chunkedMac = null;
                    }
                    return chunkedMac;
                }
            case 20:
                {
                    HmacKey hmacKey = (HmacKey) key;
                    JceMac mac = new JceMac();
                    // The JceMac is created before the policy check; when the check fails, the
                    // failure is reported and null replaces it.
                    if (!FipsPolicy.isSupported(2)) {
                        Failures.fail("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                        mac = null;
                    }
                    return mac;
                }
            case 21:
                {
                    HmacKey hmacKey = (HmacKey) key;
                    // Chunked HMAC is built with no size or policy checks in this branch.
                    return new ChunkedMac(hmacKey);
                }
            default:
                {
                    // Access to the stored serialization is verified before its type URL and value
                    // are used to get a Mac from the key manager registry.
                    ProtoKeySerialization keySerialization = ((LegacyProtoKey) key).serialization;
                    LegacyProtoKey.verifyAccess(keySerialization);
                    Integer idRequirement = keySerialization.idRequirement;
                    Mac mac = (Mac) KeyManagerRegistry.INSTANCE.getKeyManager(Mac.class, keySerialization.typeUrl)
                            .getPrimitive(keySerialization.value);
                    // This branch relies on the declaration order of OutputPrefixType constants,
                    // so reordering that enum changes behaviour. Ordinal 1 uses the tink prefix,
                    // ordinals 2 and 4 the legacy prefix, and 3 the empty prefix, all computed
                    // from the ID requirement where needed. Any other ordinal, for example 0,
                    // reaches the failure and returns null.
                    int ordinal = keySerialization.outputPrefixType.ordinal();
                    if (ordinal == 1) {
                        OutputPrefixes.tinkPrefix(idRequirement).toByteArray();
                    } else if (ordinal == 2) {
                        OutputPrefixes.legacyPrefix(idRequirement).toByteArray();
                    } else if (ordinal == 3) {
                        OutputPrefixes.EMPTY_PREFIX.toByteArray();
                    } else if (ordinal == 4) {
                        OutputPrefixes.legacyPrefix(idRequirement).toByteArray();
                    } else {
                        Failures.fail("unknown output prefix type");
                        return null;
                    }
                    // Every accepted prefix type ends here with a new LegacyMac.
                    return new LegacyMac();
                }
        }
    }
}
