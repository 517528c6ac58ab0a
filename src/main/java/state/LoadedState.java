/*
 * An empty class: it declares no fields, methods or constructors.
 */
package state;

public class LoadedState {
}
