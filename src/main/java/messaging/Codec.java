/*
 * Encodes each value as one type byte followed by its payload, written with DataOutputStream, so
 * numbers are big-endian. Lists nest by recursion. Any other object is stored in the shared
 * InstanceTable and sent as its long identifier, which decode looks up in that same table, so
 * encode and decode must share one table for instances to round-trip.
 */
package messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import interop.InstanceTable;

/**
 * Encodes messages to Dart: lists, strings, numbers, booleans and null, and any other object as its
 * identifier in the instance table.
 */
public final class Codec {

    /**
     * These type bytes lead every encoded value, and read switches on the same numbers, so
     * changing one breaks messages written by the other side.
     */
    private static final int NULL = 0;
    private static final int BOOLEAN = 1;
    private static final int INT = 2;
    private static final int LONG = 3;
    private static final int DOUBLE = 4;
    private static final int STRING = 5;
    private static final int LIST = 6;
    private static final int INSTANCE = 7;

    private final InstanceTable instances;

    public Codec(InstanceTable instances) {
        this.instances = instances;
    }

    public ByteBuffer encode(Object message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Writing to an in-memory stream does not fail in practice, so an IOException is
            // rethrown unchecked.
            write(new DataOutputStream(bytes), message);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    public Object decode(ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        try {
            return read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            // Both a truncated message (EOFException) and an unknown type byte surface here as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Message is not in the codec's format", e);
        }
    }

    private void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean((Boolean) value);
        } else if (value instanceof Integer) {
            out.writeByte(INT);
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof Double) {
            out.writeByte(DOUBLE);
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            // The length counts bytes, not chars: "é" becomes two UTF-8 bytes, so 2 is written.
            byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(STRING);
            out.writeInt(text.length);
            out.write(text);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.writeByte(LIST);
            out.writeInt(list.size());
            // Items follow the count with no separator, each with its own type byte, so nested
            // lists decode recursively.
            for (Object item : list) {
                write(out, item);
            }
        } else {
            out.writeByte(INSTANCE);
            // Objects outside the types above, such as Float, Short or Map, go into the table
            // instead of being written by value.
            out.writeLong(instances.add(value));
        }
    }

    private Object read(DataInputStream in) throws IOException {
        // readByte is signed, and all tags are 0 to 7, so a byte above 127 reads as negative and
        // reaches default.
        int type = in.readByte();
        switch (type) {
            case NULL:
                return null;
            case BOOLEAN:
                return in.readBoolean();
            case INT:
                return in.readInt();
            case LONG:
                return in.readLong();
            case DOUBLE:
                return in.readDouble();
            case STRING:
                byte[] text = new byte[in.readInt()];
                in.readFully(text);
                return new String(text, StandardCharsets.UTF_8);
            case LIST:
                int size = in.readInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            case INSTANCE:
                // This finds only objects that add placed in this same table.
                return instances.get(in.readLong());
            default:
                throw new IOException("Unknown type " + type);
        }
    }
}
