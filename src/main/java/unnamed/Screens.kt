/*
 * Builds the app's screens by hand on a composer: ContentSetup keeps the current route in
 * remembered state and picks a screen function for it, handing each screen a back action or an
 * opener per route. Each screen gets its view model from the activity, reads state flows, starts
 * effects that run again only when their key changes, and passes lambdas to a scaffold call for
 * its bars, snackbar and body. Several view models' page events share pageEvent, which opens a URL
 * or shows a snackbar. Connecting runs through connection, which gates on a lock and the VPN
 * permission.
 */
package unnamed

import com.pelvadex.android.MainActivity
import com.pelvadex.android.R
import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import java.time.format.DateTimeFormatter
import androidx.lifecycle.viewModelScope
import kotlin.math.roundToInt
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The main window's root content (kind 1): the sign-in screens while no account is signed in, the
 * home and the screens it opens once one is. Back, on the screen or the device, returns to the
 * screen a screen was opened from.
 */
class ContentSetup(private val activity: Any, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        val main = activity as MainActivity
        // Remembered across recompositions and starting at LOGIN, so a sign-in flips it below.
        val route = composer.remember { ig1(LOGIN) } as ig1
        val signedIn = main.preferences.getUserEmail() != null
        // Signing in or out starts over at the home or the login; after a sign-out, the sign-in
        // screens start from a new view model, with nothing typed before the sign-in.
        if (signedIn != (route.value as Int >= HOME)) {
            if (!signedIn) main.clearViewModel(AuthViewModel::class.java)
            route.value = if (signedIn) HOME else LOGIN
        }
        // Read once per composition, so the back lambda below returns from this screen, not a
        // later one.
        val screen = route.value as Int
        // Every route at or above HOME counts as signed in and returns to HOME, every other to
        // LOGIN. Example: HELP (8) goes back to HOME, REGISTER (2) to LOGIN.
        val back = { route.value = if (screen >= HOME) HOME else LOGIN }
        // The two root screens set no back handler.
        main.onBack = if (screen == LOGIN || screen == HOME) null else back
        // Gives, per route, a lambda that switches to it; nothing changes until that lambda is
        // invoked.
        val open = { to: Int -> { route.value = to } }
        composer.Y(screen)
        // The node cards' tag images load through the activity's loader.
        composer.provide(RendererLocals.rendererKey, main.tagImageLoader) {
            when (screen) {
                // Login is a root screen, so it gets openers for reset and register instead of a
                // back action.
                LOGIN -> loginScreen(main, composer, open(RESET), open(REGISTER))
                REGISTER -> registerScreen(main, composer, back)
                RESET -> resetPasswordScreen(main, composer, back)
                SEARCH -> searchScreen(main, composer, back)
                PLANS -> plansScreen(main, composer, back)
                USAGE -> usageLogScreen(main, composer, back)
                HELP -> helpScreen(main, composer, back)
                USER_CENTER -> userCenterScreen(main, composer, back)
                else -> homeScreen(main, composer, open)
            }
        }
        composer.q(false)
        return Unit
    }

    companion object {
        const val LOGIN = 1
        const val REGISTER = 2
        const val RESET = 3
        /**
         * ContentSetup treats every value from HOME up as a signed-in screen, so sign-in screens
         * must stay below 4 and signed-in ones at or above it.
         */
        const val HOME = 4
        const val SEARCH = 5
        const val PLANS = 6
        const val USAGE = 7
        const val HELP = 8
        const val USER_CENTER = 9
    }
}

fun loginScreen(main: MainActivity, composer: fw, onForgotPassword: () -> Any?, onNavigateToRegister: () -> Any?) {
    // Login and register share one AuthViewModel, reading loginState and signUpState of it.
    val viewModel = main.viewModel(AuthViewModel::class.java) as AuthViewModel
    val uiState = h53.a(viewModel.loginState, composer)
    // The password's visibility is held in this composition, not in the view model.
    val passwordVisible = composer.remember { ig1(false) } as ig1
    val focusManager = composer.remember { ri0(composer.view) } as ri0
    authScaffold(composer, viewModel.events, viewModel,
        AuthScreenContent(focusManager, viewModel, uiState, passwordVisible, onForgotPassword, onNavigateToRegister))
}

