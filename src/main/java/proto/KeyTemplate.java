/*
 * Holds a type URL, encoded key-format bytes and an output prefix type. The fields are
 * package-private, so KeyTemplateBuilder fills them, and the getters return them as set.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;

public final class KeyTemplate {

    String typeUrl;
    ByteString value;
    OutputPrefixType outputPrefixType;

    public static KeyTemplateBuilder newBuilder() {
        return new KeyTemplateBuilder();
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public ByteString getValue() {
        return value;
    }

    public OutputPrefixType getOutputPrefixType() {
        return outputPrefixType;
    }
}
