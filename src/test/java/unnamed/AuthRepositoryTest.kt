package unnamed

import com.pelvadex.android.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val panel = PanelFixture()
    private lateinit var auth: AuthRepository

    @Before
    fun setUp() = runBlocking<Unit> {
        panel.remoteConfig.loadConfig()
        panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        auth = panel.authRepository()
    }

    @After
    fun tearDown() = panel.close()

    private fun string(id: Int, vararg args: Any) = panel.context.getString(id, *args)

    @Test
    fun loginSavesRememberedCredentialsOnlyOnSuccess() = runBlocking<Unit> {
        val wrong = auth.login("ann@example.com", "nope", true) as AuthResult.Failure
        assertEquals(string(R.string.msg_auth_invalid_credentials), wrong.message)
        assertTrue(wrong.isCredentialFailure)
        assertNull(panel.preferences.getUserEmail())

        assertTrue(auth.login("ann@example.com", "secret1", false) is AuthResult.Success<*>)
        assertNull(panel.preferences.getUserEmail())

        val success = auth.login("ann@example.com", "secret1", true) as AuthResult.Success<*>
        assertEquals("Ann Lee", (success.value as LoginResponse).name)
        assertEquals("ann@example.com", panel.preferences.getUserEmail())
        assertTrue(panel.preferences.storage.sharedPrefs.getString("user_password", "")!!.startsWith("encrypted:v1:"))
        assertEquals("Ann Lee", panel.preferences.prefs.getString("user_name", null))
    }

    @Test
    fun anHttpErrorIsShownWithItsStatusCode() = runBlocking<Unit> {
        panel.server.failNextRequest(503)
        val failure = auth.login("ann@example.com", "secret1", true) as AuthResult.Failure
        assertEquals(string(R.string.network_request_failed, 503), failure.message)
        assertEquals(503, failure.statusCode)
        assertFalse(failure.isCredentialFailure)
    }

    @Test
    fun signupCreatesTheAccountAndRefusesATakenEmail() = runBlocking<Unit> {
        assertTrue(auth.signup("bob@example.com", "secret2", "Bob", "Ray") is AuthResult.Success<*>)
        assertEquals("Bob", panel.server.account("bob@example.com").firstName)

        val taken = auth.signup("ann@example.com", "secret2", "Ann", "Other") as AuthResult.Failure
        assertEquals(string(R.string.msg_signup_email_already_exists), taken.message)
    }

    @Test
    fun resetPasswordSendsTheMail() = runBlocking<Unit> {
        val sent = auth.resetPassword("ann@example.com") as AuthResult.Success<*>
        assertEquals("If the email exists, a password reset email has been sent", (sent.value as LoginResponse).message)
        assertEquals(listOf("ann@example.com"), panel.server.resetMails)
    }

    @Test
    fun autoAuthNeedsSavedCredentialsAndAddsTheSiteLanguage() = runBlocking<Unit> {
        val expired = auth.getAutoAuth("submitticket.php") as AuthResult.Failure
        assertEquals(string(R.string.session_expired_relogin), expired.message)

        auth.login("ann@example.com", "secret1", true)
        val link = (auth.getAutoAuth("submitticket.php") as AuthResult.Success<*>).value as Payload
        assertTrue(link.url!!.startsWith(panel.server.origin() + "dologin.php?token="))
        assertTrue(link.url!!.endsWith("&goto=submitticket.php%3Flanguage%3Denglish"))
    }

    @Test
    fun logoutClearsTheSessionAndDropsWritesOfTheOldAccount() = runBlocking<Unit> {
        auth.login("ann@example.com", "secret1", true)
        val generation = panel.preferences.generation

        panel.preferences.clearSession()

        assertNull(panel.preferences.getUserEmail())
        assertNull(panel.preferences.prefs.getString("user_name", null))
        var ran = false
        assertThrows(CancellationException::class.java) {
            panel.preferences.runIfAccountUnchanged(generation) { ran = true }
        }
        assertFalse(ran)
    }

    @Test
    fun requestsCarryTheConfiguredUserAgentAndControlCharactersAreNotSent() = runBlocking<Unit> {
        auth.login("ann@example.com", "secret1", false)
        assertEquals(listOf("login", "Pelvadex/1.0 (Android)"), panel.server.requests.single().toList())

        assertTrue(auth.login("ann@example.com", "sec\tret1", false) is AuthResult.Failure)
        assertEquals(1, panel.server.requests.size)
    }
}
