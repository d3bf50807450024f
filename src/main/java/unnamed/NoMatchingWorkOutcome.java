package unnamed;

import kotlin.jvm.functions.Function0;

/** Supplies the User-Agent that the current remote config gives, read again on every request. */
public final class NoMatchingWorkOutcome implements Function0<String> {
    public final RemoteConfigManager remoteConfigManager;

    public NoMatchingWorkOutcome(RemoteConfigManager remoteConfigManager, byte kind) {
        this.remoteConfigManager = remoteConfigManager;
    }

    @Override
    public final String invoke() {
        return remoteConfigManager.getCurrentConfig().getUserAgent();
    }
}
