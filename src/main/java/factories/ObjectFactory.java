/*
 * Supplies an object on each call to get.
 */
package factories;

public interface ObjectFactory {

    Object get();
}
