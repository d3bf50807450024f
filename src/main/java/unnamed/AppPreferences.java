/*
 * Keeps app settings and signed-in account state in two preference stores: plain settings in the
 * prefs file opened here, and credentials in the PrefsStorage store, which saveCredentials fills
 * with encrypted, prefixed values. Account-scoped work is guarded by a generation counter and a
 * cleanup flag under one lock. clearSession bumps the generation and wipes account data, and
 * runIfAccountUnchanged refuses to run work begun under an earlier generation. Some readers also
 * rewrite stored values into the form they expect, such as float-typed doubles and the
 * selected_node JSON.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class AppPreferences {

    /**
     * Settings file opened with mode 0 (private); clearSession removes only a fixed list of
     * account-scoped keys from it.
     */
    public final SharedPreferences prefs;
    /** The same preferences, under the name the home's load reads them by. */
    public final SharedPreferences preferences;
    /**
     * Store holding the encrypted email and password; clearSession clears every key in it.
     */
    public final PrefsStorage storage;
    /**
     * Decodes the selected_node JSON in getSelectedNodeId and the cached rate-case name map.
     */
    public final Gson jsonCodec;
    /**
     * Monitor shared by clearSession and runIfAccountUnchanged, so a session wipe and a guarded
     * block never interleave.
     */
    public final Object lock = new Object();
    /**
     * Incremented once per clearSession, under lock; callers read it first and pass it back to
     * runIfAccountUnchanged, which cancels when the two differ.
     */
    public volatile long generation;
    /**
     * In-memory cleanup flag; isCleanupPending also reports true when the persisted
     * account_cleanup_pending boolean is set.
     */
    public volatile boolean cleanupPending;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("v2raysocks_prefs", 0);
        this.preferences = this.prefs;
        this.storage = new PrefsStorage(context);
        this.jsonCodec = new Gson();
    }

    // Settings

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The value comes before the key; negatives are clamped, so -3 is stored as 0.
     */
    public void putNonNegativeInt(int value, String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value < 0 ? 0 : value);
        editor.apply();
    }

    /**
     * Doubles are stored as raw long bits; a missing key returns 0.0 without reading or writing
     * anything.
     */
    public double getDouble(String name) {
        double defaultValue = 0.0;
        SharedPreferences sharedPreferences = prefs;
        if (!sharedPreferences.contains(name)) {
            return defaultValue;
        }

        try {
            // Decodes bits written with doubleToRawLongBits, as saveCredentials does for
            // user_balance; getLong throws ClassCastException when the entry has another type.
            return Double.longBitsToDouble(sharedPreferences
                    .getLong(name, Double.doubleToRawLongBits(defaultValue)));
        } catch (ClassCastException e) {
            // The value was stored as a float; rewrite it as double bits
            double legacy = sharedPreferences.getFloat(name, (float) defaultValue);

            // Writing the widened value back makes later reads take the getLong path; widening is
            // exact but shows float precision, e.g. 0.1f reads back as 0.10000000149011612.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(name, Double.doubleToRawLongBits(legacy));
            editor.apply();
            return legacy;
        }
    }

    public String getEmail() {
        return getUserEmail();
    }

    /** The panel's time zone as the last account load gave it. */
    public String getTimezone() {
        return prefs.getString("server_timezone", null);
    }

    /**
     * Reads through PrefsStorage, not prefs, so this comes from the store that saveCredentials
     * writes to.
     */
    public String getUserEmail() {
        return storage.getString("user_email");
    }

    /**
     * Prefers selected_node_id; otherwise takes the id out of the selected_node JSON and moves it
     * into the new keys.
     */
    public String getSelectedNodeId() {
        SharedPreferences sharedPreferences = prefs;

        String cachedKey = sharedPreferences.getString("selected_node_id", null);
        // A blank id such as "  " counts as absent and falls through to the JSON path.
        if (cachedKey != null && !StringsKt.isBlank(cachedKey)) {
            return cachedKey;
        }

        String nodeJson = sharedPreferences.getString("selected_node", null);
        String key = null;
        if (nodeJson != null) {
            // Bad JSON, or a JSON null that makes getId throw, is swallowed and leaves key null.
            try {
                key = ((Node) jsonCodec.fromJson(nodeJson, Node.class)).getId();
            } catch (Exception ignored) {
            }
        }
        if (key != null && !StringsKt.isBlank(key)) {
            Integer pkg = null;
            // -1 is the "no package" sentinel, both as the getInt default and as a stored value.
            if (sharedPreferences.contains("selected_node_package_sid")) {
                int id = sharedPreferences.getInt("selected_node_package_sid", -1);
                if (id != -1) {
                    pkg = id;
                }
            }
            // Stores the id under selected_node_id and removes selected_node, so the next call
            // returns at the first check.
            saveSelectedNode(key, pkg);
        }

        // Null or blank when no usable id exists; in that case nothing is written.
        return key;
    }

    /**
     * Always removes the selected_node JSON; a null argument removes its key rather than storing
     * anything.
     */
    public void saveSelectedNode(String selectedNodeId, Integer packageSid) {
        SharedPreferences.Editor editor = prefs.edit();
        if (selectedNodeId != null) {
            editor.putString("selected_node_id", selectedNodeId);
        } else {
            editor.remove("selected_node_id");
        }
        editor.remove("selected_node");
        if (packageSid != null) {
            editor.putInt("selected_node_package_sid", packageSid);
        } else {
            editor.remove("selected_node_package_sid");
        }
        editor.apply();
    }

    /**
     * Null when selected_package is absent or holds -1.
     */
    public Integer getSelectedPackageId() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences.contains("selected_package")) {
            int id = sharedPreferences.getInt("selected_package", -1);
            if (id != -1) {
                return id;
            }
        }
        return null;
    }

    public void clearSession() {
        // The generation bump and both wipes happen under lock, so a runIfAccountUnchanged call
        // holding an older generation throws instead of running.
        synchronized (lock) {
            generation++;

            // The credential store is cleared wholesale, while prefs loses only the keys listed
            // below, so settings such as tun_stack and tun_disallowed_packages remain.
            SharedPreferences preferences = storage.sharedPrefs;
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();

            // Clean up profile dependent settings
            SharedPreferences.Editor pEditor = prefs.edit();
            pEditor.remove("user_name");
            pEditor.remove("selected_node");
            pEditor.remove("selected_node_id");
            pEditor.remove("selected_node_package_sid");
            pEditor.remove("selected_package");
            pEditor.remove("user_balance");
            pEditor.remove("user_currency");
            pEditor.remove("affiliate_id");
            pEditor.remove("affiliate_visitors");
            pEditor.remove("affiliate_commission");
            pEditor.remove("active_tickets_count");
            pEditor.remove("pending_invoices_count");
            pEditor.remove("cached_user_packages");
            pEditor.remove("cached_products");
            pEditor.remove("cached_dynamic_rate_case_names");
            pEditor.remove("cached_dynamic_rate_cases");
            pEditor.remove("server_timezone");
            pEditor.apply();
        }
    }

    /**
     * Returns null when nothing is stored (cleanup pending, encryption failure or failed commit)
     * and Unit.INSTANCE once the credentials and profile fields are written.
     */
    public Object saveCredentials(String email, String password, LoginResponse remote) {
        AppPreferences sessionPrefs = this;
        sessionPrefs.getClass();
        SharedPreferences prefs = sessionPrefs.prefs;

        // getClass() serves as a null check: a null email or password throws NullPointerException
        // before anything is written.
        email.getClass();
        password.getClass();
        // With cleanup pending, null is returned and neither store is touched.
        if (sessionPrefs.isCleanupPending()) {
            Logger.warn("Account cleanup is pending");
            return null;
        }
        PrefsStorage sessionState = sessionPrefs.storage;
        Pair encrypted;
        try {
            // Both values are encrypted before either is written, each with its field name and the
            // encrypted:v1: prefix; any throw from encrypt returns null and writes nothing.
            encrypted = new Pair("encrypted:v1:".concat(sessionState.encrypt("user_email", email)),
                    "encrypted:v1:".concat(sessionState.encrypt("user_password", password)));
        } catch (Throwable encryptionError) {
            Log.w("V2RaySocks", "Android Keystore unavailable; credentials not stored: " + encryptionError.getMessage());
            return null;
        }
        // commit() instead of apply() gives a synchronous result; on false the profile fields
        // below are not written either.
        boolean saved = sessionState.sharedPrefs.edit().putString("user_email", (String) encrypted.getFirst()).putString("user_password", (String) encrypted.getSecond()).commit();
        if (!saved) {
            Logger.warn("Unable to persist credentials");
            return null;
        }

        // Profile fields are written only after the credentials commit; a null name, balance or
        // currency keeps the previously stored value.
        String userName = remote.getName();
        if (userName != null) {
            sessionPrefs.putString("user_name", userName);
        }
        Number balance = remote.getBalance();
        if (balance != null) {
            // The balance is stored as raw double bits, which getDouble("user_balance") decodes.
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
        // Unlike the name, a missing affiliate or id removes affiliate_id instead of keeping the
        // old value.
        SharedPreferences.Editor affiliateIdEditor = prefs.edit();
        if (affiliateId != null) {
            affiliateIdEditor.putInt("affiliate_id", affiliateId.intValue());
        } else {
            affiliateIdEditor.remove("affiliate_id");
        }
        affiliateIdEditor.apply();
        // A missing affiliate or visitor count stores 0, and putNonNegativeInt turns a negative
        // count into 0.
        Integer visitorCount = 0;
        AffiliateInfo visitorsAffiliate = remote.getAffiliate();
        if (visitorsAffiliate != null) {
            Integer v = visitorsAffiliate.getVisitors();
            if (v != null) {
                visitorCount = v;
            }
        }
        sessionPrefs.putNonNegativeInt(visitorCount.intValue(), "affiliate_visitors");

        double commission = 0.0d;
        AffiliateInfo commissionAffiliate = remote.getAffiliate();
        String commissionStr = null;
        if (commissionAffiliate != null) {
            commissionStr = commissionAffiliate.getBalance();
        }
        if (commissionStr != null) {
            Double parsed = null;
            try {
                if (StringsKt.toDoubleOrNull(commissionStr) != null) {
                    parsed = Double.parseDouble(commissionStr);
                }
            } catch (NumberFormatException e) {
            }
            if (parsed != null) {
                commission = parsed.doubleValue();
            }
        }
        // Always written, so a missing or unparsable commission resets the stored value to the
        // bits of 0.0.
        long commissionBits = Double.doubleToRawLongBits(commission);
        SharedPreferences.Editor commissionEditor = prefs.edit();
        commissionEditor.putLong("affiliate_commission", commissionBits);
        commissionEditor.apply();

        // All three counts come from the getClientDetail summary, and each falls back to 0 when
        // any step in the chain is null.
        Integer activeCount = 0;
        Tickets ticketsWrapper = remote.getClientDetail();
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
        Tickets unpaidWrapper = remote.getClientDetail();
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
        Tickets invoicesWrapper = remote.getClientDetail();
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
        // Stores pending tickets plus invoices, e.g. 2 and 3 give 5; a negative sum is stored as
        // 0.
        sessionPrefs.putNonNegativeInt(unpaidTickets.intValue() + pendingInvoices.intValue(), "pending_invoices_count");
        return Unit.INSTANCE;
    }

    /**
     * Holds lock while block runs, so a concurrent clearSession waits for it to finish; a changed
     * generation or a pending cleanup throws CancellationException and block is skipped.
     */
    public void runIfAccountUnchanged(long expectedGeneration, Function0<?> block) {
        synchronized (lock) {
            if (expectedGeneration != generation || isCleanupPending()) {
                throw new CancellationException("Account changed");
            }
            block.invoke();
        }
    }

    public boolean isCleanupPending() {
        // The in-memory flag is checked first; otherwise the persisted flag decides, with false
        // when it is absent.
        return cleanupPending || prefs.getBoolean("account_cleanup_pending", false);
    }

    /**
     * A missing key, bad JSON or a JSON null all give an empty map, never null.
     */
    public Map<String, String> getCachedDynamicRateCaseNames() {
        String casesJson = prefs.getString("cached_dynamic_rate_case_names", null);
        if (casesJson != null) {
            try {
                // The anonymous TypeToken subclass keeps the generic Map<String, String> type for
                // Gson.
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                Map value = (Map) jsonCodec.fromJson(casesJson, type);
                if (value != null) {
                    return value;
                }
            } catch (Exception ignored) {
            }
        }
        return MapsKt.emptyMap();
    }

    public String getTunStack() {
        String value = prefs.getString("tun_stack", "system");
        // Only the exact value "gvisor" is honoured; null or any other string gives "system".
        return (!Objects.equals(value, "system") && Objects.equals(value, "gvisor"))
                ? "gvisor"
                : "system";
    }

    /**
     * Entries are trimmed and empty ones dropped, so {" a ", ""} reads back as {"a"}; a missing
     * key returns the empty set.
     */
    public Set<String> getTunDisallowedPackages() {
        SharedPreferences sharedPreferences = prefs;
        Set set = Collections.emptySet();
        Set values = sharedPreferences.getStringSet("tun_disallowed_packages", set);
        if (values != null) {
            Iterable iterable = (Iterable) values;
            ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Object item : iterable) {
                trimmed.add(StringsKt.trim((String) item).toString());
            }
            ArrayList filtered = new ArrayList();
            for (Object item : trimmed) {
                if (((String) item).length() > 0) {
                    filtered.add(item);
                }
            }
            return CollectionsKt.toSet(filtered);
        }
        return set;
    }

    /**
     * Applies the same trimming and filtering as the getter before storing, so what is stored
     * already matches what is read back.
     */
    public void setTunDisallowedPackages(Set packages) {
        Iterable iterable = (Iterable) packages;
        ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object item : iterable) {
            trimmed.add(StringsKt.trim((String) item).toString());
        }
        ArrayList filtered = new ArrayList();
        for (Object item : trimmed) {
            if (((String) item).length() > 0) {
                filtered.add(item);
            }
        }
        Set normalized = CollectionsKt.toSet(filtered);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("tun_disallowed_packages", normalized);
        editor.apply();
    }
}
