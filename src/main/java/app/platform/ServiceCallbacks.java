/*
 * Keeps a reference to one MeasurementEngine, fixed at construction.
 */
package app.platform;

public final class ServiceCallbacks {

    public final MeasurementEngine service;

    public ServiceCallbacks(MeasurementEngine service) {
        this.service = service;
    }
}
