package versions;

public final class VersionRegistry {

    /** The one registry that all reporters share; created lazily by its first user. */
    public static VersionRegistry instance;

    public final int kind;

    public VersionRegistry(int kind) {
        this.kind = kind;
    }
}
