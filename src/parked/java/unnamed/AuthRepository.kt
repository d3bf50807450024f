package unnamed

import android.content.Context
import com.pelvadex.android.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class AuthRepository(
    private val api: ApiDeclaration,
    private val session: AppPreferences,
    private val environment: RemoteConfigManager,
    private val context: Context,
) {

    suspend fun login(email: String, password: String, remember: Boolean): Any {
        if (session.isCleanupPending()) return AuthFailure("Account cleanup is pending")
        val accountGeneration = session.generation
        return try {
            val response = api.login(
                environment.getCurrentConfig().baseUrl,
                "login",
                email,
                password
            )
            if (response.a.c()) {
                val body = response.b
                if (body != null && body.success) {
                    withContext(s70.a) {
                    }
                    if (remember) {
                        session.runIfAccountUnchanged(accountGeneration) {
                            session.saveCredentials(email, password, body)
                        }
                    }
                    AuthSuccess(body)
                } else {
                    val message = body?.message
                    val apiCode = body?.code
                    AuthFailure(
                        message = ApiErrorMessages.getLocalizedMessage(
                            context, message, apiCode, R.string.login_failed
                        ),
                        isCredentialFailure = ApiErrorMessages.resolveKey(message, apiCode) == "auth.invalid_credentials"
                    )
                }
            } else {
                AuthFailure(
                    message = context.getString(
                        R.string.network_request_failed,
                        response.a.g
                    ),
                    statusCode = response.a.g,
                    isCredentialFailure = response.a.g == 401
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(context, "Login", e)
        }
    }

    suspend fun signup(
        username: String, email: String, password: String, siteUrl: String
    ): Any {
        return try {
            val response =
                api.signup(environment.getCurrentConfig().baseUrl, "signup", username, email, password, siteUrl)
            if (response.a.c()) {
                val body = response.b
                if (body != null && body.success) {
                    AuthSuccess(body)
                } else {
                    val message = body?.message
                    val apiCode = body?.code
                    AuthFailure(
                        message = ApiErrorMessages.getLocalizedMessage(
                            context, message, apiCode,
                            R.string.register_failed
                        )
                    )
                }
            } else {
                AuthFailure(
                    message = context.getString(
                        R.string.network_request_failed,
                        response.a.g
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(context, "Signup", e)
        }
    }

    suspend fun resetPassword(siteUrl: String): Any {
        return try {
            val response =
                api.resetPassword(environment.getCurrentConfig().baseUrl, "resetpassword", siteUrl)
            if (response.a.c()) {
                val body = response.b
                if (body != null && body.success) {
                    AuthSuccess(body)
                } else {
                    val message = body?.message
                    val apiCode = body?.code
                    AuthFailure(
                        message = ApiErrorMessages.getLocalizedMessage(
                            context, message, apiCode,
                            R.string.send_failed
                        )
                    )
                }
            } else {
                AuthFailure(
                    message = context.getString(
                        R.string.network_request_failed,
                        response.a.g
                    )
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handleError(context, "Reset password", e)
        }
    }

    suspend fun getAutoAuth(siteUrl: String): Any {
        val email = session.getUserEmail()
        val password = session.store.getString("user_password")
        if (email.isNullOrBlank() || password.isNullOrBlank()) {
            return AuthFailure(context.getString(R.string.session_expired_relogin))
        }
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
            val separator = if ('?' in base) '&' else '?'
            "$base${separator}language=$siteLanguage$suffix"
        }
        return try {
            val response =
                api.getAutoAuthRequest(
                    environment.getCurrentConfig().baseUrl, "getautoauth", email, password,
                    effectiveSiteUrl
                )
            if (response.a.c()) {
                val body = response.b
                if (body != null && body.success) {
                    AuthSuccess(body)
                } else {
                    AuthFailure(
                        ApiErrorMessages.getLocalizedMessage(
                            context, body?.message, body?.code,
                            R.string.unknown_error
                        )
                    )
                }
            } else {
                AuthFailure(
                    context.getString(
                        R.string.network_request_failed,
                        response.a.g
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
        val LANGUAGE_PATTERN = Regex("(^|[?&])language=")
    }
}
