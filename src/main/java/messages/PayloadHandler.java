package messages;

public interface PayloadHandler {

    void handleMessage(Object message, calls.CallRequest reply);
}
