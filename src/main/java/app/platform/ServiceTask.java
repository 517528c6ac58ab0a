/*
 * Answers a service listener in one of two ways, chosen by kind. Kind 0 queues a service call that
 * describes the app and hands the listener along. Any other kind answers the listener at once with
 * whether collection is enabled.
 */
package app.platform;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/**
 * Service-side task whose work depends on {@link #kind}.
 */
public final class ServiceTask implements Runnable {

    public final int kind;
    public final AppMeasurementDynamiteService service;
    public final com.google.android.gms.internal.measurement.L_2 listener;

    public ServiceTask(AppMeasurementDynamiteService service, com.google.android.gms.internal.measurement.L_2 listener, int tag) {
        this.kind = tag;
        this.listener = listener;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Both checks, worker thread and initialized client, pass before describeApp and
                // enqueue run.
                RemoteServiceClient client = service.v.serviceClient();
                client.checkOnWorkerThread();
                client.checkInitialized();
                AppDescriptor appDescriptor = client.describeApp(false);
                client.enqueue(new jobs.ServiceCallTask(26, client, appDescriptor, listener, false));
                return;

            default:
                MeasurementUtils utils = service.v.utils;
                MeasurementHost.ensureUtils(utils);
                MeasurementHost host = service.v;
                // A null collectionEnabled counts as false, so the listener always gets a definite
                // answer.
                utils.respondWithBoolean(listener, host.collectionEnabled != null && host.collectionEnabled);
                return;
        }
    }
}
