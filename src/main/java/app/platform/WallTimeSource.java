/*
 * Holds a single int kind, set at construction and never changed.
 */
package app.platform;

public final class WallTimeSource {

    public final int kind;

    public WallTimeSource(int kind) {
        this.kind = kind;
    }
}
