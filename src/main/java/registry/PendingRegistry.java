package registry;

import java.util.HashSet;
import java.util.Set;

/**
 * The pending set is changed only under the lock.
 */
public class PendingRegistry {

    /**
     * Every read and write of pending holds this monitor; HashSet does no locking of its own.
     */
    public final Object lock = new Object();
    public final Set<Object> pending = new HashSet<>();
}
