package tasks;

public interface ResultContinuation {

    AsyncResult buildResult(Object state);
}
