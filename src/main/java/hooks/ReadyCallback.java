package hooks;

import app.platform.PlatformChannelHandler;

/**
 * Hands the provider's value to the Processor in the owner's first field.
 */
public class ReadyCallback {

    public final PlatformChannelHandler owner;
    public final int kind;

    public ReadyCallback(PlatformChannelHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * The owner's primary must be a Processor; this runs on whichever thread made the value
     * available.
     */
    public void onReady(providers.ValueProvider provider) {
        ((work.Processor) owner.primary).process(provider.get());
    }
}
