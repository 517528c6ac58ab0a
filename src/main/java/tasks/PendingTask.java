/*
 * An empty marker interface; AsyncResult implements it to count as a task.
 */
package tasks;

public interface PendingTask {
}
