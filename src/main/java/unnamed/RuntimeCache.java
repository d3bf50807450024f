/*
 * Finds and prunes per-session JSON config files in a cache directory, each of which may have a
 * ".content" token file beside it. buildSessionId makes the file-name prefix that isSessionConfig
 * matches. findNewestCache picks the latest matching config under the app's files dir at
 * vpn/cache, and readToken reads the token that belongs to a config. deleteStaleCache removes
 * every other matching config along with its token.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.Result.Failure;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class RuntimeCache {
    public final Context appContext;

    /**
     * Keeps the application context derived from the argument, not the argument itself; the
     * two-argument constructor below stores its context unchanged.
     */
    public RuntimeCache(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Works in currentFile's parent directory, which need not be vpn/cache, and returns quietly
     * when there is no parent or the listing fails.
     */
    public static final void deleteStaleCache(int userId, String identityFingerprint, String uuid, File currentFile) {
        File cacheDir = currentFile.getParentFile();
        if (cacheDir == null) {
            return;
        }
        String sessionId = buildSessionId(userId, identityFingerprint, uuid);
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // This filter alone picks which files count as stale: the session's other configs.
            if (!isSessionConfig(file, sessionId) || file.equals(currentFile)) {
                continue;
            }
            boolean deleteResult;
            try {
                deleteResult = file.delete();
            } catch (Throwable throwable) {
                Log.w("V2RaySocks", "Delete stale cache failed file=" + file.getAbsolutePath() + ", reason=" + throwable.getMessage());
                deleteResult = false;
            }
            if (!deleteResult) {
                Log.w("V2RaySocks", "Delete stale cache failed file=" + file.getAbsolutePath());
            }
            // Runs even when the config deletion failed, so a token can outlive its config. Token
            // names end in ".json.content" and never match isSessionConfig, so they are removed
            // only here, alongside their config.
            File tokenFile = tokenFileFor(file);
            if (tokenFile.exists() && !tokenFile.delete()) {
                Log.w("V2RaySocks", "Delete stale cache token failed file=" + tokenFile.getAbsolutePath());
            }
        }
    }

    public static final File tokenFileFor(File cacheFile) {
        // Example: "a.json" in directory d maps to d/a.json.content.
        return new File(cacheFile.getParentFile(), cacheFile.getName() + ".content");
    }

    public static final String readToken(File cacheFile) {
        Object tokenResult;
        String format;
        try {
            File tokenFile = tokenFileFor(cacheFile);
            Charset charset = StandardCharsets.UTF_8;
            format = StringsKt.trim((CharSequence) FilesKt.readText(tokenFile, charset)).toString();
            // A missing or unreadable token file throws and becomes null below, as does a file
            // holding only whitespace.
            tokenResult = format.length() > 0 ? format : null;
        } catch (Throwable th) {
            tokenResult = new Failure(th);
        }
        return (String) (tokenResult instanceof Failure ? null : tokenResult);
    }

    public File findNewestCache(int userId, String identityFingerprint, String uuid) {
        File[] files = new File(appContext.getFilesDir(), "vpn/cache").listFiles();

        File latestFile = null;
        if (files != null) {
            String sessionId = buildSessionId(userId, identityFingerprint, uuid);
            for (File nextFile : files) {
                // Strict less-than keeps the first file seen when modification times tie, and
                // listFiles order is unspecified. Returns null if the directory is absent or
                // nothing matches.
                if (isSessionConfig(nextFile, sessionId)
                        && (latestFile == null || latestFile.lastModified() < nextFile.lastModified())) {
                    latestFile = nextFile;
                }
            }
        }
        return latestFile;
    }

    /** A config file of the session, not its token file. */
    private static boolean isSessionConfig(File file, String sessionId) {
        return file.isFile() && file.getName().startsWith(sessionId) && file.getName().endsWith(".json");
    }

    /**
     * Example: userId 7, fingerprint "f0" and uuid "u1" give "runtime-sid-7-f0-u1-v8-t"; a null
     * string is appended as "null".
     */
    public static final String buildSessionId(int userId, String identityFingerprint, String uuid) {
        return new StringBuilder("runtime-sid-").append(userId).append("-").append(identityFingerprint).append("-").append(uuid).append("-v8-t").toString();
    }

    public RuntimeCache(Context context, boolean useAsIs) {
        this.appContext = context;
    }
}
