/*
 * Declares one callback that consumes a value and returns nothing.
 */
package work;

public interface Processor {

    void process(Object value);
}
