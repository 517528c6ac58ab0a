/*
 * Looks up all instances of a type, returned as a set.
 */
package components;

import java.util.Set;

public interface ComponentSource {

    <T> Set<T> allOf(Class<T> type);
}
