/*
 * Fills one KeyTemplate in place. build returns that same instance, so setters called after build
 * still change the returned template, and repeated builds share it.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;

public final class KeyTemplateBuilder {

    private final KeyTemplate template = new KeyTemplate();

    public void setTypeUrl(String typeUrl) {
        template.typeUrl = typeUrl;
    }

    public void setValue(ByteString value) {
        template.value = value;
    }

    public void setOutputPrefixType(OutputPrefixType outputPrefixType) {
        template.outputPrefixType = outputPrefixType;
    }

    public KeyTemplate build() {
        return template;
    }
}
