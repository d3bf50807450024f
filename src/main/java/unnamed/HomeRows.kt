package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import com.pelvadex.android.MainActivity
import com.pelvadex.android.R

// The home's own rows and blocks that its account screen calls: the account card, the packages
// with their nodes, the region, ad-block, local-nodes, privacy and latency-method rows, the
// links, the banner and logout.

internal fun fw.text(value: String) =
    xr2.b(value, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 65534)

internal fun fw.string(id: Int, vararg args: Any?): String = context.getString(id, *args)

internal fun fw.button(label: String, enabled: Boolean = true, onClick: () -> Unit) = Buttons.button(
    onClick, enabled, ComposableLambda(label.hashCode(), false, { c: Any?, _: Any? -> (c as fw).text(label) }), this
)

internal fun fw.toggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) =
    Buttons.iconToggle(checked, { onChange(it as Boolean) }, label, this)

/** A titled column of rows. */
internal inline fun fw.section(title: String, content: () -> Unit) {
    begin()
    text(title)
    content()
    q(true)
}

/** A titled choice of values: each a toggle, the current one checked; picking another hands it on. */
internal fun fw.choice(title: String, current: String, values: List<Pair<String, Int>>, onSelect: (Any?) -> Any?) = section(title) {
    for ((value, label) in values) toggle(string(label), value == current) { if (value != current) onSelect.invoke(value) }
}

/** The features the remote config can turn off; each hides the home's row of its name. */
enum class FeatureType { AFFILIATE_CENTER, TICKETS, INVOICES, ADD_BALANCE, CLIENT_AREA }

object FeatureUi {
    /** Where the features are read from: the app's remote config, once the home view model points here. */
    @Volatile
    @JvmStatic
    var config: RemoteConfigManager? = null

    @JvmStatic
    fun featureKey(type: FeatureType, scope: Any?): String = type.name.lowercase()

    /** The features the current remote config turns on: all of them, unless it lists some. */
    @JvmStatic
    fun enabledFeatures(): Set<String> {
        val listed = config?.configState?.value?.features
        return FeatureType.entries.map { featureKey(it, null) }.filter { listed == null || it in listed }.toSet()
    }

    @JvmStatic
    fun logoutRow(email: String?, onLogout: () -> Any?, composer: fw, changed: Int) = composer.section(email.orEmpty()) {
        composer.button(composer.string(R.string.logout)) { onLogout.invoke() }
    }
}

/** The package, node, latency and latency method the home has selected. */
class SelectionState(
    @JvmField val selectedPackage: UserPackage?,
    @JvmField val selectedNode: Node?,
    @JvmField val latency: Int?,
    @JvmField val latencyMethod: String,
)

object UiBlocks {
    @JvmStatic
    fun padding(modifier: UiModifier, horizontal: Float, vertical: Float, defaults: Int) = modifier

    @JvmStatic
    fun withScope(modifier: UiModifier, scope: LayoutScope) = modifier

    /** The account card: name, email, the config's text, balance, ticket and invoice counts, affiliate id and commission. */
    @JvmStatic
    fun accountCard(
        name: String, info: String, configText: String, affiliateId: Int?, balance: Double, tickets: Int, invoices: Int,
        commission: Double, currency: String, onAddBalance: () -> Any?, onOpenAffiliateCenter: () -> Any?, onCopyAffiliateLink: () -> Any?,
        onOpenTickets: () -> Any?, onOpenInvoices: () -> Any?, affiliate: Boolean, ticketsShown: Boolean, invoicesShown: Boolean,
        addBalance: Boolean, composer: fw, changed: Int,
    ) = composer.section(name.ifEmpty { composer.string(R.string.account) }) {
        composer.text(info)
        if (configText.isNotEmpty()) composer.text(configText)
        composer.text(composer.string(R.string.balance_value, "%.2f".format(balance), currency))
        if (addBalance) composer.button(composer.string(R.string.add_balance)) { onAddBalance.invoke() }
        if (ticketsShown) composer.button(composer.string(R.string.tickets_count, tickets)) { onOpenTickets.invoke() }
        if (invoicesShown) composer.button(composer.string(R.string.invoices_count, invoices)) { onOpenInvoices.invoke() }
        if (affiliate) {
            composer.text(composer.string(R.string.affiliate_value, affiliateId?.toString() ?: "-", "%.2f".format(commission), currency))
            composer.button(composer.string(R.string.affiliate_center)) { onOpenAffiliateCenter.invoke() }
            composer.button(composer.string(R.string.copy_affiliate_link)) { onCopyAffiliateLink.invoke() }
        }
    }
}

