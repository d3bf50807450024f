// Stand-in for Compose's Android composition locals (androidx.compose.ui.platform), which no
// reachable registry serves: a is LocalConfiguration, which reads the composer's context's.
package androidx.compose.ui.platform;

import unnamed.FallbackScheme;

public final class AndroidCompositionLocals_androidKt {
    public static final FallbackScheme a = new FallbackScheme(null);

    private AndroidCompositionLocals_androidKt() {
    }
}
