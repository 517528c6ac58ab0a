/*
 * An enum with one constant, so exactly one Defaults value exists.
 */
package transport;

public enum Defaults {
    INSTANCE
}
