package app.platform;

/**
 * Marks the object that hosts the measurement components.
 */
public interface HostContext {
}
