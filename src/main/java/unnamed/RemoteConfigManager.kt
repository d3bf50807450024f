/*
 * Resolves the app configuration at startup, refreshes it later and publishes the result through
 * configState. loadConfig returns the published value if there is one. Otherwise, under a mutex,
 * it tries the JSON copy cached in preferences under "remote_app_config" and downloads a fresh
 * copy only if that copy is missing, unparseable or invalid. applyRemoteConfigUpdate does nothing
 * until loadConfig has published a value. Downloads pass through refreshFromRemote,
 * fetchRemoteConfig and parseResponse, which log each failure and turn it into null.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RemoteConfigManager(
    context: Context,
    private val storage: AppPreferences,
) {
    /**
     * Serialises loadConfig so that callers racing at startup trigger at most one cache read or
     * download.
     */
    private val mutex = Mutex()
    private val gson = Gson()
    /**
     * Stays null until loadConfig publishes; getConfig and getCurrentConfig throw while it is
     * null.
     */
    val configState = MutableStateFlow<AppConfig?>(null)

    /**
     * These limits apply to each call; loadConfig also caps the whole fetch at 6 seconds.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(4, TimeUnit.SECONDS)
        .readTimeout(4, TimeUnit.SECONDS)
        .build()

    fun getConfig(): AppConfig = getCurrentConfig()

    fun getCurrentConfig(): AppConfig {
        return configState.value
            ?: error("AppConfigManager.current() called before startup config was resolved")
    }

    suspend fun applyRemoteConfigUpdate() {
        // Without a published config there is nothing to merge into, so no request is made.
        val currentConfig = configState.value ?: return
        // A null result from a failed or invalid download ends the update with the cache and state
        // unchanged.
        val newConfig = withContext(Dispatchers.IO) {
            refreshFromRemote()
        } ?: return

        val storedJson = storage.prefs.getString("remote_app_config", null)
        // A cached copy that fails to parse counts as absent, so the new config is then always
        // written.
        val oldRemoteConfig = if (storedJson != null) {
            try {
                storage.jsonCodec.fromJson(storedJson, AppConfig::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // Compared with equals, so an identical download skips the preference write, while a null
        // old copy always differs.
        if (newConfig != oldRemoteConfig) {
            Log.i("V2RaySocks", "Remote app config updated, base URL/API path will take effect on next launch")
            val editor = storage.prefs.edit()
            editor.putString("remote_app_config", storage.jsonCodec.toJson(newConfig))
            editor.apply()
        }
        // The running config keeps its base URL/API path; the other values come from the remote copy.
        configState.value = currentConfig.copy(
            announcement = newConfig.announcement,
            supportUrl = newConfig.supportUrl,
            websiteUrl = newConfig.websiteUrl,
            telegramUrl = newConfig.telegramUrl,
            updateUrl = newConfig.updateUrl,
            minVersionCode = newConfig.minVersionCode,
            affiliationUrl = newConfig.affiliationUrl,
            features = newConfig.features,
            avatarSource = newConfig.avatarSource,
        )
    }

    /**
     * Returns null only when there is no valid cached copy and no valid download finishes within 6
     * seconds.
     */
    suspend fun loadConfig(): AppConfig? {
        val resolvedConfig = configState.value
        if (resolvedConfig != null) {
            return resolvedConfig
        }

        return mutex.withLock {
            // Checked again inside the lock because another caller may have published while this
            // one waited.
            val alreadyLoadedConfig = configState.value
            if (alreadyLoadedConfig != null) {
                return@withLock alreadyLoadedConfig
            }

            val cachedJson = storage.prefs.getString("remote_app_config", null)
            val cachedRemoteConfig = if (cachedJson != null) {
                try {
                    storage.jsonCodec.fromJson(cachedJson, AppConfig::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // A valid cached copy is used without any network call, so newer remote values reach
            // the app only through applyRemoteConfigUpdate.
            if (cachedRemoteConfig?.isValid() == true) {
                configState.value = cachedRemoteConfig
                return@withLock cachedRemoteConfig
            }
            if (cachedRemoteConfig != null) {
                Log.w("V2RaySocks", "Cached remote config is invalid, fetching a fresh copy")
            }

            // On timeout the result is null and nothing is cached or published, so the next
            // loadConfig call tries again.
            val loadedConfig = withTimeoutOrNull(6_000L) {
                refreshFromRemote()
            }
            if (loadedConfig != null) {
                val editor = storage.prefs.edit()
                editor.putString("remote_app_config", storage.jsonCodec.toJson(loadedConfig))
                editor.apply()
                configState.value = loadedConfig
            }

            loadedConfig
        }
    }

    /**
     * Fetches from REMOTE_CONFIG_URL and keeps the result only if isValid passes.
     */
    private suspend fun refreshFromRemote(): AppConfig? {
        val config = fetchRemoteConfig(REMOTE_CONFIG_URL)
        return config?.takeIf { it.isValid() }
    }

    private suspend fun fetchRemoteConfig(url: String): AppConfig? {
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        // The failure callback only logs; when no response comes back the result is null, and use
        // closes the response once parsing ends.
        return httpClient.newCall(request)
            .awaitResponse { error ->
                Log.w("V2RaySocks", "Remote config request failed: url=$url reason=${error.message}")
            }
            ?.use { response ->
                parseResponse(response, url)
            }
    }

    /**
     * Exceptions from reading or from Gson are caught, logged and mapped to null; each return null
     * inside runCatching leaves parseResponse directly.
     */
    private fun parseResponse(response: Response, url: String): AppConfig? {
        return runCatching {
            if (!response.isSuccessful) {
                Log.w("V2RaySocks", "Remote config download failed: url=$url code=${response.code}")
                return null
            }

            val body = response.body ?: return null
            val contentLength = body.contentLength()
            // OkHttp reports -1 when the length is unknown, so this check rejects only a declared
            // oversize and the bounded read below covers the rest.
            if (contentLength > 262_144L) {
                Log.w("V2RaySocks", "Remote config too large: url=$url bytes=$contentLength")
                return null
            }

            val raw = body.byteStream().use { stream ->
                stream.readLimitedText(262_144)
            }
            if (raw == null) {
                Log.w("V2RaySocks", "Remote config exceeded size limit: url=$url")
                return null
            }
            if (raw.isBlank()) {
                Log.w("V2RaySocks", "Remote config download returned empty body: url=$url")
                return null
            }

            // Parsed configs that fail isValid become null and are logged.
            gson.fromJson(raw, AppConfig::class.java)?.takeIf { config ->
                config.isValid()
            }.also { config ->
                if (config == null) {
                    Log.w("V2RaySocks", "Remote config invalid, skipped: url=$url")
                }
            }
        }.onFailure { throwable ->
            Log.w("V2RaySocks", "Remote config parse exception: url=$url reason=${throwable.message}")
        }.getOrNull()
    }
}
