/*
 * Builds one component, looking up what it needs from the given source.
 */
package components;

public interface ComponentCreator {

    Object createComponent(ComponentSource container);
}
