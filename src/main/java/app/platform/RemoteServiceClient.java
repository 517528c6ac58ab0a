/*
 * A component that reports itself unsupported, describes the app by its package name and hands
 * tasks to the host's worker executor.
 */
package app.platform;

public final class RemoteServiceClient extends MeasurementComponent {

    public RemoteServiceClient(MeasurementHost host) {
        super(host);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    public AppDescriptor describeApp(boolean withDetails) {
        // withDetails is not read.
        return new AppDescriptor(((MeasurementHost) host).appContext.getPackageName());
    }

    /** The task runs on the worker thread. */
    public void enqueue(Runnable task) {
        ((MeasurementHost) host).worker.execute(task);
    }
}
