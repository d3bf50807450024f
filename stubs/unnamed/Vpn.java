// Stand-in for Compose's ManagedActivityResultLauncher (rememberLauncherForActivityResult): a
// launcher of the activity's registry, remembered while its group stays, whose result goes to the
// latest callback.
package unnamed;

import kotlin.jvm.functions.Function1;

public final class Vpn {
    public final LauncherRef launcherRef = new LauncherRef();
    private Function1 onResult;

    public static Vpn remember(ResultContract contract, Function1 onResult, fw composer) {
        Vpn vpn = (Vpn) composer.remember(() -> {
            Vpn created = new Vpn();
            created.launcherRef.launcher = ((BaseActivity) composer.context).registry.register(
                    "launcher#" + System.identityHashCode(created), contract, result -> created.onResult.invoke(result));
            return created;
        });
        vpn.onResult = onResult;
        return vpn;
    }
}
