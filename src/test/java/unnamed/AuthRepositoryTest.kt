/*
 * Tests the auth repository's password reset, auto-login links, session clearing and request
 * headers against the in-memory panel fixture under Robolectric. Before each test the remote
 * config is loaded, one account is registered, and only then is the repository built from the
 * fixture. The fixture is closed after each test.
 */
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
        // Loaded before the repository is created, so the site language and user agent checked
        // below can come from the fixture's config.
        panel.remoteConfig.loadConfig()
        panel.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        auth = panel.authRepository()
    }

    @After
    fun tearDown() = panel.close()

    private fun string(id: Int, vararg args: Any) = panel.context.getString(id, *args)

    @Test
    fun resetPasswordSendsTheMail() = runBlocking<Unit> {
        val sent = auth.resetPassword("ann@example.com") as AuthResult.Success<*>
        assertEquals("If the email exists, a password reset email has been sent", (sent.value as LoginResponse).message)
        assertEquals(listOf("ann@example.com"), panel.server.resetMails)
    }

    @Test
    fun autoAuthNeedsSavedCredentialsAndAddsTheSiteLanguage() = runBlocking<Unit> {
        // No login has saved credentials yet, so the call fails with the re-login message and
        // builds no link.
        val expired = auth.getAutoAuth("submitticket.php") as AuthResult.Failure
        assertEquals(string(R.string.session_expired_relogin), expired.message)

        auth.login("ann@example.com", "secret1", true)
        val link = (auth.getAutoAuth("submitticket.php") as AuthResult.Success<*>).value as Payload
        assertTrue(link.url!!.startsWith(panel.server.origin() + "dologin.php?token="))
        // The goto target is URL-encoded, so submitticket.php with ?language=english appended
        // becomes submitticket.php%3Flanguage%3Denglish.
        assertTrue(link.url!!.endsWith("&goto=submitticket.php%3Flanguage%3Denglish"))
    }

    @Test
    fun logoutClearsTheSessionAndDropsWritesOfTheOldAccount() = runBlocking<Unit> {
        auth.login("ann@example.com", "secret1", true)
        // This generation is taken before the session is cleared. Afterwards it no longer matches,
        // so runIfAccountUnchanged throws CancellationException and skips its block.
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
        // Each recorded request is the action name followed by the User-Agent it carried, and only
        // one has been sent so far.
        assertEquals(listOf("login", "Pelvadex/1.0 (Android)"), panel.server.requests.single().toList())

        // The tab in the password makes the login fail before any request goes out, so the count
        // stays at one.
        assertTrue(auth.login("ann@example.com", "sec\tret1", false) is AuthResult.Failure)
        assertEquals(1, panel.server.requests.size)
    }
}