fun registerScreen(main: MainActivity, composer: fw, onNavigateToLogin: () -> Any?) {
    val viewModel = main.viewModel(AuthViewModel::class.java) as AuthViewModel
    val uiState = h53.a(viewModel.signUpState, composer)
    val passwordVisible = composer.remember { ig1(false) } as ig1
    // Each of the two password fields has its own visibility flag.
    val confirmPasswordVisible = composer.remember { ig1(false) } as ig1
    val focusManager = composer.remember { ri0(composer.view) } as ri0
    authScaffold(composer, viewModel.events, viewModel,
        AuthScreenContent(focusManager, viewModel, uiState, passwordVisible, confirmPasswordVisible, onNavigateToLogin))
}

/** Reset password: back to login leaves the form as it is; after the mail is sent it goes back with the email. */
fun resetPasswordScreen(main: MainActivity, composer: fw, onBack: () -> Any?) {
    val viewModel = main.viewModel(ResetPasswordViewModel::class.java) as ResetPasswordViewModel
    val uiState = h53.a(viewModel.state, composer)
    val focusManager = composer.remember { ri0(composer.view) } as ri0
    // The state holds a string resource, resolved here; no error gives null.
    val emailError = (uiState.value as LoginState).emailError?.let { composer.context.getString(it.stringResId) }
    // The address replaces the login form's email and clears its email error before going back, so
    // the login shows no stale error for it.
    val onBackToLogin = { address: Any? ->
        val auth = main.viewModel(AuthViewModel::class.java) as AuthViewModel
        auth._loginState.value = auth._loginState.value.copy(email = address as String, emailError = null)
        onBack.invoke()
    }
    authScaffold(composer, viewModel.events, viewModel,
        AuthScreenContent(onBackToLogin, uiState, viewModel, emailError, focusManager, onBack))
}

/**
 * The home: the account screen in a scaffold whose top shows the home's message and whose
 * snackbar shows its events; the account loads each time the home shows for an account.
 */
fun homeScreen(main: MainActivity, composer: fw, open: (Int) -> () -> Any?) {
    // The same HomeViewModel the usage log and user center read, so all three show one package and
    // account.
    val viewModel = main.viewModel(HomeViewModel::class.java) as HomeViewModel
    val uiState = h53.a(viewModel.connection.uiState, composer)
    // A finished logout composes again, and the sign-in screens show.
    h53.a(viewModel.repositoryBundle.stateSource, composer)
    val isLoading = composer.remember { BooleanState(false) } as BooleanState
    val refreshStep = composer.remember { IntState(0) } as IntState
    val showBanner = composer.remember { ig1(false) } as ig1
    // The email is read once when first remembered; the load effect below is keyed on it.
    val userEmail = composer.remember { ig1(main.preferences.getUserEmail()) } as ig1
    val toaster = composer.remember { Toaster(main) } as Toaster
    val snackbarHostState = el0.J(composer)
    // Keyed on the email: recomposition alone does not reload; only a change of key runs the load
    // again.
    composer.effect(userEmail.value) { viewModel.load() }
    composer.effect(viewModel) {
        // Both loops live in one scope, so leaving the composition stops them together.
        coroutineScope {
            // Launched beside the event collection, so neither waits on the other.
            launch { for (effect in viewModel.effects) snackbarHostState.showSnackbar(effectText(main, effect)) }
            viewModel.events.collect { pageEvent(main, snackbarHostState, it) }
        }
    }
    val refreshes = (uiState.value as HomeUiState).refreshSuccessCount
    // Keyed on the count of successful refreshes, so each new success starts the delayed-loading
    // task once.
    composer.effect(refreshes) { DelayedLoadingContinuation(refreshes, refreshStep, isLoading) }
    // The top bar: the home's message, and the screens the home opens.
    val message = { c: Any?, _: Any? ->
        val bar = c as fw
        (uiState.value as HomeUiState).errorMessage?.let { bar.text(main.getString(it.stringResId, *it.args.toTypedArray())) }
        bar.button(main.getString(R.string.user_center)) { open(ContentSetup.USER_CENTER).invoke() }
        bar.button(main.getString(R.string.plans)) { open(ContentSetup.PLANS).invoke() }
        bar.button(main.getString(R.string.usage_log)) { open(ContentSetup.USAGE).invoke() }
        HelpContent.showHelpButton(open(ContentSetup.HELP), bar, 0)
        Unit
    }
    val snackbarHost = snackbarContent(snackbarHostState)
    // The search route's opener fills the search slot; an empty lambda fills the next one.
    val content = AccountScreenContent(viewModel, uiState, main, toaster, open(ContentSetup.SEARCH), {}, isLoading, showBanner, userEmail)
    // Built during composition, so its remembered permission state and result launcher belong to
    // the home.
    val connect = connection(main, viewModel, composer)
    // The tile's start request that reached the activity starts the VPN once, and is consumed.
    val requestId = h53.a(main.vpnStartState.stateFlow as ConfigStateFlow<*>, composer).value as Long
    val consume = composer.remember {
        VpnStateHandler(1, main, MainActivity::class.java, "consumeVpnStartRequest", "consumeVpnStartRequest(J)V", 0, 7)
    } as VpnStateHandler
    composer.effect(requestId) {
        // The handler runs first with the consume callback, whatever the VPN's state.
        SingBoxStateHandler(requestId, viewModel, consume, null, 0).invokeSuspend(Unit)
        // The VPN then starts only for a real request while fully disconnected; a request arriving
        // while connecting, connected or paused starts nothing.
        if (requestId != 0L && viewModel.vpnController.stateFlow.value.connectionState == SingBoxConnectionState.DISCONNECTED) connect()
    }
    // The connect bar, the snackbar host and the body go in as lambdas with fixed integer keys;
    // the snackbar's and body's keys and the two trailing numbers match authScaffold's.
    ni0.b(null, p30.I(-82266113, message, composer), p30.I(-1234567, connectBar(main, viewModel, composer, connect), composer),
        p30.I(-1030318079, snackbarHost, composer), null, 0, 0L, 0L, null, p30.I(991464650, content, composer), composer, 805309488, 501)
}

