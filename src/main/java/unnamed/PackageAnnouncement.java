/*
 * Holds three optional string maps that Gson fills from the JSON fields web, node and app, and
 * picks one text from the app map for a given locale. selectTranslation first normalizes the app
 * map's keys (trimmed, lower-cased, hyphens to underscores) and drops blank entries. It then tries
 * an ordered list of keys built from the locale, then the fixed language names, and finally falls
 * back to the first remaining value. equals, hashCode and toString all cover the three maps
 * together.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PackageAnnouncement {
    public static final int $stable = 8;
    private static final String CHINESE_TRANSLATION_KEY = "chinese";
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Same text as the English key, so the default candidate is a duplicate that distinct() later
     * drops.
     */
    private static final String DEFAULT_TRANSLATION_KEY = "english";
    private static final String ENGLISH_TRANSLATION_KEY = "english";
    private static final String RUSSIAN_TRANSLATION_KEY = "russian";

    /**
     * Stays null unless deserialization supplies the field; every reader treats null as absent.
     */
    @SerializedName("web")
    private final Map<String, String> web = null;

    @SerializedName("node")
    private final Map<String, String> node = null;

    @SerializedName("app")
    private final Map<String, String> app = null;

    /**
     * Returns the raw map, which may be null and is not normalized.
     */
    public final Map getApp() {
        return this.app;
    }

    /**
     * Returns null when app is null or has no entry with both a non-blank key and a non-blank
     * value.
     */
    public final String selectTranslation(Locale locale) {
        Map app = this.app;
        if (app == null) {
            app = MapsKt.emptyMap();
        }
        ArrayList result = new ArrayList();
        for (Iterator iterator = app.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String rawKey = (String) entry.getKey();
            String rawValue = (String) entry.getValue();
            // Keys are normalized so that, for example, " EN-us " becomes "en_us" and can match a
            // candidate built from a locale.
            String keyTrimmed = StringsKt.trim(rawKey).toString();
            String keyLowercase = keyTrimmed.toLowerCase(Locale.ROOT);
            String key = keyLowercase.replace('-', '_');
            String value;
            if (rawValue != null) {
                value = StringsKt.trim(rawValue).toString();
            } else {
                value = null;
            }
            if (value == null) {
                value = "";
            }
            // A null value was turned into "" above, so it is dropped here together with blank
            // keys and values.
            Pair pair = (!StringsKt.isBlank(key) && !StringsKt.isBlank(value)) ? new Pair(key, value) : null;
            if (pair != null) {
                result.add(pair);
            }
        }
        // If two raw keys normalize to the same key, such as "en" and " EN ", the later pair wins;
        // the map keeps insertion order, which decides the final fallback.
        Map translations = MapsKt.toMap(result);
        if (translations.isEmpty()) {
            return null;
        }
        String language = locale.getLanguage();
        String languageLowercase = language.toLowerCase(Locale.ROOT);
        String country = locale.getCountry();
        String countryLowercase = country.toLowerCase(Locale.ROOT);
        // toLanguageTag gives "pt-BR" for Portuguese in Brazil, normalized to "pt_br"; the root
        // locale gives "und", which is kept because it is not blank.
        String languageTag = locale.toLanguageTag();
        String languageTagLowercase = languageTag.toLowerCase(Locale.ROOT);
        String languageTag2 = languageTagLowercase.replace('-', '_');
        // Order is full tag, bare language, language_country, the language's name key, then
        // english, english, chinese, russian. For zh-CN, distinct() reduces this to zh_cn, zh,
        // chinese, english, russian.
        ArrayList candidates = new ArrayList(10);
        if (!StringsKt.isBlank(languageTag2)) {
            candidates.add(languageTag2);
        }
        if (!StringsKt.isBlank(languageLowercase)) {
            candidates.add(languageLowercase);
        }
        if (!StringsKt.isBlank(languageLowercase) && !StringsKt.isBlank(countryLowercase)) {
            StringBuilder builder = new StringBuilder(languageLowercase);
            builder.append("_");
            builder.append(countryLowercase);
            candidates.add(builder.toString());
        }
        if (languageLowercase.equals("en")) {
            candidates.add(ENGLISH_TRANSLATION_KEY);
        } else if (languageLowercase.equals("ru")) {
            candidates.add(RUSSIAN_TRANSLATION_KEY);
        } else if (languageLowercase.equals("zh")) {
            candidates.add(CHINESE_TRANSLATION_KEY);
        }
        candidates.add(ENGLISH_TRANSLATION_KEY);
        candidates.add(DEFAULT_TRANSLATION_KEY);
        candidates.add(CHINESE_TRANSLATION_KEY);
        candidates.add(RUSSIAN_TRANSLATION_KEY);
        Iterator it = CollectionsKt.distinct(candidates).iterator();
        while (it.hasNext()) {
            // Candidates go through the same normalization as the keys, so a match needs the exact
            // normalized text.
            String candidateTrimmed = StringsKt.trim((String) it.next()).toString();
            String candidateLowercase = candidateTrimmed.toLowerCase(Locale.ROOT);
            String candidateKey = candidateLowercase.replace('-', '_');
            String translation = (String) translations.get(candidateKey);
            if (translation != null) {
                return translation;
            }
        }
        String strForDefaultEnglish = (String) translations.get(ENGLISH_TRANSLATION_KEY);
        if (strForDefaultEnglish == null) {
            strForDefaultEnglish = (String) translations.get(DEFAULT_TRANSLATION_KEY);
        }
        // translations is non-empty at this point, so first() cannot throw; it yields the first
        // usable entry in the app map's order.
        return strForDefaultEnglish != null ? strForDefaultEnglish : (String) CollectionsKt.first((Iterable) translations.values());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PackageAnnouncement)) {
            return false;
        }
        PackageAnnouncement packageAnnouncement = (PackageAnnouncement) obj;
        // Two announcements are equal only when all three maps match, with null equal only to
        // null.
        return Intrinsics.areEqual(this.web, packageAnnouncement.web) && Intrinsics.areEqual(this.node, packageAnnouncement.node) && Intrinsics.areEqual(this.app, packageAnnouncement.app);
    }

    @Override
    public final int hashCode() {
        Map map = this.web;
        // Standard 31-multiplier combine, with a null map counted as 0; for example, hashes 1, 0,
        // 2 give (1*31+0)*31+2 = 963.
        int webHash = (map == null ? 0 : map.hashCode()) * 31;
        Map map2 = this.node;
        int combinedHash = (webHash + (map2 == null ? 0 : map2.hashCode())) * 31;
        Map map3 = this.app;
        return combinedHash + (map3 != null ? map3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Object obj = this.web;
        Object obj2 = this.node;
        Object obj3 = this.app;
        StringBuilder sb = new StringBuilder("PackageAnnouncement(web=");
        sb.append(obj);
        sb.append(", node=");
        sb.append(obj2);
        sb.append(", app=");
        sb.append(obj3);
        sb.append(")");
        return sb.toString();
    }
}
