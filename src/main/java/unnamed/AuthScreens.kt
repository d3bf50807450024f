package unnamed

import com.pelvadex.android.MainActivity
import com.pelvadex.android.R
import kotlinx.coroutines.flow.Flow

/**
 * The main window's root content (kind 1): the sign-in screens while no account is signed in, the
 * home once one is. The sign-in screens move between login, register and reset password.
 */
class ContentSetup(private val activity: Any, private val kind: Byte) : mm0 {
    override fun c(first: Any?, second: Any?): Any {
        val composer = first as fw
        val main = activity as MainActivity
        val route = composer.remember { ig1(LOGIN) } as ig1
        val screen = if (main.settingsHolder.getUserEmail() != null) HOME else route.value as Int
        val toLogin = xl0 { route.value = LOGIN; qy2.a }
        composer.Y(screen)
        when (screen) {
            LOGIN -> loginScreen(main, composer, xl0 { route.value = RESET; qy2.a }, xl0 { route.value = REGISTER; qy2.a })
            REGISTER -> registerScreen(main, composer, toLogin)
            RESET -> resetPasswordScreen(main, composer, toLogin)
            else -> homeScreen(composer)
        }
        composer.q(false)
        return qy2.a
    }

    companion object {
        const val LOGIN = 1
        const val REGISTER = 2
        const val RESET = 3
        const val HOME = 4
    }
}

fun loginScreen(main: MainActivity, composer: fw, onForgotPassword: xl0, onNavigateToRegister: xl0) {
    val viewModel = main.viewModel(AuthViewModel::class.java) as AuthViewModel
    val uiState = h53.a(viewModel.loginState, composer)
    val passwordVisible = composer.remember { ig1(false) } as ig1
    val focusManager = composer.remember { ri0(composer.view) } as ri0
    authScaffold(composer, viewModel.events, viewModel,
        AuthScreenContent(focusManager, viewModel, uiState, passwordVisible, onForgotPassword, onNavigateToRegister))
}

fun registerScreen(main: MainActivity, composer: fw, onNavigateToLogin: xl0) {
    val viewModel = main.viewModel(AuthViewModel::class.java) as AuthViewModel
    val uiState = h53.a(viewModel.signUpState, composer)
    val passwordVisible = composer.remember { ig1(false) } as ig1
    val confirmPasswordVisible = composer.remember { ig1(false) } as ig1
    val focusManager = composer.remember { ri0(composer.view) } as ri0
    authScaffold(composer, viewModel.events, viewModel,
        AuthScreenContent(focusManager, viewModel, uiState, passwordVisible, confirmPasswordVisible, onNavigateToLogin))
}

/** Reset password: back to login leaves the form as it is; after the mail is sent it goes back with the email. */
fun resetPasswordScreen(main: MainActivity, composer: fw, onBack: xl0) {
    val viewModel = main.viewModel(PolicyHandler::class.java) as PolicyHandler
    val uiState = h53.a(viewModel.state, composer)
    val focusManager = composer.remember { ri0(composer.view) } as ri0
    val emailError = (uiState.value as LoginState).emailError?.let { composer.context.getString(it.stringResId) }
    val onBackToLogin = im0 {
        val auth = main.viewModel(AuthViewModel::class.java) as AuthViewModel
        auth._loginState.value = auth._loginState.value.copy(email = it as String, emailError = null)
        onBack.invoke()
    }
    authScaffold(composer, viewModel.events, viewModel,
        AuthScreenContent(onBackToLogin, uiState, viewModel, emailError, focusManager, onBack))
}

/** The home's route; its content comes with the home screen. */
fun homeScreen(composer: fw) {
    xr2.b(composer.context.getString(R.string.home), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 65534)
}

/** A scaffold around an auth body, whose snackbar shows the view model's error and warning events. */
private fun authScaffold(composer: fw, events: Flow<Any>, key: Any, content: nm0) {
    val snackbarHostState = el0.J(composer)
    ds.o(composer, mm0 { _, continuation ->
        val collect: suspend () -> Unit = {
            events.collect { snackbarHostState.showSnackbar(if (it is ErrorEvent) it.message else (it as WarningEvent).message) }
        }
        @Suppress("UNCHECKED_CAST")
        (collect as Function1<Any?, Any?>).invoke(continuation)
    }, key)
    val snackbarHost = mm0 { c, _ ->
        (snackbarHostState.current.value as String?)?.let {
            xr2.b(it, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, c as fw, 0, 0, 65534)
        }
        qy2.a
    }
    ni0.b(null, null, null, p30.I(-1030318079, snackbarHost, composer), null, 0, 0L, 0L, null,
        p30.I(991464650, content, composer), composer, 805309488, 501)
}
