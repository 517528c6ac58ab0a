/*
 * Holds an array of key responders, left null until assigned.
 */
package calls;

public class HandlerGroup {

    public keyboard.KeyResponder[] handlers;
}
