package unnamed

import android.content.res.Configuration
import java.util.Locale

/** The panel's site languages, with the device language codes and tags that select each. */
enum class LanguageTable(
    val siteLanguage: String,
    val languageCodes: Set<String>,
    val languageTags: Set<String>,
) {
    ENGLISH("english", setOf("en"), emptySet()),
    RUSSIAN("russian", setOf("ru"), emptySet()),
    CHINESE("chinese", setOf("zh"), setOf("zh_cn", "zh_hans", "zh_hans_cn")),
    FARSI("farsi", setOf("fa"), emptySet());

    companion object {
        fun localeOf(configuration: Configuration): Locale = configuration.locales[0]
    }
}
