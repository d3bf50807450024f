// Stand-in for AndroidX's ActivityResultLauncherHolder: the launcher once registered.
package unnamed;

public final class LauncherRef {
    public Launcher launcher;
}
