/*
 * Each class is one function object whose kind byte selects its behavior, so a single class serves
 * several fields or buttons. Field edits write the text into the matching form state and clear
 * that field's error in the same update. Submit actions clear focus first, then ask AuthViewModel
 * or ResetPasswordViewModel to validate or send. The content lambdas look up their text in the
 * composer's context and draw it.
 */
package unnamed

import com.pelvadex.android.R
import kotlinx.coroutines.flow.update

// The small lambdas the auth screens' body names: field edits, keyboard actions, buttons, error
// texts and the password-visibility toggles.

/** Buttons of the reset-password screen: 9 goes back to login with the email, 10 sends the reset. */
class ActionLambda(private val first: Any, private val second: Any, private val kind: Byte) : () -> Any? {
    /**
     * Kind 9 reads the current LoginState from the holder in second and passes its email to first.
     * Every other kind, not only 10, clears focus and sends the reset. The casts must match the
     * kind, or they throw ClassCastException.
     */
    override fun invoke(): Any {
        when (kind.toInt()) {
            9 -> (first as (Any?) -> Any?).invoke(((second as ig1).value as LoginState).email)
            else -> {
                (first as ri0).clearFocus()
                (second as ResetPasswordViewModel).sendReset()
            }
        }
        return Unit
    }
}

/** The reset-password field's done action: sends the reset. */
class PolicyCallback(private val focusManager: ri0, private val viewModel: ResetPasswordViewModel, private val kind: Byte) : (Any?) -> Any? {
    /**
     * The action's argument and kind are ignored. Focus is cleared before the reset is sent, the
     * same order as ActionLambda's send path.
     */
    override fun invoke(value: Any?): Any {
        focusManager.clearFocus()
        viewModel.sendReset()
        return Unit
    }
}

/** A field's edit: login email 0 and password 1; sign-up confirmation 4, names 5 and 6, email 7, password 8. */
class ViewModelLambda(private val viewModel: AuthViewModel, private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any {
        // The value must be a String; anything else throws here.
        val text = value as String
        // Each edit clears only its own field's error, so errors on other fields stay until they
        // are edited or validated again. Every kind not listed, 8 included, edits the sign-up
        // password. StateFlow.update retries if the state changed meanwhile, so concurrent edits
        // are not lost.
        when (kind.toInt()) {
            0 -> viewModel._loginState.update { it.copy(email = text, emailError = null) }
            1 -> viewModel._loginState.update { it.copy(password = text, passwordError = null) }
            4 -> viewModel._signUpState.update { it.copy(confirmPassword = text, confirmPasswordError = null) }
            5 -> viewModel._signUpState.update { it.copy(firstName = text, firstNameError = null) }
            6 -> viewModel._signUpState.update { it.copy(lastName = text, lastNameError = null) }
            7 -> viewModel._signUpState.update { it.copy(email = text, emailError = null) }
            else -> viewModel._signUpState.update { it.copy(password = text, passwordError = null) }
        }
        return Unit
    }
}

/** A field's next action: focus moves to the next field. */
class NavigateLambda(private val focusManager: ri0, private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any {
        // The action's argument is ignored.
        focusManager.moveFocusDown()
        return Unit
    }
}

/** The last field's done action: 0 logs in, 1 signs up. */
class SignUpLambda(private val focusManager: ri0, private val viewModel: AuthViewModel, private val kind: Byte) : (Any?) -> Any? {
    /**
     * Hands off to LoginLambda with the same kind, so the keyboard's done action and the button
     * behave the same.
     */
    override fun invoke(value: Any?): Any = LoginLambda(focusManager, viewModel, kind).invoke()
}

/** The submit button: 0 logs in, 1 signs up. */
class LoginLambda(private val focusManager: ri0, private val viewModel: AuthViewModel, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any {
        focusManager.clearFocus()
        // Only kind 0 logs in; any other value signs up.
        if (kind.toInt() == 0) viewModel.validateLogin() else viewModel.validateSignUp()
        return Unit
    }
}

/** A field's error text. */
class ErrorContentLambda(private val error: ErrorMessage, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        // The message's args are spread in as format arguments, so their number and order must
        // match the placeholders in stringResId.
        EmailErrorContent(composer.context.getString(error.stringResId, *error.args.toTypedArray()), kind).invoke(composer, second)
        return Unit
    }
}

/** An error text given as a string. */
class EmailErrorContent(private val text: String, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        xr2.b(text, null, (composer.k(os.a) as ns).a, 0L, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(fy2.a) as dy2).k, composer, 0, 0, 65530)
        return Unit
    }
}

/** A password field's visibility toggle. */
class TrailingIconLambda(private val visible: ig1, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        // The toggle writes its new value back into the holder it reads from, so the visibility
        // state lives in visible, not in the toggle.
        Buttons.iconToggle(visible.value as Boolean, { visible.value = it }, composer.context.getString(R.string.show_password), composer)
        return Unit
    }
}

/** The fixed contents of the auth screens: a text, or an icon when [icon] names one. */
class StaticContent(private val text: Int, private val icon: String? = null) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        // A non-null icon takes precedence: the text resource is then never looked up.
        if (icon != null) pu0.a(vu0(icon), null, xd1.a, 0L, composer, 48, 4)
        else xr2.b(composer.context.getString(text), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 65534)
        return Unit
    }
}