object ServiceRows {
    /**
     * The packages, each with its renew, change-plan and cancel links, and the selected package's
     * nodes as cards, a click choosing one; the selected node's card shows its latency by the method
     * that measured it.
     */
    @JvmStatic
    fun servicesBlock(
        packages: List<*>, nodes: List<*>, selection: SelectionState, onSelect: (Any?) -> Any?, onRenew: (Any?) -> Any?,
        onChangePlan: (Any?) -> Any?, onCancel: (Any?) -> Any?, features: Set<*>, onChooseNode: () -> Any?, composer: fw, changed: Int,
    ) = composer.section(composer.string(R.string.packages)) {
        if (packages.isEmpty()) composer.text(composer.string(R.string.no_packages))
        for (item in packages) {
            val userPackage = item as UserPackage
            composer.toggle(userPackage.packageName.orEmpty(), userPackage.sid == selection.selectedPackage?.sid) { onSelect.invoke(userPackage) }
            composer.button(composer.string(R.string.renew)) { onRenew.invoke(userPackage) }
            composer.button(composer.string(R.string.change_plan)) { onChangePlan.invoke(userPackage) }
            composer.button(composer.string(R.string.cancel_service)) { onCancel.invoke(userPackage) }
        }
        val home = home(composer)
        val homeState = home.connection.uiState.value as HomeUiState
        val onNode = composer.nodeHandler(home)
        for (item in nodes) {
            val node = item as Node
            val selected = node.id == selection.selectedNode?.id
            composer.nodeCard(node, homeState, selected, if (selected) selection.latency else null, selection.latencyMethod) {
                if (!selected) onNode.invoke(node)
            }
        }
        if (nodes.isNotEmpty()) composer.text(composer.string(R.string.selected_node, selection.selectedNode?.name ?: "-"))
        composer.button(composer.string(R.string.search_nodes), nodes.isNotEmpty()) { onChooseNode.invoke() }
    }
}

/** The home's view model, which the activity holds. */
internal fun home(composer: fw) = (composer.context as MainActivity).viewModel(HomeViewModel::class.java) as HomeViewModel

/** The home's node handler (VpnStateHandler kind 2), remembered: it selects a node, live while connected. */
internal fun fw.nodeHandler(home: HomeViewModel) = remember {
    VpnStateHandler(1, home, HomeViewModel::class.java, "selectNode", "selectNode(Lunnamed/Node;)V", 0, 2)
} as VpnStateHandler

/**
 * A node's card, as the home and the node search draw it: its latency by [method], the home's
 * dynamic-rate rules and server zone for its rate timeline, and [onClick] when it is clicked.
 */
internal fun fw.nodeCard(node: Node, homeState: HomeUiState, selected: Boolean, latency: Int?, method: String, onClick: () -> Unit) {
    ComposeUtils.renderServerCard(node, ModifierCompanion.empty, selected, latency, emptyMap<String, String>(), homeState.dynamicRateCases,
        homeState.serverTimezone, method, onClick, this as GroupComposer, 0, 0)
}

object ChoiceRows {
    @JvmStatic
    fun regionRow(region: String, onSelect: (Any?) -> Any?, composer: fw, changed: Int) = composer.choice(
        composer.string(R.string.region), region,
        listOf("china" to R.string.region_china, "iran" to R.string.region_iran, "russia" to R.string.region_russia), onSelect,
    )

    /** The ad-block mode. */
    @JvmStatic
    fun modeRow(mode: String, onSelect: (Any?) -> Any?, composer: fw, changed: Int) = composer.choice(
        composer.string(R.string.ad_block), mode, listOf("off" to R.string.off, "on" to R.string.on), onSelect,
    )
}

object NodeToggles {
    @JvmStatic
    fun localNodesRow(region: String, enabled: Boolean, onChange: (Any?) -> Any?, composer: fw, changed: Int) =
        composer.toggle(composer.string(R.string.local_nodes), enabled) { onChange.invoke(it) }
}

/** Compose's Boolean state, and the home's privacy and VPN-settings rows. */
open class BooleanState(value: Any?) : ig1(value) {
    companion object {
        @JvmStatic
        fun privacyRow(enabled: Boolean, onChange: (Any?) -> Any?, composer: fw, changed: Int) =
            composer.toggle(composer.string(R.string.privacy_protection), enabled) { onChange.invoke(it) }

        /** The system's VPN settings (always-on), with the note shown for a moment after each refresh. */
        @JvmStatic
        fun loadingRow(changed: Int, composer: fw, onOpen: () -> Any?, isLoading: Boolean) = composer.section(composer.string(R.string.vpn_settings)) {
            if (isLoading) composer.text(composer.string(R.string.refreshed))
            composer.button(composer.string(R.string.open_vpn_settings)) { onOpen.invoke() }
        }
    }
}

object SettingRows {
    @JvmStatic
    fun spacer(composer: fw, modifier: UiModifier) = hl0.f(composer, xd1.a)

    /** The latency test method. */
    @JvmStatic
    fun optionRow(method: String, onSelect: (Any?) -> Any?, composer: fw, changed: Int) = composer.choice(
        composer.string(R.string.latency_method), method, listOf("tcp" to R.string.latency_tcp, "connect" to R.string.latency_connect), onSelect,
    )
}

