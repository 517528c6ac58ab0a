/*
 * Implements both codecs with one set of private readers and writers: the encoders write tagged
 * values into a byte stream, while decode and decodeCall switch the buffer to little-endian and
 * read values recursively. Lists and maps nest by calling writeValue and readValue for each item.
 * Each decoder insists the buffer is consumed exactly, and one INSTANCE serves all callers since
 * nothing is kept between calls.
 */
package messages;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard binary format, little-endian, for null, Boolean, Integer, Long, String, List and
 * Map. A size below 254 takes one byte, up to 0xffff it is 254 and two bytes, else 255 and four.
 * A call is the method name and then the arguments; a reply envelope starts with 0 for success
 * (then the result) or 1 for an error (then code, message and details).
 */
public final class StandardCodec implements CallCodec, PayloadCodec {

    public static final StandardCodec INSTANCE = new StandardCodec();

    /**
     * Type tags written before each value; a tag outside this set makes readValue report the
     * message as corrupted.
     */
    private static final byte NULL = 0;
    private static final byte TRUE = 1;
    private static final byte FALSE = 2;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    private static final byte STRING = 7;
    private static final byte LIST = 12;
    private static final byte MAP = 13;

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Sets the byte order on the caller's buffer itself, and it stays set after return.
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object value = readValue(message);
        // Trailing bytes after one complete value mean the message is rejected.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    @Override
    public ByteBuffer encode(Object message) {
        // A null message yields a null buffer rather than the one-byte NULL tag.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        return toBuffer(stream);
    }

    @Override
    public calls.CallRequest decodeCall(ByteBuffer call) {
        call.order(ByteOrder.LITTLE_ENDIAN);
        Object method = readValue(call);
        Object arguments = readValue(call);
        // The method must decode to a String and no bytes may follow the arguments; a null buffer
        // throws NullPointerException at order.
        if (!(method instanceof String) || call.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new calls.CallRequest(method, arguments, false, 0);
    }

    @Override
    public ByteBuffer encodeError(String message, String details) {
        return encodeErrorEnvelope("error", message, details);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Leading 0 marks success; the value follows, so a success of null is the two bytes 0, 0.
        stream.write(0);
        writeValue(stream, result);
        return toBuffer(stream);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Leading 1 marks an error, followed by code, message and details as three values.
        stream.write(1);
        writeValue(stream, code);
        writeValue(stream, message);
        writeValue(stream, details);
        return toBuffer(stream);
    }

    private static ByteBuffer toBuffer(ByteArrayOutputStream stream) {
        return ByteBuffer.wrap(stream.toByteArray());
    }

    private static void writeInt(ByteArrayOutputStream stream, int value) {
        // Writes the low byte first: 0x01020304 becomes 04 03 02 01, since write keeps only the
        // low eight bits.
        for (int shift = 0; shift < 32; shift += 8) {
            stream.write(value >>> shift);
        }
    }

    private static void writeSize(ByteArrayOutputStream stream, int size) {
        // Sizes below 254 fit one byte; 254 and 255 are reserved as markers.
        if (size < 254) {
            stream.write(size);
        } else if (size <= 0xffff) {
            // 300 (0x12C) becomes 254, 0x2C, 0x01.
            stream.write(254);
            stream.write(size);
            stream.write(size >>> 8);
        } else {
            stream.write(255);
            writeInt(stream, size);
        }
    }

    private static void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer) {
            stream.write(INT);
            writeInt(stream, (Integer) value);
        } else if (value instanceof Long) {
            stream.write(LONG);
            // Written as the low four bytes then the high four, matching getLong in little-endian
            // order on read.
            long number = (Long) value;
            writeInt(stream, (int) number);
            writeInt(stream, (int) (number >>> 32));
        } else if (value instanceof String) {
            stream.write(STRING);
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            // The size is the UTF-8 byte count, not the character count: hi encodes as 07 02 68
            // 69.
            writeSize(stream, bytes.length);
            stream.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            stream.write(LIST);
            writeSize(stream, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                writeValue(stream, item);
            }
        } else if (value instanceof Map) {
            stream.write(MAP);
            writeSize(stream, ((Map<?, ?>) value).size());
            // Keys and values alternate, in the map's own iteration order.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeValue(stream, entry.getKey());
                writeValue(stream, entry.getValue());
            }
        } else {
            // Any other type, Double or a byte array for example, is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static int readSize(ByteBuffer buffer) {
        int size = buffer.get() & 0xff;
        if (size == 254) {
            // getChar reads two bytes as an unsigned value, 0 to 65535.
            return buffer.getChar();
        }
        // A four-byte size can be negative, which then fails when the array or list is allocated.
        return size == 255 ? buffer.getInt() : size;
    }

    private static Object readValue(ByteBuffer buffer) {
        // An empty buffer is reported as corrupted; later short reads throw
        // BufferUnderflowException from the buffer instead.
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte type = buffer.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case STRING: {
                byte[] bytes = new byte[readSize(buffer)];
                // Too few bytes for the declared length throw BufferUnderflowException.
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            case LIST: {
                int size = readSize(buffer);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            case MAP: {
                int size = readSize(buffer);
                // HashMap drops key order, and a repeated key keeps the later value.
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // The key is read before the value because Java evaluates arguments left to
                    // right.
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
