/*
 * Sends a binary message on a named channel and passes the answer, or null, to a BinaryReply
 * callback.
 */
package messaging;

import java.nio.ByteBuffer;

public interface Messenger {

    interface BinaryReply {
        /** answer is null when no handler answered. */
        void reply(ByteBuffer answer);
    }

    void send(String channel, ByteBuffer message, BinaryReply reply);
}
