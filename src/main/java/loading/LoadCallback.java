/*
 * Receives the result object once a load completes.
 */
package loading;

public interface LoadCallback {

    void onComplete(Object result);
}
