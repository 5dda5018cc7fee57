package com.google.crypto.tink.shaded.protobuf;

import proto.Message;

/**
 * A message builder: b is the message being built.
 */
public final class u_2 {

    public Object b;
    private boolean built;

    public u_2(Message message) {
        b = message;
    }

    /** Copies the message before a change once it has been built. */
    public void e() {
        if (built) {
            b = ((Message) b).copy();
            built = false;
        }
    }

    public Object b() {
        built = true;
        return b;
    }
}
