/*
 * Holds a raw, untyped set of versions alongside a VersionRegistry, both fixed at construction.
 */
package versions;

import java.util.Set;

public final class VersionReporter {

    public final Set versions;
    public final VersionRegistry registry;

    public VersionReporter(Set versions, VersionRegistry registry) {
        this.versions = versions;
        this.registry = registry;
    }
}