/**
 * The home's bottom bar: the VPN's state, and the button that connects (asking for the VPN
 * permission first) or disconnects.
 */
private fun connectBar(main: MainActivity, viewModel: HomeViewModel, composer: fw, connect: () -> Unit): (Any?, Any?) -> Any? {
    val runtime = h53.a(viewModel.vpnController.stateFlow, composer)
    val onMode = composer.remember {
        VpnStateHandler(1, viewModel, HomeViewModel::class.java, "setMode", "setMode(Lunnamed/ProxyMode;)V", 0, 3)
    } as VpnStateHandler
    val home = h53.a(viewModel.connection.uiState, composer)
    return { c: Any?, _: Any? ->
        val bar = c as fw
        // Read inside the lambda, so the bar shows the state current when it is drawn, not when it
        // was built.
        val homeState = home.value as HomeUiState
        bar.section(main.getString(R.string.mode)) {
            // One row per MODES entry: its icon, its label and a toggle that is on for the current
            // mode.
            for ((mode, label, icon) in MODES) {
                oc2.a(oc2.N(icon, bar), main.getString(label), xd1.a, null, null, 1f, null, bar, 0, 0)
                // Choosing the mode already active does nothing, so setMode is not called again.
                bar.toggle(main.getString(label), homeState.proxyMode == mode) { if (homeState.proxyMode != mode) onMode.invoke(mode) }
            }
        }
        val state = (runtime.value as SingBoxRuntimeState).connectionState
        bar.section(main.getString(stateText(state))) {
            // Only DISCONNECTED counts as idle; in every other state, CONNECTING and PAUSED
            // included, the button disconnects.
            val idle = state == SingBoxConnectionState.DISCONNECTED
            // The button is enabled in every state but DISCONNECTING.
            bar.button(main.getString(if (idle) R.string.connect else R.string.disconnect), state != SingBoxConnectionState.DISCONNECTING) {
                if (!idle) viewModel.connection.disconnect()
                else connect()
            }
        }
        Unit
    }
}

/**
 * The connect: unless one runs, the VPN permission is asked for, and the VPN starts once it is
 * granted; the system's answer is checked again before it is handed on (kind 7).
 */
