/*
 * Marker interface with no members; it only tags types.
 */
package lazy;

public interface LazyValue {
}
