/*
 * Wraps a KeyTemplate as a Serialization; the private constructor means instances come only from
 * create, which adds no checks.
 */
package internal;

import proto.KeyTemplate;

public final class ParametersSerialization implements Serialization {

    public final KeyTemplate keyTemplate;

    private ParametersSerialization(KeyTemplate keyTemplate) {
        this.keyTemplate = keyTemplate;
    }

    public static ParametersSerialization create(KeyTemplate keyTemplate) {
        return new ParametersSerialization(keyTemplate);
    }
}