private fun connection(main: MainActivity, viewModel: HomeViewModel, composer: fw): () -> Unit {
    val permissionPending = composer.remember { BooleanState(false) } as BooleanState
    val onPermission = composer.remember {
        VpnStateHandler(1, viewModel, HomeViewModel::class.java, "onVpnPermission", "onVpnPermission(Z)V", 0, 4)
    } as VpnStateHandler
    val permissionCallback = composer.remember { BooleanState(onPermission) } as BooleanState
    // VpnService.prepare returns null once the app holds the VPN permission, so this checks the
    // grant itself instead of relying on the launcher's result.
    val granted = { VpnService.prepare(main) == null }
    val vpn = Vpn.remember(ResultContract(), { result ->
        viewModel.viewModelScope.launch { ConfigUpdateCoroutine(granted, result, permissionPending, permissionCallback, null, 7).invoke() }
        Unit
    }, composer)
    // Only when acquire returns true does the permission flow start; otherwise the tap does
    // nothing.
    return { if (viewModel.connection.connectLock.acquire()) ActionRunner2(main, vpn, permissionPending, permissionCallback, 1.toByte()).invoke() }
}

/**
 * The toggles appear in the bar in this order.
 */
private val MODES = listOf(
    Triple(ProxyMode.SMART, R.string.mode_smart, R.drawable.ic_mode_smart),
    Triple(ProxyMode.GLOBAL, R.string.mode_global, R.drawable.ic_mode_global),
    Triple(ProxyMode.PROXY, R.string.mode_proxy, R.drawable.ic_mode_proxy),
    Triple(ProxyMode.DIRECT, R.string.mode_direct, R.drawable.ic_mode_direct),
)

/**
 * Every state not listed, DISCONNECTED included, falls to the disconnected text.
 */
private fun stateText(state: SingBoxConnectionState) = when (state) {
    SingBoxConnectionState.CONNECTING -> R.string.qs_tile_state_connecting
    SingBoxConnectionState.CONNECTED -> R.string.qs_tile_state_connected
    SingBoxConnectionState.DISCONNECTING -> R.string.qs_tile_state_disconnecting
    SingBoxConnectionState.PAUSED -> R.string.state_paused
    else -> R.string.qs_tile_state_disconnected
}

/**
 * ShowError carries text shown as it is; Message carries a resource resolved here.
 */
private fun effectText(main: MainActivity, effect: UiEffect) = when (effect) {
    is UiEffect.ShowError -> effect.error
    is UiEffect.Message -> main.getString(effect.resId)
}

/** Compose's LaunchedEffect for a Kotlin block: it runs while the composition holds it, again when [key] changes. */
internal fun fw.effect(key: Any?, block: suspend () -> Unit) = ds.o(this, { _: Any?, continuation: Any? ->
    @Suppress("UNCHECKED_CAST")
    (block as Function1<Any?, Any?>).invoke(continuation)
}, key)

/**
 * The node search: the selected package's nodes as cards, kept as the query matches their name,
 * country (also by its name) or tag, the manual latency test of those shown with the chosen
 * method, and the choice of one.
 */
fun searchScreen(main: MainActivity, composer: fw, onBack: () -> Any?) {
    val viewModel = main.viewModel(SearchViewModel::class.java) as SearchViewModel
    // Read as a plain value each composition; the flow's changes recompose the screen.
    val state = h53.a(viewModel.searchStateHolder, composer).value as LatencyUiState
    // The latency method is read again each time the screen opens, as the home may have changed it.
    composer.effect(viewModel) { coroutineScope { SearchLoadTask(viewModel, null, 1).invoke(this) } }
    val home = home(composer)
    val homeState = h53.a(home.connection.uiState, composer).value as HomeUiState
    // The same node handler the home uses, so a choice here is saved as a choice there would be.
    val onNode = composer.nodeHandler(home)
    val content = { _: Any?, c: Any?, _: Any? ->
        val screen = c as fw
        screen.section(main.getString(R.string.search_nodes)) {
            dq1.a(state.query, { viewModel.updateSearchQuery(it as String) }, xd1.a, true, null,
                ComposableLambda(-41, false, StaticContent(R.string.search_hint)), null, null, null, null, false, null, null, null, true,
                0, 0, null, null, screen, 0, 0, 0)
            // Disabled when the query keeps no nodes; the label names the method in the state, and
            // only the nodes shown are tested.
            screen.button(main.getString(R.string.test_latency, main.getString(methodLabel(state.latencyMethod))), state.filteredNodes.isNotEmpty()) {
                viewModel.testLatency(state.filteredNodes)
            }
            if (state.filteredNodes.isEmpty()) screen.text(main.getString(R.string.no_nodes_found))
            for (node in state.filteredNodes) {
                // Choosing a node selects it as the home does, and returns there.
                screen.nodeCard(node, homeState, node.id == homeState.selectedNode?.id, state.nodeLatencies[node.id], state.latencyMethod) {
                    onNode.invoke(node)
                    onBack.invoke()
                }
                // A node in the map with a null value timed out; a node missing from the map was
                // not tested, so only the first gets the timeout line.
                if (node.id in state.nodeLatencies && state.nodeLatencies[node.id] == null) {
                    screen.text(main.getString(R.string.node_timeout, node.name))
                }
            }
            screen.button(main.getString(R.string.back)) { onBack.invoke() }
        }
        Unit
    }
    ni0.b(null, null, null, null, null, 0, 0L, 0L, null, p30.I(-42, content, composer), composer, 0, 0)
}

