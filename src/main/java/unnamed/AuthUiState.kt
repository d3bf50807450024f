/*
 * Immutable snapshots of the login and sign-up forms. Each field's error is null while the field
 * is fine. Edits go through copy(), which keeps every field not named. The event classes carry
 * one-off messages for the screen.
 */
package unnamed

/** The login form as the auth screen shows it. */
data class LoginUiState(
    @JvmField val email: String = "",
    @JvmField val password: String = "",
    @JvmField val emailError: ErrorMessage? = null,
    @JvmField val passwordError: ErrorMessage? = null,
    @JvmField val isLoading: Boolean = false,
)

/** The sign-up form as the auth screen shows it. */
data class RegisterUiState(
    @JvmField val firstName: String = "",
    @JvmField val lastName: String = "",
    @JvmField val email: String = "",
    @JvmField val password: String = "",
    @JvmField val confirmPassword: String = "",
    @JvmField val firstNameError: ErrorMessage? = null,
    @JvmField val lastNameError: ErrorMessage? = null,
    @JvmField val emailError: ErrorMessage? = null,
    @JvmField val passwordError: ErrorMessage? = null,
    @JvmField val confirmPasswordError: ErrorMessage? = null,
    @JvmField val isLoading: Boolean = false,
)

/** One-shot messages of the auth screen. */
data class ErrorEvent(val message: String)

/**
 * Same shape as ErrorEvent; only the type tells a warning from an error.
 */
data class WarningEvent(val message: String)
