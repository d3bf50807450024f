/*
 * Bundles four captured values with a kind byte and, when invoked, runs one of three actions:
 * saving credentials through the repository's session, asking for VPN permission through a
 * registered result launcher, or copying an affiliate link to the clipboard. The constructor only
 * stores the values. invoke casts them to the types the chosen action reads, so callers must pass
 * them in that order. Kind 0 returns whatever saveCredentials returns; the other actions return
 * Unit.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.util.Log;

import com.pelvadex.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs one of several captured actions, selected by {@code kind}.
 */
public final class ActionRunner2 implements Function0 {

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final byte kind;

    public ActionRunner2(Object firstValue, Object secondValue, Object thirdValue, Object fourthValue, byte kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
        this.fourth = fourthValue;
    }

    @Override
    public final Object invoke() {
        byte op = kind;
        // Only 0, 1 and 2 are matched; any other kind, negatives included, runs copyAffiliateLink.
        // Kind 2 waits for its screen in ActionRunner2.2.java.
        switch (op) {
            case 0:
                // Passes the two strings and the login response to the repository session and
                // returns its result unchanged.
                return ((AuthRepository) first).session.saveCredentials((String) second, (String) third, (LoginResponse) fourth);
            case 1:
                return requestVpnPermission((Context) first, (Vpn) second, (BooleanState) third, (BooleanState) fourth);
            default:
                return copyAffiliateLink((HomeViewModel) first, (Context) second, (Toaster) third, (StateHolder2) fourth);
        }
    }


    /**
     * The pending flag blocks a second request while one is in progress. VpnService.prepare
     * returns null when consent is already held, so the callback in pendingState runs at once with
     * true. Otherwise the returned intent is launched for a result. The flag stays true only after
     * a successful launch; every other path clears it.
     */
    private static Object requestVpnPermission(Context context, Vpn vpn, BooleanState currentPending, StateHolder2 pendingState) {
        Object launched = null;
        if (!(Boolean) currentPending.getValue()) {
            Boolean requested = Boolean.TRUE;
            currentPending.setValue(requested);
            Intent intent = VpnService.prepare(context);
            if (intent == null) {
                currentPending.setValue(Boolean.FALSE);
                ((Function1) pendingState.getValue()).invoke(requested);
            } else {
                // A null launcher skips the launch, so launched stays null and the check below
                // clears the flag and logs a warning.
                Launcher launcher = vpn.launcherRef.launcher;
                if (launcher != null) {
                    ResultRegistry registry = launcher.registry;
                    LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
                    ArrayList launchedKeys = registry.launchedKeys;
                    String key = launcher.key;
                    Object requestCode = keyToRequestCode.get(key);
                    ResultContract contract = launcher.contract;
                    // A key with no request code was never registered with the registry. The flag
                    // is cleared before throwing so that later attempts are not blocked.
                    if (requestCode == null) {
                        currentPending.setValue(Boolean.FALSE);
                        String message = "Attempting to launch an unregistered ActivityResultLauncher with contract "
                                + contract + " and input " + intent
                                + ". You must ensure the ActivityResultLauncher is registered before calling launch().";
                        throw new IllegalStateException(message.toString());
                    }
                    int code = ((Number) requestCode).intValue();
                    // The key is recorded as launched before onLaunch and removed again if
                    // onLaunch throws, so a failed launch leaves no key behind.
                    launchedKeys.add(key);
                    try {
                        registry.onLaunch(code, contract, intent);
                        launched = Unit.INSTANCE;
                    } catch (Exception e) {
                        launchedKeys.remove(key);
                        currentPending.setValue(Boolean.FALSE);
                        throw e;
                    }
                }
                if (launched == null) {
                    currentPending.setValue(Boolean.FALSE);
                    Logger.warn("Launcher has not been initialized");
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the link by appending the affiliate id to the configured affiliation URL; for
     * example, id 42 adds "42" at the end. A null or non-positive id shows the unavailable message
     * and copies nothing. The copied message is shown even when no clipboard service is returned.
     */
    private static Object copyAffiliateLink(HomeViewModel viewModel, Context context, Toaster toaster, StateHolder2 uiState) {
        Integer affiliateId = ((HomeUiState) uiState.getValue()).affiliateId;
        if (affiliateId == null || affiliateId.intValue() <= 0) {
            toaster.show(R.string.affiliate_link_unavailable);
            return Unit.INSTANCE;
        }
        String link = viewModel.dependencies.configManager.getConfig().getAffiliationUrl() + affiliateId.intValue();
        ClipboardManager clipboardManager = context.getSystemService(ClipboardManager.class);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("affiliate_link", link));
        }
        toaster.show(R.string.affiliate_link_copied);
        return Unit.INSTANCE;
    }
}
