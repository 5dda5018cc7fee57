/*
 * Keeps a message under construction and copies it lazily. build marks the instance as handed out,
 * and the next copyOnWrite swaps in a copy, so later changes never reach the returned message.
 * Each change must therefore be preceded by copyOnWrite.
 */
package com.google.crypto.tink.shaded.protobuf;

import proto.Message;

/**
 * A message builder: instance is the message being built.
 */
public final class MessageBuilder {

    public Object instance;
    private boolean built;

    public MessageBuilder(Message message) {
        instance = message;
    }

    /** Copies the message before a change once it has been built. */
    public void copyOnWrite() {
        if (built) {
            instance = ((Message) instance).copy();
            built = false;
        }
    }

    public Object build() {
        built = true;
        return instance;
    }
}
