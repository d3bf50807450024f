// Stand-in for AndroidX's SystemBarStyle night-mode detector: whether the resources are in night mode.
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class ResourceFlags {
    public static final ResourceFlags INSTANCE = new ResourceFlags();

    public Object resolve(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
