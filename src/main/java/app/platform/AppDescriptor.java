/*
 * Immutable holder for one package name, set once at construction.
 */
package app.platform;

public final class AppDescriptor {

    public final String packageName;

    public AppDescriptor(String packageName) {
        this.packageName = packageName;
    }
}
