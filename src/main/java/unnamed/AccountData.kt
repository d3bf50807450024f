package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Locale

/** A purchasable product, with its name in other languages keyed by language code. */
data class Product(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("translations") val translations: Map<String, String>? = null,
) {
    fun getLocalizedName(locale: Locale): String? =
        translations?.get(locale.toLanguageTag().lowercase(Locale.ROOT).replace('-', '_'))
            ?: translations?.get(locale.language.lowercase(Locale.ROOT))
}

data class PurchasableProducts(
    @SerializedName("products") val products: List<Product>? = null,
)

/** A traffic-rate case: its name and the rate for each time range. */
data class DynamicRateRule(
    @SerializedName("name") val name: String? = null,
    @SerializedName("rates") val rates: Map<String, Double>? = null,
)

data class Tickets(
    @SerializedName("summary") val summary: TicketSummary? = null,
)

data class TicketSummary(
    @SerializedName("active_tickets") val activeCount: Int? = null,
    @SerializedName("pending_tickets") val pendingCount: Int? = null,
    @SerializedName("unpaid_invoices") val invoiceCount: Int? = null,
)

/** One day of a package's usage. */
data class NodeTag(
    @SerializedName("value") val value: Long? = null,
)

/** One entry of a package's usage log. */
data class NodeAttribute(
    @SerializedName("value") val value: Long? = null,
)
