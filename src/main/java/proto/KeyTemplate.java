package proto;

import com.google.crypto.tink.shaded.protobuf.h_2;

public final class KeyTemplate {

    String typeUrl;
    h_2 value;
    OutputPrefixType outputPrefixType;

    public static KeyTemplateBuilder newBuilder() {
        return new KeyTemplateBuilder();
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public h_2 getValue() {
        return value;
    }

    public OutputPrefixType getOutputPrefixType() {
        return outputPrefixType;
    }
}
