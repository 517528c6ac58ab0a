package proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * A message with one string field, number 1.
 */
public final class StoredMessage extends GeneratedMessageLite<StoredMessage, StoredMessage.Builder> {

    private static final StoredMessage DEFAULT_INSTANCE = new StoredMessage();

    static {
        registerDefaultInstance(StoredMessage.class, DEFAULT_INSTANCE);
    }

    public String text = "";

    /**
     * The message info names the field and gives its number and type: a UTF-8 string, field 1.
     */
    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StoredMessage();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[] {"text"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StoredMessage, Builder> {

        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
