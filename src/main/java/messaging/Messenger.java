package messaging;

import java.nio.ByteBuffer;

/**
 * Sends binary messages to the Dart side on named channels.
 */
public interface Messenger {

    interface BinaryReply {
        /** answer is null when no handler answered. */
        void reply(ByteBuffer answer);
    }

    void send(String channel, ByteBuffer message, BinaryReply reply);
}
