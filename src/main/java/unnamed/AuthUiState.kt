package unnamed

/** The login form as the auth screen shows it. */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val emailError: ErrorMessage? = null,
    val passwordError: ErrorMessage? = null,
    val isLoading: Boolean = false,
)

/** The sign-up form as the auth screen shows it. */
data class RegisterUiState(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val firstNameError: ErrorMessage? = null,
    val lastNameError: ErrorMessage? = null,
    val emailError: ErrorMessage? = null,
    val passwordError: ErrorMessage? = null,
    val confirmPasswordError: ErrorMessage? = null,
    val isLoading: Boolean = false,
)

/** One-shot messages of the auth screen. */
data class ErrorEvent(val message: String)

data class WarningEvent(val message: String)
