/*
 * A pending task carrying a mutable completion flag and result object.
 */
package tasks;

public class AsyncResult implements PendingTask {

    public boolean complete;
    public Object result;
}
