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

/**
 * Runs one of several captured actions, selected by {@code kind}.
 */
public final class ActionRunner2 implements Invokable {

    /**
     * invoke casts these per branch of kind, so values that don't match the selected kind fail
     * with ClassCastException.
     */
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
        switch (op) {
            case 0:
                return saveCredentials((AuthRepository) first, (String) second, (String) third, (AccountInfo) fourth);
            case 1:
                return requestVpnPermission((Context) first, (Vpn) second, (BooleanState) third, (BooleanState) fourth);
            case 2:
                return loadRegion((Number) first, (DashboardViewModel) second, (Number) third, (RegionRequest) fourth);
            default:
                return copyAffiliateLink((HomeViewModel) first, (Context) second, (Toaster) third, (StateHolder2) fourth);
        }
    }

    /**
     * Returns null when nothing is stored (cleanup pending, encryption failure or failed commit)
     * and UnitValue once the credentials and profile fields are written.
     */
    private static Object saveCredentials(AuthRepository repository, String email, String password, AccountInfo remote) {
        AppPreferences sessionPrefs = repository.session;
        sessionPrefs.getClass();
        SharedPreferences prefs = sessionPrefs.prefs;

        // These calls throw NullPointerException on a null email or password before any preference
        // is touched.
        email.getClass();
        password.getClass();
        if (sessionPrefs.isCleanupPending()) {
            Logger.warn("Account cleanup is pending");
            return null;
        }
        PrefsStorage sessionState = sessionPrefs.storage;
        Object encryptedResult;
        try {
            // Both values are encrypted before anything is written, so a failure on either leaves
            // both stored entries as they were.
            encryptedResult = new EncryptedPair("encrypted:v1:".concat(sessionState.encrypt("user_email", email)),
                    "encrypted:v1:".concat(sessionState.encrypt("user_password", password)));
        } catch (Throwable error) {
            encryptedResult = new ResultFailure(error);
        }
        // encryptedResult holds either the EncryptedPair or a ResultFailure wrapping the thrown
        // error.
        Throwable encryptionError = Results.exceptionOrNull(encryptedResult);
        if (encryptionError != null) {
            Log.w("V2RaySocks", "Android Keystore unavailable; credentials not stored: " + encryptionError.getMessage());
            return null;
        }
        EncryptedPair encrypted = (EncryptedPair) encryptedResult;
        // The email and password go in one edit with a synchronous commit, so they are stored
        // together or not at all, and the result can be checked. The later profile writes use
        // apply and are not checked.
        boolean saved = ((SharedPreferences) sessionState.preferences).edit().putString("user_email", encrypted.first).putString("user_password", encrypted.second).commit();
        if (!saved) {
            Logger.warn("Unable to persist credentials");
            return null;
        }

        String userName = remote.getUserName();
        // A null field from the server keeps the previously stored value. The same holds for
        // balance and currency.
        if (userName != null) {
            sessionPrefs.putString("user_name", userName);
        }
        Number balance = remote.getBalance();
        if (balance != null) {
            // SharedPreferences has no double type, so the raw IEEE 754 bits are stored as a long.
            // For example, 1.5 is stored as 0x3FF8000000000000.
            long bits = Double.doubleToRawLongBits(balance.doubleValue());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("user_balance", bits);
            editor.apply();
        }
        String currency = remote.getCurrency();
        if (currency != null) {
            sessionPrefs.putString("user_currency", currency);
        }
        Integer affiliateId = null;
        AffiliateInfo affiliate = remote.getAffiliate();
        if (affiliate != null) {
            affiliateId = affiliate.getId();
        }
        // Unlike the fields above, the affiliate id is removed when absent, so an id from an
        // earlier account does not remain.
        SharedPreferences.Editor affiliateIdEditor = prefs.edit();
        if (affiliateId != null) {
            affiliateIdEditor.putInt("affiliate_id", affiliateId.intValue());
        } else {
            affiliateIdEditor.remove("affiliate_id");
        }
        affiliateIdEditor.apply();
        // A missing affiliate or visitor count is stored as 0 rather than skipped.
        Integer visitorCount = 0;
        AffiliateInfo visitorsAffiliate = remote.getAffiliate();
        if (visitorsAffiliate != null) {
            Integer v = visitorsAffiliate.getVisitors();
            if (v != null) {
                visitorCount = v;
            }
        }
        sessionPrefs.putNonNegativeInt(visitorCount.intValue(), "affiliate_visitors");

        // A missing, invalid or unparseable commission string always stores 0.0, overwriting any
        // earlier value.
        double commission = 0.0d;
        AffiliateInfo commissionAffiliate = remote.getAffiliate();
        String commissionStr = null;
        if (commissionAffiliate != null) {
            commissionStr = commissionAffiliate.getBalance();
        }
        if (commissionStr != null) {
            Double parsed = null;
            try {
                if (NumberStrings.isValidNumber(commissionStr)) {
                    parsed = Double.parseDouble(commissionStr);
                }
            } catch (NumberFormatException e) {
            }
            if (parsed != null) {
                commission = parsed.doubleValue();
            }
        }
        long commissionBits = Double.doubleToRawLongBits(commission);
        SharedPreferences.Editor commissionEditor = prefs.edit();
        commissionEditor.putLong("affiliate_commission", commissionBits);
        commissionEditor.apply();

        Integer activeCount = 0;
        Tickets ticketsWrapper = remote.getTickets();
        if (ticketsWrapper != null) {
            TicketSummary summary = ticketsWrapper.getSummary();
            if (summary != null) {
                Integer c = summary.getActiveCount();
                if (c != null) {
                    activeCount = c;
                }
            }
        }
        Integer unpaidTickets = 0;
        Tickets unpaidWrapper = remote.getTickets();
        if (unpaidWrapper != null) {
            TicketSummary unpaidSummary = unpaidWrapper.getSummary();
            if (unpaidSummary != null) {
                Integer u = unpaidSummary.getPendingCount();
                if (u != null) {
                    unpaidTickets = u;
                }
            }
        }
        Integer pendingInvoices = 0;
        Tickets invoicesWrapper = remote.getTickets();
        if (invoicesWrapper != null) {
            TicketSummary invoicesSummary = invoicesWrapper.getSummary();
            if (invoicesSummary != null) {
                Integer iv = invoicesSummary.getInvoiceCount();
                if (iv != null) {
                    pendingInvoices = iv;
                }
            }
        }
        sessionPrefs.putNonNegativeInt(activeCount.intValue(), "active_tickets_count");
        // Pending tickets and invoices are stored as one sum. For example, 2 pending and 3
        // invoices give 5.
        sessionPrefs.putNonNegativeInt(unpaidTickets.intValue() + pendingInvoices.intValue(), "pending_invoices_count");
        return UnitValue.INSTANCE;
    }

    private static Object requestVpnPermission(Context context, Vpn vpn, BooleanState currentPending, StateHolder2 pendingState) {
        Object launched = null;
        // The pending flag blocks re-entry: while a request is outstanding, further calls do
        // nothing.
        if (!(Boolean) currentPending.getValue()) {
            Boolean requested = Boolean.TRUE;
            currentPending.setValue(requested);
            Intent intent = VpnService.prepare(context);
            // A null intent means VPN permission is already granted, so the flag is cleared and
            // the callback gets TRUE at once.
            if (intent == null) {
                currentPending.setValue(Boolean.FALSE);
                ((ActionCallback) pendingState.getValue()).invoke(requested);
            } else {
                Launcher launcher = vpn.launcherRef.launcher;
                if (launcher != null) {
                    ResultRegistry registry = launcher.registry;
                    LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
                    ArrayList launchedKeys = registry.launchedKeys;
                    String key = launcher.key;
                    Object requestCode = keyToRequestCode.get(key);
                    ResultContract contract = launcher.contract;
                    // Launching a key with no registered request code throws
                    // IllegalStateException.
                    if (requestCode == null) {
                        String message = "Attempting to launch an unregistered ActivityResultLauncher with contract "
                                + contract + " and input " + intent
                                + ". You must ensure the ActivityResultLauncher is registered before calling launch().";
                        throw new IllegalStateException(message.toString());
                    }
                    int code = ((Number) requestCode).intValue();
                    // The key is recorded as launched before onLaunch and removed again if
                    // onLaunch throws.
                    launchedKeys.add(key);
                    try {
                        registry.onLaunch(code, contract, intent);
                        launched = UnitValue.INSTANCE;
                    } catch (Exception e) {
                        launchedKeys.remove(key);
                        throw e;
                    }
                }
                if (launched == null) {
                    Logger.warn("Launcher has not been initialized");
                }
            }
        }
        return UnitValue.INSTANCE;
    }

    private static Object loadRegion(Number requestedRegionId, DashboardViewModel viewModel, Number requestedLanguageId, RegionRequest request) {
        // Number.equals compares type as well as value, so an Integer 1 and a Long 1 count as a
        // change.
        if (!requestedRegionId.equals(viewModel.currentRegionId) || !requestedLanguageId.equals(viewModel.currentLanguageId)) {
            viewModel.currentRegionId = requestedRegionId;
            viewModel.currentLanguageId = requestedLanguageId;
            // The new task replaces loadJob, and the flags below mark the data for reload.
            viewModel.loadJob = new RegionLoadTask(request, viewModel.dataSource, requestedRegionId, requestedLanguageId, null);
            viewModel.contentState.shouldUpdateContent.setValue(Boolean.TRUE);
            viewModel.isDataLoaded = false;
            viewModel.isContentLoaded = true;
        }
        return UnitValue.INSTANCE;
    }

    private static Object copyAffiliateLink(HomeViewModel viewModel, Context context, Toaster toaster, StateHolder2 uiState) {
        Integer affiliateId = ((HomeUiState) uiState.getValue()).affiliateId;
        // A null, zero or negative id shows the unavailable message and copies nothing.
        if (affiliateId == null || affiliateId.intValue() <= 0) {
            toaster.show(R.string.affiliate_link_unavailable);
            return UnitValue.INSTANCE;
        }
        // The id is appended as decimal text, so id 42 gives the affiliation URL followed by "42".
        String link = ((RemoteConfigManager) viewModel.dependencies.configManager).getConfig().getAffiliationUrl() + affiliateId.intValue();
        ClipboardManager clipboardManager = context.getSystemService(ClipboardManager.class);
        // Without a clipboard service nothing is copied, but the copied message is still shown.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("affiliate_link", link));
        }
        toaster.show(R.string.affiliate_link_copied);
        return UnitValue.INSTANCE;
    }
}
