package dart;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import messaging.Codec;
import messaging.Messenger;

/**
 * Stand-in for the Flutter engine's binary messenger and the Dart handlers behind it, which can't be
 * had here: it decodes each message with the registrar's codec, keeps it, and answers as a Dart
 * handler of a void call does, with an empty list.
 */
public final class DartMessenger implements Messenger {

    public Codec codec;
    public final List<String> channels = new ArrayList<>();
    public final List<Object> messages = new ArrayList<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        channels.add(channel);
        messages.add(codec.decode(message));
        reply.reply(codec.encode(Collections.emptyList()));
    }
}
