/*
 * Drives the login and sign-up view model the way its screen would. Each test writes the form
 * state directly, calls a validate method, then pumps the Robolectric main looper until loading
 * ends. One-shot error events are gathered by a collector on the main dispatcher. It starts in
 * setUp and is cancelled in tearDown before the fixture closes, so each test can compare the whole
 * event list. The fixture holds one account with one package and one matching product, so a
 * successful login can be checked against the product cache and the session manager.
 */
package unnamed

import android.os.Looper
import com.pelvadex.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {
    private val panel = PanelFixture()
    private val events = mutableListOf<Any>()
    /**
     * Dispatchers.Main is the Robolectric main looper here, so collected events arrive only when
     * that looper is idled.
     */
    private val collector = CoroutineScope(Dispatchers.Main)
    private lateinit var viewModel: AuthViewModel
    private lateinit var uuid: String

    @Before
    fun setUp() = runBlocking<Unit> {
        panel.remoteConfig.loadConfig()
        val ann = panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        uuid = panel.server.addPackage(ann, 7, "Basic")["uuid"] as String
        panel.server.products.add(mapOf("id" to "12", "name" to "Basic", "description" to "", "group" to "", "module" to ""))
        viewModel = panel.authViewModel()
        // The collector only starts when the looper is idled just after, so events emitted later
        // reach it.
        collector.launch { viewModel.events.collect { events.add(it) } }
        idle()
    }

    @After
    fun tearDown() {
        collector.cancel()
        panel.close()
    }

    private fun string(id: Int, vararg args: Any) = panel.context.getString(id, *args)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls because the login and sign-up work finishes outside the test thread. Every 10 ms it
     * drains the main looper, and it stops once loading is false or after 10 seconds. The do-while
     * always runs one round, so work that has not yet set loading is still pumped once.
     */
    private fun awaitIdle(loading: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(10)
            idle()
        } while (loading() && System.currentTimeMillis() < end)
    }

    private fun logIn(email: String, password: String) {
        // Copies the current state so that only email and password change, keeping any errors or
        // loading flag already set.
        viewModel._loginState.value = viewModel._loginState.value.copy(email = email, password = password)
        viewModel.validateLogin()
        awaitIdle { viewModel.loginState.value.isLoading }
    }

    @Test
    fun loginChecksTheFormAndKeepsTheAccountOnSuccess() {
        // An empty email and a five-character password are both refused locally, so no request
        // reaches the server.
        logIn("", "abc12")
        assertEquals(R.string.email_required, viewModel.loginState.value.emailError!!.stringResId)
        assertEquals(R.string.password_too_short, viewModel.loginState.value.passwordError!!.stringResId)
        assertTrue(panel.server.requests.isEmpty())

        // A second tap while the login runs starts no second request.
        viewModel._loginState.value = viewModel._loginState.value.copy(email = "ann@example.com", password = "secret1")
        // This call starts the login. The one inside logIn comes while it is still loading and
        // starts nothing, which the single login request below shows.
        viewModel.validateLogin()
        logIn("ann@example.com", "secret1")
        assertEquals(listOf("login"), panel.server.requests.map { it[0] })
        assertNull(viewModel.loginState.value.emailError)
        assertEquals("ann@example.com", panel.preferences.getUserEmail())
        val productCache = viewModel.productCache
        assertEquals(listOf(7), productCache.cache.packages.map { it.sid })
        assertEquals(listOf("12"), productCache.cache.products.map { it.id })
        assertEquals(listOf(uuid), viewModel.sessionManager.packages.value.map { it.uuid })
        // What is read back from storage equals the in-memory cache, so the login also persisted
        // the packages and products.
        assertEquals(productCache.cache, productCache.readCachedState())
        assertTrue(events.isEmpty())
    }

    @Test
    fun loginFailuresAreShownAndKeepNothing() {
        logIn("ann@example.com", "wrong1")
        // The first login fails on the wrong password. The injected 503 then fails the second,
        // giving two error events in that order and storing no session.
        panel.server.failNextRequest(503)
        logIn("ann@example.com", "secret1")

        assertEquals(
            listOf(ErrorEvent(string(R.string.msg_auth_invalid_credentials)), ErrorEvent(string(R.string.network_request_failed, 503))),
            events
        )
        assertNull(panel.preferences.getUserEmail())
        assertTrue(viewModel.productCache.cache.packages.isEmpty())
    }

    @Test
    fun signUpChecksEveryFieldAndReportsATakenEmail() {
        // The passwords secret2 and secret3 give only the mismatch error, since the password
        // itself is long enough. The empty first and last names are each flagged.
        viewModel._signUpState.value = RegisterUiState(email = "bob@", password = "secret2", confirmPassword = "secret3")
        viewModel.validateSignUp()
        val refused = viewModel.signUpState.value
        assertEquals(
            listOf(R.string.email_invalid, null, R.string.password_mismatch, R.string.firstname_required, R.string.lastname_required),
            listOf(refused.emailError, refused.passwordError, refused.confirmPasswordError, refused.firstNameError, refused.lastNameError).map { it?.stringResId }
        )
        assertTrue(panel.server.requests.isEmpty())

        // Positional arguments are first name, last name, email, password and confirmation, and
        // this email already has an account.
        viewModel._signUpState.value = RegisterUiState("Bob", "Ray", "ann@example.com", "secret2", "secret2")
        viewModel.validateSignUp()
        awaitIdle { viewModel.signUpState.value.isLoading }
        assertEquals(listOf(ErrorEvent(string(R.string.msg_signup_email_already_exists))), events)

        viewModel._signUpState.value = viewModel.signUpState.value.copy(email = "bob@example.com")
        // The second call comes while the first is still loading and starts nothing. The server
        // log then holds the earlier refused signup, this signup, and the login that follows a
        // successful signup. The event count stays at one.
        viewModel.validateSignUp()
        viewModel.validateSignUp()
        awaitIdle { viewModel.signUpState.value.isLoading }
        assertEquals("Bob", panel.server.account("bob@example.com").firstName)
        assertEquals(listOf("signup", "signup", "login"), panel.server.requests.map { it[0] })
        assertEquals(1, events.size)
    }
}
