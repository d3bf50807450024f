/*
 * Drives the main activity under Robolectric against the test panel server, reading the window as
 * text through Screen and acting on it by the labels it shows. Each test builds the activity with
 * start, which runs the lifecycle and then waits until the printed screen stops changing. Every
 * act call settles again, so assertions see the screen after background work and the main looper
 * have run. The fixture's preferences and server share the app's application context, so values
 * saved or read here are the ones the activity itself uses.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.pelvadex.android.vpn.SiuVpnService
import com.pelvadex.android.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Built per test instance, so each test gets a fresh server holding this one account, whose
     * password is the one the login tests type.
     */
    private val panel = PanelFixture().also {
        it.server.addAccount("ann@example.com", "secret1", "Ann", "Lee")
        // The sign-in screens never reach the VPN, so its service is not there to bind.
        shadowOf(it.context as Application).declareComponentUnbindable(ComponentName(it.context, SiuVpnService::class.java))
    }
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reads the controller on each use, so after recreate it gives the new activity instance
     * rather than the destroyed one.
     */
    private val activity get() = controller.get()

    @After
    fun tearDown() = panel.close()

    /**
     * A null intent builds the activity as a plain launch would; setup drives it through create,
     * start and resume before the screen is settled.
     */
    private fun start(intent: Intent? = null): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        Screen.settle(activity)
        return activity
    }

    private fun screen() = Screen.text(activity)

    private fun act(vararg actions: String) = actions.forEach { Screen.act(activity, it) }

    /**
     * Compares whole trimmed lines, so a label matches only a line that is exactly it: "(Log in)"
     * does not match "(Log in) (disabled)".
     */
    private fun shows(text: String) = screen().lines().any { it.trim() == text }

    @Test
    fun theWindowOpensOnLoginSignedOutAndOnTheHomeSignedIn() {
        start()
        // The printed screen is the assertion message, so a failure shows what the window held.
        assertTrue(screen(), shows("[Email: ]") && shows("(Log in)") && !shows("(Log out)"))
        // Credentials saved behind the activity's back show only after recreation, so the start
        // screen is chosen when the activity is created.
        panel.preferences.saveCredentials("ann@example.com", "secret1", LoginResponse())
        controller.recreate()
        Screen.settle(activity)
        assertTrue(screen(), shows("(Log out)") && !shows("(Log in)"))
    }

    @Test
    fun logInChecksTheFormShowsTheRefusalAndMovesHome() {
        start()
        act("tap Log in")
        assertTrue(screen(), shows("Please enter your email") && shows("Please enter your password"))
        // The empty submit showed both field errors at once; with the password filled, only the
        // malformed email is still reported.
        act("type Email = ann@", "type Password = secret1", "tap Log in")
        assertTrue(screen(), shows("Please enter a valid email address") && !shows("Please enter your password"))
        // Screen prints masked fields as bullets, so the typed value appears only while the toggle
        // is on.
        act("tap Show password")
        assertTrue(screen(), shows("[Password: secret1]") && shows("[x] Show password"))

        act("type Email = ann@example.com", "type Password = wrong1", "tap Log in")
        assertTrue(screen(), shows("Incorrect email or password"))
        act("type Password = secret1", "tap Log in")
        assertTrue(screen(), shows("(Log out)"))
        assertEquals("ann@example.com", panel.preferences.getUserEmail())
        // After a successful login the password is kept in preferences under this key.
        assertEquals("secret1", panel.preferences.storage.getString("user_password"))
    }

    @Test
    fun anAccountWhoseDataIsInvalidIsRefusedAtLoginAndNothingIsKept() {
        val bob = panel.server.addAccount("bob@example.com", "secret2", "Bob", "Ray")
        @Suppress("UNCHECKED_CAST")
        (panel.server.addPackage(bob, 1, "Basic")["node"] as List<MutableMap<String, Any>>)[0].remove("address")
        start()
        act("type Email = bob@example.com", "type Password = secret2", "tap Log in")
        assertTrue(screen(), shows("Network error: Missing node endpoint") && shows("(Log in)"))
        // Nothing of the refused login is stored.
        assertEquals(null, panel.preferences.getUserEmail())
        // Valid data logs in.
        panel.server.addPackage(panel.server.account("ann@example.com"), 2, "Basic")
        act("type Email = ann@example.com", "type Password = secret1", "tap Log in")
        assertTrue(screen(), shows("(Log out)"))
    }

    @Test
    fun signUpChecksItsFieldsAndSignsTheNewAccountIn() {
        start()
        // The login form's fields are used again for the sign-up form: none hands on its old text.
        act("type Email = kim.park@example.org", "tap Sign up")
        // Both fields are empty, so the email typed on the login form is not carried over.
        assertTrue(screen(), shows("[Confirm password: ]") && shows("[Email: ]"))
        act("type First name = Bob", "type Email = bob@example.com", "type Password = secret2",
            "type Confirm password = secret3", "tap Sign up")
        // Several field errors show together: the missing last name and the mismatched
        // confirmation.
        assertTrue(screen(), shows("Please enter your last name") && shows("Passwords do not match"))
        act("type Last name = Ray", "type Email = ann@example.com", "type Confirm password = secret2", "tap Sign up")
        // The server refuses the taken email and the form stays, its button still offered.
        assertTrue(screen(), shows("An account with this email already exists") && shows("(Sign up)"))
        act("type Email = bob@example.com", "tap Sign up")
        assertTrue(screen(), shows("(Log out)"))
        // The server holds the new account with the last name from the form, so every field was
        // sent.
        assertEquals("Ray", panel.server.account("bob@example.com").lastName)
        assertEquals("bob@example.com", panel.preferences.getUserEmail())
    }

    @Test
    fun resetPasswordChecksTheEmailSendsAndGoesBack() {
        start()
        // Back from the reset form returns to login.
        act("tap Forgot password?", "tap Back")
        assertTrue(screen(), shows("(Log in)"))

        act("tap Forgot password?", "type Email = ann", "tap Send reset email")
        assertTrue(screen(), shows("Please enter a valid email address"))
        // Only the next request fails, so the retry below on the same form succeeds.
        panel.server.failNextRequest(503)
        act("type Email = ann@example.com", "tap Send reset email")
        assertTrue(screen(), shows("Network request failed (HTTP 503)") && shows("(Send reset email)"))
        act("tap Send reset email")
        assertTrue(screen(), shows("Check your email") && shows("ann@example.com"))
        act("tap Back to login")
        // Going back to login carries the reset email into the login form's field.
        assertTrue(screen(), shows("[Email: ann@example.com]") && shows("(Log in)"))
    }

    @Test
    fun theTilesStartRequestReachesThePendingRequestAndSurvivesRecreation() {
        // Builds the tile's start intent with the action and extra the activity reads.
        fun request(id: Long) = Intent(panel.context, MainActivity::class.java)
            .setAction("com.pelvadex.android.action.REQUEST_VPN_START")
            .putExtra("com.pelvadex.android.extra.VPN_START_REQUEST_ID", id)
        // The pending request id held in the activity's state flow; 0 means no request is pending.
        fun pending() = (activity.vpnStartState.primary as ConfigStateFlow<*>).value

        start(request(41))
        assertEquals(41L, pending())
        // A newer request delivered to the running activity replaces the pending one.
        controller.newIntent(request(42))
        assertEquals(42L, pending())
        controller.recreate()
        // Recreation restores both the pending id and the session id from saved state.
        assertEquals(42L, pending())
        assertEquals(42L, activity.vpnStartState.sessionId)
        // An intent without the tile's action leaves the pending request alone.
        controller.newIntent(Intent(Intent.ACTION_VIEW))
        assertEquals(42L, pending())
        // A request without its id gets a positive one of its own; one already taken is dropped.
        controller.newIntent(request(0))
        val own = pending() as Long
        assertTrue(own > 42L)
        // With 42 as the session's id, a repeated request with 42 counts as already taken, so the
        // pending id stays the self-assigned one.
        activity.vpnStartState.sessionId = 42L
        controller.newIntent(request(42))
        assertEquals(own, pending())

        // Saved values that are not positive mean no request.
        val saved = android.os.Bundle().apply {
            putLong("pending_tile_vpn_start_request", -5L)
            putLong("last_tile_vpn_start_request", -7L)
        }
        // A fresh activity is created from a bundle holding negative saved ids, without being
        // resumed.
        controller = Robolectric.buildActivity(MainActivity::class.java).create(saved)
        assertEquals(0L, pending())
        assertEquals(0L, activity.vpnStartState.sessionId)
    }
}