object LinkRows {
    @JvmStatic
    fun materializeModifier(composer: fw, modifier: UiModifier) = modifier

    /** The routing rules: downloads them again. */
    @JvmStatic
    fun linkRow(onUpdate: () -> Any?, composer: fw, changed: Int) =
        composer.button(composer.string(R.string.update_rules)) { onUpdate.invoke() }

    @JvmStatic
    fun clientAreaRow(changed: Int, composer: fw, onOpen: () -> Any?, enabled: Boolean) {
        if (enabled) composer.button(composer.string(R.string.client_area)) { onOpen.invoke() }
    }

    @JvmStatic
    fun bannerTriggerRow(onShow: () -> Any?, composer: fw, changed: Int) =
        composer.button(composer.string(R.string.community)) { onShow.invoke() }
}

/** The banner dialog's icon (J) and title (K). */
object AppUtils {
    @JvmStatic
    fun listOfArgs(items: Array<*>): List<*> = items.asList()

    /** A collection's size, or [default] for another iterable. */
    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default

    @JvmStatic
    fun indexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** Avatar files of the cache folder older than 30 days, or beyond the newest 50, are deleted. */
    @JvmStatic
    fun deleteStaleFiles(folder: File) {
        val now = System.currentTimeMillis()
        folder.listFiles().orEmpty().sortedByDescending { it.lastModified() }.forEachIndexed { index, file ->
            if (index >= 50 || now - file.lastModified() >= 2_592_000_000L) file.delete()
        }
    }

    /** The sampling that decodes an image of this size to at least [target] pixels a side; null for an image that is not one. */
    @JvmStatic
    fun computeSampleOptions(width: Int, height: Int, target: Int): BitmapFactory.Options? {
        if (width <= 0 || height <= 0) return null
        var sample = 1
        while (width / (sample * 2) >= target && height / (sample * 2) >= target) sample *= 2
        return BitmapFactory.Options().apply { inSampleSize = sample }
    }

    @JvmStatic
    fun decodeSampledBitmap(data: ByteArray, target: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, bounds)
        val options = computeSampleOptions(bounds.outWidth, bounds.outHeight, target) ?: return null
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
    }

    /** Writes [data] to a temporary file of [folder], then moves it over [file], so a reader never sees half of it. */
    @JvmStatic
    fun writeFileAtomically(folder: File, file: File, data: ByteArray) {
        val temporary = File.createTempFile(file.name, ".tmp", folder)
        temporary.writeBytes(data)
        if (!temporary.renameTo(file)) temporary.delete()
    }

    @JvmField
    val descriptorJ: lu = ComposableLambda(-31, false, StaticContent(0, "Campaign"))

    @JvmField
    val descriptorK: lu = ComposableLambda(-32, false, StaticContent(R.string.community_title))
}

/** Shows a message for a moment. */
class Toaster(private val context: Context) {
    fun show(id: Int) = Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
}

/** Bound references to the home view model's link and logout actions, chosen by kind. */
class NoArgReference(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Byte) :
    kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any {
        val home = receiver as HomeViewModel
        when (kind.toInt()) {
            14 -> home.onAddBalance()
            15 -> home.onOpenClientArea()
            16 -> home.onOpenAffiliateCenter()
            17 -> home.onOpenTickets()
            18 -> home.onOpenInvoices()
            else -> home.logout()
        }
        return Unit
    }
}

/** Shows (13) or hides (14) the banner dialog. */
class StateToggle(private val banner: MutableCell, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any {
        banner.setValue(kind.toInt() == 13)
        return Unit
    }
}

/** Opens the system's VPN settings (kind 2). */
class ContextTask(private val context: Context, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any {
        context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return Unit
    }
}

/** Downloads the routing rules again (kind 17). */
class LinkAction(private val home: HomeViewModel, private val onLinkClick: () -> Any?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any {
        home.downloadTemplates()
        return Unit
    }
}

/** The banner's confirm button (kind 16): opens the community channel and closes the banner; kind 9 closes a dialog. */
class DialogContent private constructor(private val first: Any?, private val second: Any?, private val kind: Byte) : (Any?, Any?) -> Any? {
    constructor(home: HomeViewModel, banner: MutableCell, kind: Byte) : this(home as Any?, banner, kind)

    constructor(onDismiss: () -> Any?, kind: Byte) : this(onDismiss as Any?, null, kind)

    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        if (kind.toInt() == 9) {
            composer.button(composer.string(R.string.close)) { (this.first as () -> Any?).invoke() }
            return Unit
        }
        val home = this.first as HomeViewModel
        val banner = this.second as MutableCell
        composer.button(composer.string(R.string.join)) {
            banner.setValue(false)
            home.openLink(home.remoteConfig.getCurrentConfig().telegramUrl)
        }
        return Unit
    }
}

/** The banner's dismiss button (kind 3). */
class DialogAction(private val banner: MutableCell, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        composer.button(composer.string(R.string.not_now)) { banner.setValue(false) }
        return Unit
    }
}
