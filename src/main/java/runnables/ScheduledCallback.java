/*
 * Pairs an owner object with an integer kind, both fixed at construction.
 */
package runnables;

public final class ScheduledCallback {

    public final Object owner;
    public final int kind;

    public ScheduledCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
