/*
 * Base for the key messages in this package. Subclasses pass a schema and wrap the shared values
 * array with typed getters and static setters, while toByteString and parse do all the wire work,
 * recursing into nested messages through nested(). Getters substitute defaults for null slots and
 * zero values are not written, so an unset field and a zero or empty one encode and read alike.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.CodedInputStream;
import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A protobuf message with fields 1 to 3, typed by the schema's letters: v a varint (enums too),
 * b bytes, m the nested message that nested() makes. Defaults are not written.
 */
public abstract class Message implements Cloneable {

    final String schema;
    /**
     * Slot 0 is unused, so slot n holds field n.
     */
    Object[] values = new Object[4];

    Message(String schema) {
        this.schema = schema;
    }

    Message nested() {
        return null;
    }

    int intAt(int field) {
        return values[field] == null ? 0 : (Integer) values[field];
    }

    ByteString bytesAt(int field) {
        return values[field] == null ? ByteString.EMPTY : (ByteString) values[field];
    }

    Message messageAt(int field) {
        // An unset message field yields a fresh nested() instance on each call.
        return values[field] == null ? nested() : (Message) values[field];
    }

    public Message copy() {
        try {
            Message copy = (Message) clone();
            // Without cloning the array, the copy would share it with the original. Nested
            // messages inside it are still shared.
            copy.values = values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The encoded message. */
    public ByteString toByteString() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            for (int field = 1; field < values.length; field++) {
                Object value = values[field];
                // For example, key size 32 in field 1 writes tag byte 0x08 and then 0x20.
                if (value instanceof Integer && (Integer) value != 0) {
                    out.writeUInt32(field, (Integer) value);
                } else if (value instanceof ByteString && ((ByteString) value).size() > 0) {
                    out.writeByteArray(field, ((ByteString) value).toByteArray());
                } else if (value instanceof Message) {
                    // A nested message is written even when it is empty, as a zero-length field.
                    out.writeByteArray(field, ((Message) value).toByteString().toByteArray());
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] encoded = bytes.toByteArray();
        return ByteString.copyFrom(encoded);
    }

    static <T extends Message> T parse(T message, ByteString data) throws InvalidProtocolBufferException {
        CodedInputStream in = CodedInputStream.newInstance(data.toByteArray());
        try {
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                // For example, tag 0x12 gives field 2 with wire type 2, which is length-delimited.
                int field = tag >>> 3;
                int wireType = tag & 7;
                // Fields past the schema map to '-' and are skipped. So is any field whose wire
                // type disagrees with its schema letter.
                char type = field <= message.schema.length() ? message.schema.charAt(field - 1) : '-';
                if (type == 'v' && wireType == 0) {
                    message.values[field] = in.readUInt32();
                } else if (type == 'b' && wireType == 2) {
                    byte[] bytes = in.readByteArray();
                    message.values[field] = ByteString.copyFrom(bytes);
                } else if (type == 'm' && wireType == 2) {
                    byte[] bytes = in.readByteArray();
                    // A field seen twice keeps only its last value: nested messages are replaced,
                    // not merged.
                    message.values[field] = parse(message.nested(), ByteString.copyFrom(bytes));
                } else {
                    in.skipField(tag);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return message;
    }
}
