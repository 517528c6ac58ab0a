/*
 * Callback that receives the exception when an operation fails.
 */
package callbacks;

public interface FailureListener {

    void onError(Exception exception);
}
