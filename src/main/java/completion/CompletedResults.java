/*
 * Builds an AsyncResult that is already complete and holds the given value.
 */
package completion;

public final class CompletedResults {

    public static tasks.AsyncResult of(Object value) {
        tasks.AsyncResult result = new tasks.AsyncResult();
        result.result = value;
        result.complete = true;
        return result;
    }
}
