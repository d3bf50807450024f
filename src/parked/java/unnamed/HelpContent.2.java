/*
 * Composes the user center's usage screen. It resolves a UserCenterViewModel, from the argument or
 * from the current store owner, and reads its uiState. It picks the intro text for the app locale
 * and keeps a UsageEffect across recompositions. It then passes the back, snackbar and status
 * blocks to ni0.b. When the composer reports nothing changed, all of this is skipped, and in both
 * cases a restart block with the resolved view model is registered at the end.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// The part of HelpContent.java that waits for its screen (the user center's usage screen).

public abstract class HelpContent {
    /**
     * Usage screen. onDone must be non-null: getClass() fails on null before anything is composed.
     */
    public static final void showUsageScreen(Function0 onDone, UserCenterViewModel inputViewModel, fw composer, int $changed) {
        onDone.getClass();
        // Opens the group that composer.s() closes at the end. The early return below leaves that
        // call out.
        composer.a0(-1580967109);
        // Each parameter has its own slot in $dirty. onDone sets 4 when composer.i reports a
        // difference from the last call and 2 when it matches, and 0x10 is always set for the view
        // model slot. With $changed at 0 and onDone matching, $dirty is 2 | 0x10 = 0x12 = 18.
        int $dirty = $changed | (composer.i(onDone) ? 4 : 2) | 0x10;
        UserCenterViewModel inputViewModel2;
        // Masking with 0x13 keeps bit 0 and the low bit of each slot. Only 18 (onDone matching,
        // view model slot at 0x10, bit 0 clear) makes the second argument false.
        if (composer.P($dirty & 1, ($dirty & 0x13) != 18)) {
            composer.U();
            // The passed inputViewModel is kept only when bit 0 of $changed is set and
            // composer.z() is false. On every other path a UserCenterViewModel is fetched from the
            // current store owner, and the argument is ignored.
            if (($changed & 1) != 0 && !composer.z()) {
                composer.S();
                inputViewModel2 = inputViewModel;
            } else {
                composer.Z(1890788296);
                g23 storeOwner = h81.a(composer);
                // With no store owner, the message goes to pm.q and the method returns before
                // anything is drawn or any restart block is registered.
                if (storeOwner == null) {
                    pm.q("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                cq0 viewModelFactory = nj0.i(storeOwner, composer);
                composer.Z(1729797275);
                // Owners of type bp0 provide their own extras; any other owner falls back to
                // n20.b.
                p20 extras = storeOwner instanceof bp0 ? ((bp0) storeOwner).e() : n20.b;
                // ni0.T receives the class, owner, factory and extras, and its result is cast to
                // UserCenterViewModel.
                y13 created = ni0.T(UserCenterViewModel.class, storeOwner, viewModelFactory, extras, composer);
                // Two q(false) calls here, one for each Z call made on this path.
                composer.q(false);
                composer.q(false);
                inputViewModel2 = (UserCenterViewModel) created;
            }
            composer.r();
            // uiState is read through h53.a, and its getValue below returns the current HelpState.
            ik2 uiState = h53.a(inputViewModel2.uiState, composer);
            fh2 snackbarHostState = el0.J(composer);
            List supportedLocales = LocaleResolver.LOCALES;
            // The locale is resolved through LocaleResolver from the Configuration read in the
            // composition, not from the JVM default locale.
            Locale appLocale = LocaleResolver.resolve((Configuration) composer.k(AndroidCompositionLocals_androidKt.a));
            LocalizedText introLine = ((HelpState) uiState.getValue()).content;
            String introText;
            // introText ends up null when there is no content, when it has no text for appLocale,
            // or when ll2.m0 rejects the resolved string. StatusBlock receives both introLine and
            // introText, so it must cope with a null text even when introLine is set.
            if (introLine == null || (introText = introLine.text.resolve(appLocale)) == null || ll2.m0(introText)) {
                introText = null;
            }
            // The two results are combined with | rather than ||, so both comparisons always run;
            // with || the second would be skipped whenever the first is true. A new UsageEffect is
            // built only when one of them differs or nothing has been stored yet (zv.a). Otherwise
            // the stored one is reused.
            boolean invalid = composer.i(inputViewModel2) | composer.i(snackbarHostState);
            Object value = composer.M();
            if (invalid || value == zv.a) {
                // UsageEffect captures the view model and snackbar state it was built with, so a
                // change in either must replace it.
                value = new UsageEffect(inputViewModel2, snackbarHostState, null, (byte) 18);
                composer.j0(value);
            }
            ds.o(composer, (Function2) value, inputViewModel2);
            // CallbackBlock wraps onDone, ToasterBlock the snackbar state, and StatusBlock the
            // intro pair and view model. p30.I wraps each one with its own key.
            ni0.b(null, p30.I(-82266113, new CallbackBlock(onDone, (byte) 6), composer), null,
                    p30.I(-1030318079, new ToasterBlock(snackbarHostState, (byte) 1), composer), null, 0, 0L, 0L, null,
                    p30.I(991464650, new StatusBlock(introLine, introText, inputViewModel2), composer), composer, 805309488, 501);
        } else {
            // This is the skip path. Nothing is composed, and the passed inputViewModel is used as
            // it is.
            composer.S();
            inputViewModel2 = inputViewModel;
        }
        o02 scope = composer.s();
        if (scope != null) {
            // The restart block captures the resolved inputViewModel2 rather than the original
            // argument.
            scope.d = new UsageBlock((byte) 8, $changed, onDone, inputViewModel2);
        }
    }

}
