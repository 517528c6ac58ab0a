/*
 * Holds one handler group reference, null until assigned.
 */
package input;

public class KeyEventDispatcher {

    public calls.HandlerGroup handlerGroup;
}
