/*
 * Pairs a library name with its version string; both fixed at construction.
 */
package versions;

public final class LibraryVersion {

    public final String name;
    public final String version;

    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
