// Stand-in for Compose's ManagedActivityResultLauncher (rememberLauncherForActivityResult): a
// launcher of the activity's registry, remembered while its group stays, whose result goes to the
// latest callback.
package unnamed;

public final class Vpn {
    public final LauncherRef launcherRef = new LauncherRef();
    private ActionCallback onResult;

    public static Vpn remember(ResultContract contract, ActionCallback onResult, fw composer) {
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