/** The plans: the products the panel offers as selectable rows with their prices; choosing one opens its order page. */
fun plansScreen(main: MainActivity, composer: fw, onBack: () -> Any?) {
    val viewModel = main.viewModel(PlansViewModel::class.java) as PlansViewModel
    val uiState = h53.a(viewModel.uiState, composer)
    val snackbarHostState = el0.J(composer)
    composer.effect(viewModel) {
        // Events are collected only after the load returns; the effect runs once per view model.
        viewModel.load()
        viewModel.events.collect { pageEvent(main, snackbarHostState, it) }
    }
    val content = { _: Any?, c: Any?, _: Any? ->
        val screen = c as fw
        val state = uiState.value as ServerState
        screen.section(main.getString(R.string.plans)) {
            state.errorMessage?.let { screen.text(it) }
            // The empty message waits for loading to end, so an empty list during a load shows
            // nothing.
            if (state.products.isEmpty() && !state.isLoading) screen.text(main.getString(R.string.no_products))
            val rows = TimelineItemContent(state.products, viewModel, uiState, 1.toByte())
            // One row builder serves every product, invoked once per index with a new scope.
            for (index in state.products.indices) rows.invoke(TimelineItemScope(), index, screen, 0)
            screen.button(main.getString(R.string.back)) { onBack.invoke() }
        }
        Unit
    }
    ni0.b(null, null, null, p30.I(-43, snackbarContent(snackbarHostState), composer), null, 0, 0L, 0L, null, p30.I(-44, content, composer),
        composer, 0, 0)
}

/** The usage log of the selected package: time in the device's zone, node, bytes in and out, and the rate. */
fun usageLogScreen(main: MainActivity, composer: fw, onBack: () -> Any?) {
    // The home's view model, so the log is that of the package the home has selected.
    val viewModel = main.viewModel(HomeViewModel::class.java) as HomeViewModel
    val uiState = h53.a(viewModel.connection.uiState, composer)
    // Remembered, so the pattern is parsed once rather than on every recomposition.
    val formatter = composer.remember { DateTimeFormatter.ofPattern("MM-dd HH:mm") } as DateTimeFormatter
    val content = { _: Any?, c: Any?, _: Any? ->
        val screen = c as fw
        val log = (uiState.value as HomeUiState).selectedPackage?.usageLog.orEmpty()
        screen.section(main.getString(R.string.usage_log)) {
            screen.text(main.getString(if (log.isEmpty()) R.string.no_usage else R.string.usage_header))
            val rows = TimelineItemContent(log, log, formatter, 0.toByte())
            for (index in log.indices) rows.invoke(TimelineItemScope(), index, screen, 0)
            screen.button(main.getString(R.string.back)) { onBack.invoke() }
        }
        Unit
    }
    ni0.b(null, null, null, null, null, 0, 0L, 0L, null, p30.I(-45, content, composer), composer, 0, 0)
}

/**
 * The user center: the account as the home holds it (avatar, name, tickets, invoices, balance,
 * commission), its pages opened through the home's auto-auth links, and the ticket submission.
 */
