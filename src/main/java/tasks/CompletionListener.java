/*
 * Declares a single method that takes the pending task to remove.
 */
package tasks;

public interface CompletionListener {

    void removeListener(PendingTask listener);
}
