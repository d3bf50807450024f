/*
 * Checks an email field for the sign-in forms, giving a string-resource error or null.
 */
package unnamed

import android.util.Patterns
import com.pelvadex.android.R

object ResultUtils {
    /** The error to show for an email address, or null when it is usable. */
    @JvmStatic
    fun check(email: String): ErrorMessage? = when {
        email.isBlank() -> ErrorMessage(R.string.email_required)
        // Surrounding spaces are trimmed before matching.
        !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> ErrorMessage(R.string.email_invalid)
        else -> null
    }
}
