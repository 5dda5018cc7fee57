package proto;

import com.google.crypto.tink.shaded.protobuf.h_2;

public final class KeyTemplateBuilder {

    private final KeyTemplate template = new KeyTemplate();

    public void setTypeUrl(String typeUrl) {
        template.typeUrl = typeUrl;
    }

    public void setValue(h_2 value) {
        template.value = value;
    }

    public void setOutputPrefixType(OutputPrefixType outputPrefixType) {
        template.outputPrefixType = outputPrefixType;
    }

    public KeyTemplate b() {
        return template;
    }
}
