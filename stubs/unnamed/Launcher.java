// Stand-in for AndroidX's ActivityResultLauncher: a registered key of the activity's registry.
package unnamed;

public final class Launcher {
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    Launcher(ResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
