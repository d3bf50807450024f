/*
 * Turns a server error code and/or message text into a localized string. resolveKey maps the code
 * to an internal key and, when the code is null, blank or pass-through, falls back to an exact
 * message match and then to a prefix match. getLocalizedMessage looks the key up in the
 * key-to-resource map and otherwise falls back to the raw message or a caller-supplied resource.
 * All tables are built once in the static initializer and only read afterwards.
 */
package unnamed;

import android.content.Context;

import com.pelvadex.android.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public abstract class ErrorMessageMapper {
    public static final Map<String, Integer> codeResourceMap;
    public static final Map<String, String> errorCodeToKey;
    public static final Set<String> passThroughCodes;
    public static final Map<String, String> messageToKey;
    public static final List<Pair> messagePrefixes;

    /**
     * Result order: the resource string for a resolved key that has a resource, else the fallback
     * resource when the raw message is null or blank, else the raw message unchanged. Example:
     * error "INVALID_CREDENTIALS" resolves to "auth.invalid_credentials" and returns the text of
     * msg_auth_invalid_credentials whatever the message says.
     */
    public static String getLocalizedMessage(Context context, String error, String message, int fallbackResId) {
        Integer num;
        String resolveKey = resolveKey(error, message);
        if (resolveKey != null) {
            num = (Integer) ErrorMessageMapper.codeResourceMap.get(resolveKey);
        } else {
            num = null;
        }
        if (num != null) {
            String string = context.getString(num.intValue());
            return string;
        }
        if (message == null || StringsKt.isBlank(message)) {
            String string2 = context.getString(fallbackResId);
            return string2;
        }
        return message;
    }

    /**
     * Returns an internal key or null. A non-blank code that is neither mapped nor pass-through
     * yields null even when the message would match, so an unknown code suppresses message
     * matching. Example: "INVALID_EMAIL" is pass-through, so message "Invalid email format" gives
     * "signup.invalid_email_format".
     */
    public static String resolveKey(String errorCode, String message) {
        if (errorCode != null && !StringsKt.isBlank(errorCode)) {
            String key = (String) ErrorMessageMapper.errorCodeToKey.get(errorCode);
            if (key != null) {
                return key;
            }
            if (!ErrorMessageMapper.passThroughCodes.contains(errorCode)) {
                return null;
            }
        }
        // Reached with a null or blank code, or with a pass-through code.
        if (message != null && !StringsKt.isBlank(message)) {
            String key = (String) ErrorMessageMapper.messageToKey.get(message);
            if (key != null) {
                return key;
            }
            // Fall back to the first known prefix the message starts with
            Iterator it = ErrorMessageMapper.messagePrefixes.iterator();
            Pair messageEntry = null;
            while (it.hasNext()) {
                Pair next = (Pair) it.next();
                // Case-sensitive, because ignoreCase is false; list order decides which prefix
                // wins. Example: "Registration failed: timeout" matches the first entry and gives
                // "signup.failed".
                if (StringsKt.startsWith(message, (String) next.getFirst(), false)) {
                    messageEntry = next;
                    break;
                }
            }
            if (messageEntry != null) {
                return (String) messageEntry.getSecond();
            }
            return null;
        }
        return null;
    }

    static {
        // Every key produced by the other three tables has an entry here, including keys reachable
        // only through message matching such as "signup.success".
        Map<String, Integer> resourceIds = MapsKt.mapOf(new Pair("auth.invalid_credentials", R.string.msg_auth_invalid_credentials), new Pair("request.invalid_action", R.string.msg_request_invalid_action), new Pair("signup.missing_required_fields", R.string.msg_signup_missing_required_fields), new Pair("signup.invalid_email_format", R.string.msg_signup_invalid_email_format), new Pair("signup.email_already_exists", R.string.msg_signup_email_already_exists), new Pair("signup.success", R.string.msg_signup_success), new Pair("signup.failed", R.string.msg_signup_failed), new Pair("products.get_failed", R.string.msg_products_get_failed), new Pair("autoauth.client_not_found", R.string.msg_autoauth_client_not_found), new Pair("autoauth.token_create_failed", R.string.msg_autoauth_token_create_failed), new Pair("reset_password.email_required", R.string.msg_reset_password_email_required), new Pair("reset_password.invalid_email", R.string.msg_reset_password_invalid_email), new Pair("reset_password.email_sent", R.string.msg_reset_password_email_sent), new Pair("reset_password.email_sent_if_exists", R.string.msg_reset_password_email_sent_if_exists), new Pair("reset_password.failed", R.string.msg_reset_password_failed));
        codeResourceMap = resourceIds;
        // Only these five codes map straight to a key.
        Map<String, String> errorCodes = MapsKt.mapOf(new Pair("INVALID_CREDENTIALS", "auth.invalid_credentials"), new Pair("INVALID_ACTION", "request.invalid_action"), new Pair("EMAIL_ALREADY_EXISTS", "signup.email_already_exists"), new Pair("CLIENT_NOT_FOUND", "autoauth.client_not_found"), new Pair("AUTOAUTH_CREATE_FAILED", "autoauth.token_create_failed"));
        errorCodeToKey = errorCodes;
        // Codes with no key of their own that still let the message text be matched.
        passThroughCodes = SetsKt.setOf(new String[]{"MISSING_REQUIRED_FIELDS", "INVALID_EMAIL"});
        // Exact, case-sensitive message text to key; checked before the prefix list.
        messageToKey = MapsKt.mapOf(new Pair("Email or Password Invalid", "auth.invalid_credentials"), new Pair("Invalid action or action not specified", "request.invalid_action"), new Pair("Missing required fields: firstname, lastname, email, password", "signup.missing_required_fields"), new Pair("Invalid email format", "signup.invalid_email_format"), new Pair("Email address already exists", "signup.email_already_exists"), new Pair("Client registered successfully", "signup.success"), new Pair("Registration failed", "signup.failed"), new Pair("Failed to get products", "products.get_failed"), new Pair("Client ID not found for this user", "autoauth.client_not_found"), new Pair("Failed to create auto auth token", "autoauth.token_create_failed"), new Pair("Please provide an email address", "reset_password.email_required"), new Pair("Please provide a valid email address", "reset_password.invalid_email"), new Pair("Password reset email has been sent", "reset_password.email_sent"), new Pair("If the email exists, a password reset email has been sent", "reset_password.email_sent_if_exists"), new Pair("Failed to reset password", "reset_password.failed"));
        messagePrefixes = CollectionsKt.listOf(new Pair[]{new Pair("Registration failed:", "signup.failed"), new Pair("Failed to get products:", "products.get_failed"), new Pair("Failed to create auto auth:", "autoauth.token_create_failed"), new Pair("Failed to reset password:", "reset_password.failed")});
    }
}
