package unnamed

import com.pelvadex.android.R

/** The plan picker's product row, beside Compose's horizontal scroll (which the views do not do). */
object ListViews {
    @JvmStatic
    fun rememberScroll(composer: fw): Any = composer.remember(::Any)

    @JvmStatic
    fun scroll(modifier: Modifier, state: Any, reverse: Boolean): Modifier = modifier

    /** A product as a toggle, checked while it is being chosen: its name and its prices per cycle. */
    @JvmStatic
    fun productRow(product: Product, selected: Boolean, onChoose: () -> Any?, composer: fw, changed: Int) {
        val prices = product.pricing.orEmpty().values.filterNotNull().firstOrNull()?.let { price ->
            listOfNotNull(
                price.monthly?.let { composer.string(R.string.price_monthly, price.prefix.orEmpty() + it + price.suffix.orEmpty()) },
                price.annually?.let { composer.string(R.string.price_annually, price.prefix.orEmpty() + it + price.suffix.orEmpty()) },
            ).joinToString(", ")
        }
        composer.toggle(listOfNotNull(product.name, prices?.takeIf { it.isNotEmpty() }).joinToString(" · "), selected) { onChoose.invoke() }
    }
}
