/*
 * AuthResult is what panel API calls yield. Success carries the typed payload, and Failure carries
 * a message ready to show. handleError logs a thrown exception and turns it into such a Failure.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.pelvadex.android.R

/** What a panel API call gives: its payload, or a message to show. */
sealed class AuthResult {
    /**
     * T is not part of AuthResult's type, so a when over AuthResult sees Success<*> and must cast
     * value back.
     */
    data class Success<T>(val value: T) : AuthResult()

    /**
     * statusCode stays null when no HTTP answer was received, as with handleError.
     */
    data class Failure(
        val message: String,
        val statusCode: Int? = null,
        val isCredentialFailure: Boolean = false,
    ) : AuthResult()

    object Loading : AuthResult()
}

/** A request that threw: logged, and shown as a network error with its reason. */
fun handleError(context: Context, operation: String, e: Exception): AuthResult.Failure {
    Log.w("V2RaySocks", "$operation failed", e)
    // The exception's message fills the string's placeholder, or its class's simple name when the
    // message is null.
    return AuthResult.Failure(context.getString(R.string.network_error, e.message ?: e.javaClass.simpleName))
}
