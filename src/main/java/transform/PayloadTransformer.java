/*
 * Declares one function mapping a payload object to another object.
 */
package transform;

public interface PayloadTransformer {

    Object apply(Object payload);
}
