/*
 * Gson-mapped models of the account API's answers: products with pricing per currency and
 * translations, traffic-rate rules, ticket counts and usage-log entries. Every constructor
 * parameter is nullable or has a default. Kotlin then gives each class a no-argument constructor,
 * so a JSON key that is absent leaves null or the default instead of failing the parse. Nothing
 * here fetches data; the classes only carry what was read.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Locale

/** A purchasable product, with its prices by currency and its name in other languages keyed by language code. */
data class Product(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("group") val group: String? = null,
    @SerializedName("module") val module: String? = null,
    @SerializedName("pricing") val pricing: Map<String, ProductPricing>? = null,
    @SerializedName("translations") val translations: Map<String, ProductTranslation>? = null,
) {
    fun id() = id

    /**
     * Tries the full language tag first, lowercased with '-' turned into '_', then the bare
     * language. For pt-BR that is "pt_br", then "pt". It gives null when translations is null,
     * neither key matches, or the matched entry has no name; it never falls back to name.
     */
    fun getLocalizedName(locale: Locale): String? =
        (translations?.get(locale.toLanguageTag().lowercase(Locale.ROOT).replace('-', '_'))
            ?: translations?.get(locale.language.lowercase(Locale.ROOT)))?.name
}

/** A product's price in one currency, per billing cycle. */
data class ProductPricing(
    @SerializedName("prefix") val prefix: String? = null,
    @SerializedName("suffix") val suffix: String? = null,
    @SerializedName("monthly") val monthly: String? = null,
    @SerializedName("annually") val annually: String? = null,
)

/**
 * Only the translated name is read; entries are keyed by language code in Product.translations.
 */
data class ProductTranslation(
    @SerializedName("name") val name: String? = null,
)

/**
 * The products list is null, not empty, when the answer has no products key.
 */
data class PurchasableProducts(
    @SerializedName("products") val products: List<Product>? = null,
)

/** A traffic-rate case: its name and the rate for each time range. */
data class DynamicRateRule(
    @SerializedName("name") val name: String? = null,
    @SerializedName("rates") val rates: Map<String, Double>? = null,
    /** The zone the rule's windows are given in, when the rule names one. */
    @SerializedName("timezone") val timeZone: String? = null,
)

/**
 * A missing summary stays null, so callers must tell it apart from a summary of zeros.
 */
data class Tickets(
    @SerializedName("summary") val summary: TicketSummary? = null,
)

/**
 * Each count is null when the answer omits it, which is not the same as 0.
 */
data class TicketSummary(
    @SerializedName("active_tickets") val activeCount: Int? = null,
    @SerializedName("pending_tickets") val pendingCount: Int? = null,
    @SerializedName("unpaid_invoices") val invoiceCount: Int? = null,
)

/** One day of a package's usage. */
data class NodeTag(
    @SerializedName("value") val value: Long? = null,
)

/** One entry of a package's usage log: when (epoch seconds), the node, bytes in and out, and the traffic rate. */
data class NodeAttribute(
    @SerializedName("value") val value: Long? = null,
    @SerializedName("timestamp") val time: Long = 0,
    @SerializedName("node") val node: String? = null,
    @SerializedName("download") val download: Long = 0,
    @SerializedName("upload") val upload: Long = 0,
    @SerializedName("rate") val rate: Double = 1.0,
) {
    /**
     * The accessors hand the usage log plain values. A missing timestamp, download or upload reads
     * 0, and a missing rate reads 1.0. label() turns a null node into an empty string, so callers
     * never see null here.
     */
    fun timestamp() = time
    fun label() = node.orEmpty()
    fun bytesIn() = download
    fun bytesOut() = upload
    fun ratio() = rate
}
