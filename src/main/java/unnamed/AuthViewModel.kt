/*
 * Keeps the login and sign-up form state in two StateFlows and checks the input locally before it
 * calls the repository. Each submission sets isLoading, launches a coroutine in viewModelScope and
 * clears isLoading when a result comes back. A successful login, or a sign-up followed by a login,
 * is passed to submit, which updates productCache and sessionManager. A failure is sent as an
 * ErrorEvent on events. At construction the class fills in a stored email and launches a startup
 * task.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvadex.android.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel(
    val repositoryBundle: RepositoryBundle,
    val authRepository: AuthRepository,
    val productCache: ProductCache,
    val sessionManager: ProxyConfig,
    appPrefs: AppPreferences
) : ViewModel() {

    var loginJob: Job? = null
    var signUpJob: Job? = null

    /**
     * The isLoading flag in this state blocks repeated submissions, because validateLogin returns
     * early while it is true.
     */
    val _loginState = MutableStateFlow(LoginUiState())
    val loginState = _loginState.asStateFlow()

    val _signUpState = MutableStateFlow(RegisterUiState())
    val signUpState = _signUpState.asStateFlow()

    /**
     * With no replay and no extra buffer, an ErrorEvent emitted while no collector is subscribed
     * is dropped, and emit suspends until any current subscribers take it.
     */
    val _events = MutableSharedFlow<Any>()
    val events = _events.asSharedFlow()

    init {
        // The email is filled in only when a non-blank value is stored, and the password is always
        // set to empty.
        appPrefs.getUserEmail()?.let { email ->
            if (!email.isBlank()) {
                _loginState.value = _loginState.value.copy(email = email, password = "")
            }
        }
        viewModelScope.launch(block = AuthStartupTask(this, null, 7))
    }

    suspend fun submit(response: LoginResponse) {
        val packages = response.packages
        val products = response.purchasableProducts?.products
        val dynamicRateCases = response.dynamicRateCases
        val serverTimezone = response.serverTimezone

        // Null lists and maps become empty ones, so the cache always receives collections, and
        // serverTimezone is passed through unchanged.
        productCache.updateState(packages ?: emptyList(), products ?: emptyList(), dynamicRateCases ?: emptyMap(), serverTimezone)
        // The cache is written even when values are null, but packages are applied only when the
        // response has them.
        packages?.let { sessionManager.applyPackages(it) }
    }

    fun validateLogin() {
        val state = _loginState.value

        if (state.isLoading) return

        // Both checks always run, so the email and password errors can show together.
        val emailError = ResultUtils.check(state.email)
        val passwordError = validatePassword(state.password)

        if (emailError != null || passwordError != null) {
            _loginState.value = state.copy(
                emailError = emailError,
                passwordError = passwordError
            )
            return
        }

        // The errors are cleared and isLoading is set before the launch, so a second tap before
        // the coroutine starts is ignored.
        _loginState.value = state.copy(emailError = null, passwordError = null, isLoading = true)
        loginJob = viewModelScope.launch(AuthErrorHandler(this, 2)) {
            when (val result = authRepository.login(state.email, state.password, true)) {
                is AuthResult.Success<*> -> submit(result.value as LoginResponse)
                is AuthResult.Failure -> _events.emit(ErrorEvent(result.message))
            }
            // This copies the current value, not the captured state, so fields edited during the
            // request are kept. It runs only when the when block finishes without throwing.
            _loginState.value = _loginState.value.copy(isLoading = false)
        }
    }

    fun validateSignUp() {
        val state = _signUpState.value

        if (state.isLoading) return

        val emailError = ResultUtils.check(state.email)

        val passwordError = validatePassword(state.password)
        val confirm = state.confirmPassword
        val password = state.password

        // The blank check comes first. With password "secret1", a confirmation of "" gives
        // confirm_password_required and "secret2" gives password_mismatch.
        val confirmError = when {
            confirm.isBlank() -> ErrorMessage(R.string.confirm_password_required)
            confirm != password -> ErrorMessage(R.string.password_mismatch)
            else -> null
        }

        val firstNameError = if (state.firstName.isBlank()) ErrorMessage(R.string.firstname_required) else null
        val lastNameError = if (state.lastName.isBlank()) ErrorMessage(R.string.lastname_required) else null

        if (emailError != null || passwordError != null || confirmError != null || firstNameError != null || lastNameError != null) {
            // All five fields are written, including nulls, so errors from an earlier attempt are
            // cleared.
            _signUpState.value = state.copy(
                emailError = emailError,
                passwordError = passwordError,
                confirmPasswordError = confirmError,
                firstNameError = firstNameError,
                lastNameError = lastNameError
            )
            return
        }

        _signUpState.value = state.copy(
            emailError = null, passwordError = null, confirmPasswordError = null,
            firstNameError = null, lastNameError = null, isLoading = true
        )
        signUpJob = viewModelScope.launch(AuthErrorHandler(this, 3)) {
            // A new account is signed in with the credentials it was created with.
            val result = authRepository.signup(state.email, state.password, state.firstName, state.lastName).let {
                // A signup Failure passes straight through. After a success, the login result
                // decides the outcome, so a failed login is reported like a failed signup.
                if (it is AuthResult.Success<*>) authRepository.login(state.email, state.password, true) else it
            }
            when (result) {
                is AuthResult.Success<*> -> submit(result.value as LoginResponse)
                is AuthResult.Failure -> _events.emit(ErrorEvent(result.message))
            }
            _signUpState.value = _signUpState.value.copy(isLoading = false)
        }
    }

    companion object {
        @JvmStatic
        fun validatePassword(password: String): ErrorMessage? {
            return when {
                // The blank case is tested first: "   " gives password_required, "abc12" (5
                // characters) gives password_too_short and "abcdef" gives null. Spaces count
                // toward the length.
                password.isBlank() -> ErrorMessage(R.string.password_required)
                password.length < 6 -> ErrorMessage(R.string.password_too_short)
                else -> null
            }
        }
    }
}
