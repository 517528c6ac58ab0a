/*
 * A runnable that answers a listener with a Bundle holding the app's package name under the key r.
 * Only the descriptor and listener are read; kind, client and flag are stored but run never looks
 * at them, so every kind gives the same answer.
 */
package jobs;

import android.os.Bundle;

import app.platform.AppDescriptor;
import app.platform.RemoteServiceClient;

/**
 * Kind 26 answers the listener with the app's package name under "r".
 */
public final class ServiceCallTask implements Runnable {

    public final int kind;
    public final RemoteServiceClient client;
    public final AppDescriptor appDescriptor;
    public final com.google.android.gms.internal.measurement.L_2 listener;
    public final boolean flag;

    public ServiceCallTask(int kind, RemoteServiceClient client, AppDescriptor appDescriptor, com.google.android.gms.internal.measurement.L_2 listener, boolean flag) {
        this.kind = kind;
        this.client = client;
        this.appDescriptor = appDescriptor;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("r", appDescriptor.packageName);
        listener.onResult(bundle);
    }
}
