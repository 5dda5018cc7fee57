/*
 * Sends messages on one named channel: send encodes the message with the codec, hands it to the
 * messenger, and decodes any answer before passing it to the Reply.
 */
package bridge;

import messaging.Codec;
import messaging.Messenger;

public final class OutgoingChannel {

    public interface Reply {
        /** answer is null when Dart did not answer. */
        void reply(Object answer);
    }

    private final Messenger messenger;
    private final String name;
    private final Codec codec;

    /** Messages are sent from the calling thread, so taskQueue is not used. */
    public OutgoingChannel(Messenger messenger, String name, Codec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Reply reply) {
        // A null answer skips decoding and reaches the Reply as null.
        messenger.send(name, codec.encode(message),
                answer -> reply.reply(answer == null ? null : codec.decode(answer)));
    }
}
