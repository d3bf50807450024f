package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the Android application context, not whatever context was passed, unless the two-argument
 * constructor is used.
 */
public final class RuntimeCache implements ResultCallback {
    public final Context appContext;

    /**
     * Stores the application context of the given context, so the cache never holds an Activity or
     * other short-lived context.
     */
    public RuntimeCache(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Deletes the files in currentFile's directory that pass the filter built from currentFile and
     * this session's id, plus each one's ".content" token file. It quietly returns if there is no
     * parent directory or the listing fails.
     */
    public static final void deleteStaleCache(int userId, String identityFingerprint, String uuid, File currentFile) {
        File cacheDir = currentFile.getParentFile();
        if (cacheDir == null) {
            return;
        }
        String sessionId = buildSessionId(userId, identityFingerprint, uuid);
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        sequence allFiles = ListUtil.asSequence(files);
        // This filter alone picks which files count as stale. Nothing else here protects
        // currentFile from deletion.
        commandServer commandservice = new commandServer(currentFile, sessionId, (byte) 26);
        FilteredIterable staleFiles = new FilteredIterable(allFiles, true, commandservice);
        FilterIterator iterator = new FilterIterator(staleFiles);
        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            Object deleteResult;
            // A throwing delete is caught and treated as a false result. That logs two warnings,
            // and the loop goes on to the next file.
            try {
                deleteResult = file.delete();
            } catch (Throwable th) {
                deleteResult = new Failure(th);
            }
            Throwable throwable = ResultBox.exceptionOrNull(deleteResult);
            if (throwable != null) {
                Log.w("V2RaySocks", "Delete stale cache failed file=" + file.getAbsolutePath() + ", reason=" + throwable.getMessage());
                deleteResult = Boolean.FALSE;
            }
            if (!((Boolean) deleteResult).booleanValue()) {
                Log.w("V2RaySocks", "Delete stale cache failed file=" + file.getAbsolutePath());
            }
            // The token is removed even when deleting the cache file failed, so a surviving cache
            // file can lose its token.
            File tokenFile = tokenFileFor(file);
            if (tokenFile.exists() && !tokenFile.delete()) {
                Log.w("V2RaySocks", "Delete stale cache token failed file=" + tokenFile.getAbsolutePath());
            }
        }
    }

    /**
     * Example: "a.bin" maps to "a.bin.content" in the same directory.
     */
    public static final File tokenFileFor(File cacheFile) {
        return new File(cacheFile.getParentFile(), cacheFile.getName() + ".content");
    }

    /**
     * Returns the trimmed token text. It returns null when the token file is blank, missing or
     * unreadable, because every Throwable is swallowed.
     */
    public static final String readToken(File cacheFile) {
        Object tokenResult;
        String format;
        try {
            File tokenFile = tokenFileFor(cacheFile);
            Charset charset = StandardCharsets.UTF_8;
            format = TextUtil.trim(FileReaders.readText(tokenFile, charset)).toString();
            tokenResult = format.length() > 0 ? format : null;
        } catch (Throwable th) {
            tokenResult = new Failure(th);
        }
        return (String) (tokenResult instanceof Failure ? null : tokenResult);
    }

    /**
     * Searches filesDir/vpn/cache. It returns null if the directory is missing, unreadable or
     * holds no file matching the session id.
     */
    public File findNewestCache(int userId, String identityFingerprint, String uuid) {
        File[] files = new File(appContext.getFilesDir(), "vpn/cache").listFiles();

        File latestFile = null;
        if (files != null) {
            sequence allFiles = ListUtil.asSequence(files);
            PackageFilter sessionFilter = new PackageFilter(buildSessionId(userId, identityFingerprint, uuid), (byte) 2);
            FilteredIterable matchingFiles = new FilteredIterable(allFiles, true, sessionFilter);
            FilterIterator it = new FilterIterator(matchingFiles);
            if (it.hasNext()) {
                latestFile = (File) it.next();
                if (it.hasNext()) {
                    long latestTime = latestFile.lastModified();
                    do {
                        Object nextFile = it.next();
                        long nextTime = ((File) nextFile).lastModified();
                        // The comparison is strict, so when timestamps tie, the file listed first
                        // wins.
                        if (latestTime < nextTime) {
                            latestFile = (File) nextFile;
                            latestTime = nextTime;
                        }
                    } while (it.hasNext());
                }
            }
        }
        return latestFile;
    }

    /**
     * Runs InitRunnable on a fresh executor that has at most one thread. The executor is handed to
     * the runnable as well.
     */
    @Override
    public final void onResult(DeferredFactory deferredFactory) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", (byte) 0);
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // With zero core threads and an unbounded queue, only one worker ever runs, so queued
        // tasks run one at a time. That worker exits after 15 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, linkedBlockingDeque, threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new InitRunnable(this, deferredFactory, threadPoolExecutor, (byte) 3));
    }

    /**
     * The prefix is "runtime-sid-<userId>-<identityFingerprint>-". For example, userId 7 and
     * fingerprint "ab" give "runtime-sid-7-ab-". appendAndBuild then adds uuid and "-v8-t".
     */
    public static final String buildSessionId(int userId, String identityFingerprint, String uuid) {
        return StringHelper.appendAndBuild(new StringBuilder("runtime-sid-").append(userId).append("-").append(identityFingerprint).append("-"), uuid, "-v8-t");
    }

    /**
     * Keeps the context as given, without switching to the application context.
     */
    public RuntimeCache(Context context, boolean useAsIs) {
        this.appContext = context;
    }
}