fun userCenterScreen(main: MainActivity, composer: fw, onBack: () -> Any?) {
    val home = main.viewModel(HomeViewModel::class.java) as HomeViewModel
    val viewModel = main.viewModel(UserCenterViewModel::class.java) as UserCenterViewModel
    val uiState = h53.a(home.connection.uiState, composer)
    val snackbarHostState = el0.J(composer)
    composer.effect(viewModel) {
        coroutineScope {
            // The user center's and the home's events both go to this screen's snackbar, and both
            // stop when the effect leaves.
            launch { for (event in viewModel.events) pageEvent(main, snackbarHostState, event) }
            home.events.collect { pageEvent(main, snackbarHostState, it) }
        }
    }
    val content = { _: Any?, c: Any?, _: Any? ->
        val screen = c as fw
        val state = uiState.value as HomeUiState
        val opening = state.openingExternalRequestKeys
        screen.section(main.getString(R.string.user_center)) {
            ao1.renderUserCenter(
                state.email, main.remoteConfig.getCurrentConfig().avatarSource, state.userName, (state.affiliateCommission * 100).roundToInt(),
                state.balance, state.activeTicketsCount, state.pendingInvoicesCount, state.affiliateCommission, state.currency,
                { home.onOpenTickets() }, { home.onOpenInvoices() }, { home.onAddBalance() },
                { home.onWithdrawCommission() }, { home.onOpenAffiliateCenter() },
                state.activeTicketsCount > 0, state.pendingInvoicesCount > 0, "add_balance" in opening, "affiliates" in opening, screen, 0,
            )
            // Launched in the user center's view model scope, so the submission goes on if this
            // screen closes.
            screen.button(main.getString(R.string.submit_ticket)) { viewModel.viewModelScope.launch { submitTicket(viewModel) } }
            screen.button(main.getString(R.string.back)) { onBack.invoke() }
        }
        Unit
    }
    ni0.b(null, null, null, p30.I(-47, snackbarContent(snackbarHostState), composer), null, 0, 0L, 0L, null, p30.I(-48, content, composer),
        composer, 0, 0)
}

/** A page event of the home, the plans or the user center: the page opens, or its message shows. */
private fun pageEvent(main: MainActivity, snackbarHostState: fh2, event: Any?) {
    // Both URL events open an ACTION_VIEW intent; the rest show text, from a resource or as given.
    // Any other event is ignored.
    when (event) {
        is Authed -> main.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
        is LaunchAuthUrlEvent -> main.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
        is MissingUrl -> snackbarHostState.showSnackbar(main.getString(event.resId))
        is SnackbarResEvent -> snackbarHostState.showSnackbar(main.getString(event.resId))
        is AuthFailed -> snackbarHostState.showSnackbar(event.message)
        is SnackbarEvent -> snackbarHostState.showSnackbar(event.message)
    }
}

/** Help: the topics, each opening its section below them. */
fun helpScreen(main: MainActivity, composer: fw, onBack: () -> Any?) {
    // Null until a topic is picked; picking another replaces the section shown.
    val topic = composer.remember { ig1(null) } as ig1
    val content = { _: Any?, c: Any?, _: Any? ->
        val screen = c as fw
        screen.section(main.getString(R.string.help)) {
            // The topic buttons stay above the section, so another can be picked while one is
            // open.
            for (item in HelpTopic.entries) screen.button(main.getString(item.titleRes)) { topic.value = item }
            (topic.value as HelpTopic?)?.let { shown ->
                screen.Y(shown.ordinal)
                shown.show(0, screen)
                screen.q(false)
            }
            screen.button(main.getString(R.string.back)) { onBack.invoke() }
        }
        Unit
    }
    ni0.b(null, null, null, null, null, 0, 0L, 0L, null, p30.I(-46, content, composer), composer, 0, 0)
}

/**
 * Any method other than "connect", in any case, is labelled as TCP.
 */
private fun methodLabel(method: String) = if (method.equals("connect", ignoreCase = true)) R.string.latency_connect else R.string.latency_tcp

/** A snackbar host: the message shown, if any. */
private fun snackbarContent(host: fh2) = { c: Any?, _: Any? ->
    (host.current.value as String?)?.let { (c as fw).text(it) }
    Unit
}

/** A scaffold around an auth body, whose snackbar shows the view model's error and warning events. */
private fun authScaffold(composer: fw, events: Flow<Any>, key: Any, content: (Any?, Any?, Any?) -> Any?) {
    val snackbarHostState = el0.J(composer)
    composer.effect(key) {
        // Anything that is not an ErrorEvent is cast to WarningEvent, so the flow carries only
        // these two.
        events.collect { snackbarHostState.showSnackbar(if (it is ErrorEvent) it.message else (it as WarningEvent).message) }
    }
    val snackbarHost = snackbarContent(snackbarHostState)
    ni0.b(null, null, null, p30.I(-1030318079, snackbarHost, composer), null, 0, 0L, 0L, null,
        p30.I(991464650, content, composer), composer, 805309488, 501)
}
