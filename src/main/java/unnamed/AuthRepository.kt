/*
 * Wraps the account endpoints (login, signup, password reset and auto-auth) in suspend calls that
 * each send an action name to the current remote config's base URL and turn the HTTP outcome into
 * an AuthResult. Every call has the same shape. An HTTP error becomes a localized network failure.
 * A 2xx body that is null or not successful gets its message from ErrorMessageMapper. Any other
 * exception goes to handleError, while coroutine cancellation is rethrown. fetchAccount and
 * getAutoAuth reuse the email and password kept in session storage, and fail at once with a
 * session-expired message when either is blank.
 */
package unnamed

import android.content.Context
import com.pelvadex.android.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthRepository(
    private val api: ApiDeclaration,
    @JvmField val session: AppPreferences,
    private val environment: RemoteConfigManager,
    private val context: Context,
) {

    /**
     * Returns Success with the login body, or Failure with isCredentialFailure set for an HTTP 401
     * or when the body's code and message resolve to the invalid-credentials key, so callers can
     * tell a rejected password from a transient error.
     */
    suspend fun login(email: String, password: String, remember: Boolean): Any {
        // Refuses before any request is sent while cleanup is pending, so nothing is sent or saved
        // in that state.
        if (session.isCleanupPending()) return AuthResult.Failure("Account cleanup is pending")
        // The generation is read before the network round trip and handed to runIfAccountUnchanged
        // below, so the save is tied to the account as it stood when this login began.
        val accountGeneration = session.generation
        return try {
            val response = api.login(
                environment.getCurrentConfig().baseUrl,
                "login",
                email,
                password
            )
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    // This runs before the credentials are saved and before Success is built, so
                    // an exception thrown here skips the save and reaches the catch-all below.
                    withContext(Dispatchers.Default) {
                        // The account's packages, products and rate rules are checked; a failed check refuses the login.
                        SuspendTaskRunner(body, null, 0).invokeSuspend(Unit)
                    }
                    if (remember) {
                        session.runIfAccountUnchanged(accountGeneration) {
                            session.saveCredentials(email, password, body)
                        }
                    }
                    AuthResult.Success(body)
                } else {
                    val message = body?.message
                    val apiCode = body?.code
                    AuthResult.Failure(
                        message = ErrorMessageMapper.getLocalizedMessage(
                            context, apiCode, message, R.string.login_failed
                        ),
                        isCredentialFailure = ErrorMessageMapper.resolveKey(apiCode, message) == "auth.invalid_credentials"
                    )
                }
            } else {
                AuthResult.Failure(
                    message = context.getString(
                        R.string.network_request_failed,
                        response.code()
                    ),
                    statusCode = response.code(),
                    isCredentialFailure = response.code() == 401
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine propagates instead of being
            // reported as a login failure by the catch-all below.
            throw e
        } catch (e: Exception) {
            // Whatever handleError returns is this method's result.
            handleError(context, "Login", e)
        }
    }

    /**
     * Follows the login flow without the cleanup check, the credential saving or the
     * credential-failure flag, and uses register_failed as the mapper's default message.
     */
    suspend fun signup(
        email: String, password: String, firstName: String, lastName: String
    ): Any {
        return try {
            val response =
                api.signup(environment.getCurrentConfig().baseUrl, "signup", email, password, firstName, lastName)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    AuthResult.Success(body)
                } else {
                    val message = body?.message
                    val apiCode = body?.code
                    AuthResult.Failure(
                        message = ErrorMessageMapper.getLocalizedMessage(
                            context, apiCode, message,
                            R.string.register_failed
                        )
                    )
                }
            } else {
                AuthResult.Failure(
                    message = context.getString(
                        R.string.network_request_failed,
                        response.code()
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(context, "Signup", e)
        }
    }

    /**
     * Sends the given siteUrl with the resetpassword action, and uses send_failed as the default
     * message for a refused request.
     */
    suspend fun resetPassword(siteUrl: String): Any {
        return try {
            val response =
                api.resetPassword(environment.getCurrentConfig().baseUrl, "resetpassword", siteUrl)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    AuthResult.Success(body)
                } else {
                    val message = body?.message
                    val apiCode = body?.code
                    AuthResult.Failure(
                        message = ErrorMessageMapper.getLocalizedMessage(
                            context, apiCode, message,
                            R.string.send_failed
                        )
                    )
                }
            } else {
                AuthResult.Failure(
                    message = context.getString(
                        R.string.network_request_failed,
                        response.code()
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(context, "Reset password", e)
        }
    }

    /**
     * The signed-in account as the panel has it now: a login with the stored credentials, which
     * stores the profile again. A refused login is not worth retrying; a failed request is.
     */
    suspend fun fetchAccount(): LoadResult {
        val email = session.getUserEmail()
        val password = session.storage.getString("user_password")
        if (email.isNullOrBlank() || password.isNullOrBlank()) {
            return LoadResult.Failure(context.getString(R.string.session_expired_relogin), false)
        }
        // Logs in again with remember set, so a success saves the credentials and profile again.
        // For example, an HTTP 401 gives isCredentialFailure true and so a failure that is not
        // retried, while an HTTP 500 gives a retryable one. Any other result type is reported as a
        // retryable unknown error.
        return when (val result = login(email, password, true)) {
            is AuthResult.Success<*> -> LoadResult.Success(FreshAccount(result.value as LoginResponse))
            is AuthResult.Failure -> LoadResult.Failure(result.message, !result.isCredentialFailure)
            else -> LoadResult.Failure(context.getString(R.string.unknown_error), true)
        }
    }

    suspend fun getAutoAuth(siteUrl: String): Any {
        val email = session.getUserEmail()
        val password = session.storage.getString("user_password")
        if (email.isNullOrBlank() || password.isNullOrBlank()) {
            return AuthResult.Failure(context.getString(R.string.session_expired_relogin))
        }
        // Picks the first LanguageTable entry whose codes contain the locale's language or whose
        // tags contain its full tag, both lowercased with hyphens turned into underscores. A pt-BR
        // locale compares "pt" and "pt_br". With no match, the site language is "english".
        val preferredLocale = LanguageTable.localeOf(context.resources.configuration)
        val preferredLanguage = preferredLocale.language.trim().lowercase().replace('-', '_')
        val preferredTag = preferredLocale.toLanguageTag().trim().lowercase().replace('-', '_')
        val siteLanguage = LanguageTable.entries.firstOrNull { language ->
            preferredLanguage in language.languageCodes || preferredTag in language.languageTags
        }?.siteLanguage ?: "english"
        // Appends the resolved site language unless the URL is blank or already carries one.
        val effectiveSiteUrl = siteUrl.takeIf { value ->
            value.isBlank() || LANGUAGE_PATTERN.containsMatchIn(value)
        } ?: siteUrl.substringBefore('#').let { base ->
            val suffix = siteUrl.substring(base.length)
            // The parameter goes before any fragment and joins an existing query with '&'. For
            // example, "/page?a=1#top" becomes "/page?a=1&language=<site>#top", while "/page"
            // becomes "/page?language=<site>".
            val separator = if ('?' in base) '&' else '?'
            "$base${separator}language=$siteLanguage$suffix"
        }
        return try {
            val response =
                api.getAutoAuthRequest(
                    environment.getCurrentConfig().baseUrl, "getautoauth", email, password,
                    effectiveSiteUrl
                )
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    AuthResult.Success(body)
                } else {
                    AuthResult.Failure(
                        ErrorMessageMapper.getLocalizedMessage(
                            context, body?.code, body?.message,
                            R.string.unknown_error
                        )
                    )
                }
            } else {
                AuthResult.Failure(
                    context.getString(
                        R.string.network_request_failed,
                        response.code()
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(context, "Get auto auth", e)
        }
    }

    companion object {
        /**
         * Matches language= only at the start or right after ? or &, so a parameter such as
         * xlanguage= does not count as one already present; the fragment is searched as well.
         */
        val LANGUAGE_PATTERN = Regex("(^|[?&])language=")
    }
}
