/*
 * Parses panel package JSON with Gson into UserPackage and Node and checks the wire field names,
 * tag splitting, localized package names, announcement texts and the messages ConfigValidator
 * throws. There is no Robolectric runner, so it runs as plain JUnit on the JVM.
 */
package unnamed

import com.google.gson.Gson
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class PackageModelTest {
    /**
     * The announcement keys carry padding and mixed case and the Russian text is blank; the tag
     * string holds spaces and empty entries.
     */
    private val json = """
        {"sid": 7, "pid": 12, "uuid": "u-1", "package_name": "Basic", "next_due_date": "2027-01-01",
         "announcement": {"app": {" ZH-cn ": "通知", "english": "Notice", "ru": " "}},
         "node": [{"id": "n1", "type": "vless", "name": "Tokyo", "address": "jp.example",
                   "client_port": 443, "backend_port": 8443, "tag": " fast, ,jp ,"}]}
    """.trimIndent()

    private val userPackage = Gson().fromJson(json, UserPackage::class.java)

    @Test
    fun packagesAndNodesReadTheirWireNames() {
        assertEquals(7, userPackage.sid)
        assertEquals("Basic", userPackage.packageName)
        val node = userPackage.nodes.single() as Node
        assertEquals("jp.example", node.address)
        assertEquals(443, node.clientPort)
        // Entries are trimmed and blank ones dropped, so " fast, ,jp ," gives fast and jp.
        assertEquals(listOf("fast", "jp"), node.splitTags())
        // A Node survives a Gson round trip equal to itself, so the names it writes are the ones
        // it reads.
        assertEquals(node, Gson().fromJson(Gson().toJson(node), Node::class.java))
    }

    @Test
    fun nameAndAnnouncementFollowTheLocale() {
        // The package's pid 12 matches the second product's id, so that product's Russian
        // translation wins.
        val products = listOf(Product("3", "basic"), Product("12", "Plan", translations = mapOf("ru" to ProductTranslation("Базовый"))))
        assertEquals("Базовый", userPackage.getLocalizedPackageName(products, Locale("ru")))
        // With no product of id 12 the package keeps its own name; the product with another id and
        // a differently cased name is not used.
        assertEquals("Basic", userPackage.getLocalizedPackageName(listOf(Product("3", "BASIC")), Locale.ENGLISH))

        val announcement = userPackage.announcement
        // The padded, mixed-case key still matches simplified Chinese.
        assertEquals("通知", announcement.selectTranslation(Locale.SIMPLIFIED_CHINESE))
        // The blank Russian text is passed over and the English one used.
        assertEquals("Notice", announcement.selectTranslation(Locale("ru")))
        // An announcement with no texts gives null.
        assertNull(PackageAnnouncement().selectTranslation(Locale.ENGLISH))
    }

    @Test
    fun theValidatorNamesTheFirstBadPackageNodeOrRate() {
        // Returns the message of the IllegalArgumentException that check must throw.
        fun problem(check: () -> Unit) = assertThrows(IllegalArgumentException::class.java, check).message

        val valid = """{"sid": 7, "uuid": "u-1", "status": "Active", "package_name": "Basic", "next_due_date": "2027-01-01",
            "node": [{"id": "n1", "type": "vless", "name": "Tokyo", "address": "jp.example", "client_port": 443, "uuid": "id-1",
                      "country": "JP", "tag": "jp", "tls": "1", "network": "tcp", "snidomain": "", "encryption": "", "node_type": "normal"}]}"""
        // Applies a text edit to the valid JSON before parsing, so each case differs from it in
        // one field.
        fun pkg(edit: String.() -> String) = Gson().fromJson(valid.edit(), UserPackage::class.java)
        // The valid package passes without throwing.
        ConfigValidator.validateNodes(listOf(pkg { this }))
        // Two copies carry the same sid, which is refused.
        assertEquals("Duplicate package ID", problem { ConfigValidator.validateNodes(listOf(pkg { this }, pkg { this })) })
        assertEquals("Invalid node port", problem { ConfigValidator.validateNodes(listOf(pkg { replace("\"client_port\": 443", "\"client_port\": 0") })) })
        assertEquals("Missing node encryption field", problem {
            // With this type the empty encryption field counts as missing.
            ConfigValidator.validateNodes(listOf(pkg { replace("\"vless\"", "\"SHADOWSOCKS\"") }))
        })
        assertEquals("Invalid dynamic rate", problem {
            // A NaN rate is refused.
            ConfigValidator.validateDynamicRates(mapOf("peak" to DynamicRateRule("Peak", mapOf("18-23" to Double.NaN))))
        })
    }
}
