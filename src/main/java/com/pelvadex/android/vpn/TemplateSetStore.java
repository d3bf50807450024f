/*
 * Keeps routing template sets under the app's files directory as directories named by a content
 * digest plus a random suffix, each written in a staging directory and renamed into place so that
 * only complete sets appear. Small files in the templates root point at the active set, the last
 * set marked good and a legacy fallback set, and also hold per-request pins and a capped list of
 * rejected digests. createSet publishes a set, repoints the active pointer and prunes;
 * readActiveSet and loadValidSet resolve the active set and migrate the flat legacy layout of
 * config files into a set. markRejected and findFallbackSet let a caller abandon a failing set and
 * choose another. Every state-changing public method except pruneOldSets is synchronized on the
 * instance.
 */
package com.pelvadex.android.vpn;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import com.google.gson.Gson;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import unnamed.AtomicFileWriter;
import unnamed.CacheEntry;
import unnamed.TemplateValidator;

/**
 * Stores routing templates as versioned, immutable sets on disk, with pointer files for the
 * active, last-good and legacy fallback sets.
 */
public final class TemplateSetStore {
    /**
     * The exact file set a template set must hold; createSet rejects any map whose keys differ
     * from these four, and the legacy layout is read by the same names.
     */
    public static final List<String> configFileNames = CollectionsKt.listOf(new String[]{
            "config_china.json", "config_russia.json", "config_iran.json", "config_other.json"});
    /**
     * Valid set directory names: the 32-hex digest from computeDigest, a dash, then 8 hex
     * characters taken from a random UUID. Staging directories start with a dot, so they never
     * match.
     */
    public static final Regex SET_ID_PATTERN = new Regex("^[a-f0-9]{32}-[a-f0-9]{8}$");
    /**
     * Root for all pointer files; the versioned sets live in its "sets" subdirectory, and the
     * legacy flat layout keeps its config files directly here.
     */
    public final File templatesDir;
    public final Gson json = new Gson();

    public TemplateSetStore(Context context) {
        templatesDir = new File(context.getFilesDir(), "vpn/templates");
    }

    /**
     * Only a direct child of the sets directory counts; any other path is ignored silently. The
     * legacy fallback pointer is dropped once a different set proves good, but is kept when it
     * names this same set.
     */
    public final synchronized void markLastGood(File setDir) {
        if (getSetsDir().equals(setDir.getParentFile()) && setDir.isDirectory()) {
            File lastGood = new File(templatesDir, ".last-good-set");
            AtomicFileWriter.write(lastGood, setDir.getName(), "Delete active template pointer temp file failed");
            File legacyFallback = new File(templatesDir, ".legacy-fallback-set");
            // The pointer content is trimmed before comparing, so a trailing newline still matches
            // the set name.
            if (legacyFallback.isFile()
                    && !setDir.getName().equals(StringsKt.trim((CharSequence) 
                            FilesKt.readText(legacyFallback, StandardCharsets.UTF_8)).toString())
                    && !legacyFallback.delete()) {
                // A leftover fallback pointer would keep that set protected from pruning, so a
                // failed delete is raised rather than ignored.
                throw new IllegalStateException("Unable to release legacy fallback");
            }
        }
    }

    /**
     * Records which set ids one proxy request depends on, one id per line; pruneOldSets protects
     * every line of every pin file.
     */
    public final synchronized void writePins(String proxyRequestId, ArrayList<String> ids) {
        // Restricting the id to hex digits and dashes keeps it a single file name inside .pins, so
        // it cannot reach another directory.
        if (!proxyRequestId.matches("[a-f0-9-]+")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        File pins = new File(templatesDir, ".pins/".concat(proxyRequestId));
        AtomicFileWriter.write(pins,
                String.join("\n", ids),
                "Delete active template pointer temp file failed");
    }

    /**
     * Drops the pins of all requests at once by deleting the whole .pins directory; nothing
     * happens when it is absent.
     */
    public final synchronized void releasePins() {
        File pins = new File(templatesDir, ".pins");
        if (pins.exists() && !FilesKt.deleteRecursively(pins)) {
            throw new IllegalStateException("Unable to release template pins");
        }
    }

    /**
     * Optionally rejects setDir, then repoints the active pointer at entry's set, but only while
     * setDir is the current active set; otherwise the pointer is left unchanged.
     */
    public final synchronized void activateSet(File setDir, CacheEntry entry, boolean markRejected) {
        if (markRejected) {
            markRejected(setDir);
        }
        CacheEntry active = readActiveSet();
        // A legacy (fallback) active entry has templatesDir as its file, so it never equals a set
        // directory and returns here.
        if (active == null || !active.file.equals(setDir)) {
            return;
        }
        // Uses entry's own .metadata.json when readable, otherwise a manifest built from entry's
        // directory name, source URL and activation time.
        ActiveManifest manifest = readLocalMetadata(entry.file, entry);
        File activePointer = new File(templatesDir, ".active-set.json");
        AtomicFileWriter.write(activePointer, json.toJson(manifest),
                "Delete active template pointer temp file failed");
    }

    /**
     * Returns the active versioned set as is; for the legacy flat layout it validates the config
     * files and republishes them as a versioned set that also becomes the legacy fallback. Returns
     * null when there is no active set or any legacy file is missing or invalid.
     */
    public final synchronized CacheEntry loadValidSet() {
        CacheEntry active = readActiveSet();
        if (active == null) {
            return null;
        }
        if (!active.fallback) {
            return active;
        }
        // Copy the legacy flat layout into a versioned set.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(configFileNames, 10));
        // Sized for the four file names with a floor of 16; the map keeps insertion order but the
        // digest later sorts keys anyway.
        Map<String, String> contents = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (String name : configFileNames) {
            File file = new File(active.file, name);
            if (!file.isFile()) {
                return null;
            }
            String content = FilesKt.readText(file, StandardCharsets.UTF_8);
            if (!TemplateValidator.isValid(content)) {
                return null;
            }
            contents.put(name, content);
        }
        // publishFallback is true so the migrated set is recorded in .legacy-fallback-set and
        // stays protected from pruning until markLastGood releases it.
        Object result = createSet(
                active.sourceUrl == null ? "" : active.sourceUrl,
                contents,
                active.activatedAtMs,
                true
        );
        // createSet returns either a CacheEntry or a Failure; this rethrows the wrapped exception,
        // for example a rejected-digest error, so the cast below only sees a CacheEntry.
        ResultKt.throwOnFailure(result);
        return (CacheEntry) result;
    }

    /** Mark the exact failed generation. */
    public final synchronized void markRejected(File setDir) {
        // Paths outside the sets directory, including the legacy templatesDir, are ignored, so
        // only versioned sets can be rejected.
        if (!getSetsDir().equals(setDir.getParentFile()) || !setDir.isDirectory()) {
            return;
        }
        // Tombstone inside the set, plus a bounded list of rejected digests in the root.
        FilesKt.writeText(new File(setDir, ".rejected"), "", StandardCharsets.UTF_8);
        List rejected = readRejected();
        String id = setDir.getName();
        // Only the first 32 characters, the digest, are stored, so later sets with the same
        // content and URL are refused whatever their random suffix. The list keeps the newest 64
        // entries and does not remove duplicates.
        List recent = CollectionsKt.takeLast(
                CollectionsKt.plus(rejected, StringsKt.take(id, 32)), 64);
        AtomicFileWriter.write(new File(templatesDir, ".rejected-contents"),
                String.join("\n", recent),
                "Delete active template pointer temp file failed");
    }

    /**
     * Picks a non-rejected set other than {@code activeSet} to fall back to, ordered with the
     * last-good set id in mind.
     */
    public final CacheEntry findFallbackSet(File activeSet) {
        // The last-good pointer is preferred; the legacy fallback pointer is read only when the
        // first file cannot be read. An empty but readable last-good file yields "" and skips the
        // legacy lookup.
        Object lastGoodResult;
        try {
            lastGoodResult = StringsKt.trim((CharSequence) FilesKt.readText(
                    new File(templatesDir, ".last-good-set"), StandardCharsets.UTF_8)).toString();
        } catch (Throwable e) {
            lastGoodResult = new Failure(e);
        }
        String lastGood = (String) (lastGoodResult instanceof Failure ? null : lastGoodResult);
        if (lastGood == null) {
            Object legacyResult;
            try {
                legacyResult = StringsKt.trim((CharSequence) FilesKt.readText(
                        new File(templatesDir, ".legacy-fallback-set"), StandardCharsets.UTF_8)).toString();
            } catch (Throwable e) {
                legacyResult = new Failure(e);
            }
            lastGood = (String) (legacyResult instanceof Failure ? null : legacyResult);
        }
        File[] sets = getSetsDir().listFiles();
        if (sets == null) {
            sets = new File[0];
        }
        ArrayList<File> candidates = new ArrayList<>();
        for (File setDir : sets) {
            // Candidates exclude the active set, names not matching the set id pattern (such as
            // staging directories) and any set holding a .rejected tombstone.
            if (setDir.isDirectory() && !setDir.equals(activeSet)
                    && SET_ID_PATTERN.matches(setDir.getName())
                    && !new File(setDir, ".rejected").exists()) {
                candidates.add(setDir);
            }
        }
        String preferred = lastGood;
        // Sorting on the boolean puts the preferred name first, since false sorts before true.
        // Ties are broken by newest lastModified: with A modified at 100, B at 200 and last-good
        // A, A is chosen; without a last-good id, B is chosen.
        Comparator<File> preferLastGood = Comparator.comparing(setDir -> !setDir.getName().equals(preferred));
        File bestSet = CollectionsKt.firstOrNull(
                CollectionsKt.sortedWith(candidates, preferLastGood.thenComparing(File::lastModified, Comparator.reverseOrder())));
        if (bestSet == null) return null;
        Object manifestResult;
        try {
            manifestResult = (ActiveManifest) json.fromJson(
                    FilesKt.readText(new File(bestSet, ".metadata.json"), StandardCharsets.UTF_8),
                    ActiveManifest.class);
        } catch (Throwable e) {
            manifestResult = new Failure(e);
        }
        // An unreadable or missing .metadata.json still yields the set, with a null source URL and
        // activation time 0.
        ActiveManifest manifest =
                (ActiveManifest) (manifestResult instanceof Failure ? null : manifestResult);
        // The returned entry is marked non-fallback because it is a versioned set directory.
        return new CacheEntry(
                bestSet,
                manifest == null ? null : manifest.getSourceUrl(),
                manifest == null ? 0L : manifest.getActivatedAtMs(),
                false
        );
    }

    /**
     * Resolves the active set from .active-set.json; if that pointer is missing, over 16 KiB,
     * unparsable or names a set that does not match the pattern or no longer exists, it falls back
     * to the legacy flat layout in templatesDir.
     */
    public final CacheEntry readActiveSet() {
        Object manifestResult;
        try {
            File activePointer = new File(templatesDir, ".active-set.json");
            // The 16 KiB cap keeps a corrupt or oversized pointer from being read into memory;
            // such a file is treated like a missing one.
            if (activePointer.isFile() && activePointer.length() <= 16 * 1024) {
                manifestResult = (ActiveManifest) json.fromJson(
                        FilesKt.readText(activePointer, StandardCharsets.UTF_8),
                        ActiveManifest.class
                );
            } else {
                manifestResult = null;
            }
        } catch (Throwable e) {
            manifestResult = new Failure(e);
        }
        ActiveManifest manifest =
                (ActiveManifest) (manifestResult instanceof Failure ? null : manifestResult);
        String setId = manifest == null ? null : manifest.getSetId();
        if (setId != null && SET_ID_PATTERN.matches(setId)) {
            File activeSet = new File(getSetsDir(), setId);
            if (activeSet.isDirectory()) {
                return new CacheEntry(
                        activeSet,
                        manifest.getSourceUrl(),
                        Math.max(0L, manifest.getActivatedAtMs()),
                        false
                );
            }
        }
        // Returns null only when even the templates root is absent; otherwise a legacy entry is
        // produced, even if no config files exist there.
        if (!templatesDir.isDirectory()) return null;
        Object sourceResult;
        try {
            String text = StringsKt.trim((CharSequence) FilesKt.readText(
                    new File(templatesDir, ".source"), StandardCharsets.UTF_8)).toString();
            // A blank .source file yields a null URL rather than "".
            sourceResult = text.length() <= 0 ? null : text;
        } catch (Throwable e) {
            sourceResult = new Failure(e);
        }
        String sourceUrl = (String) (sourceResult instanceof Failure ? null : sourceResult);
        // The legacy activation time is the oldest modification time among the config files
        // present, or 0 when none exist; for files at 300 and 120 it is 120.
        Long oldest = null;
        for (String name : configFileNames) {
            File file = new File(templatesDir, name);
            if (file.isFile()) {
                long modified = file.lastModified();
                if (oldest == null || oldest > modified) {
                    oldest = modified;
                }
            }
        }
        return new CacheEntry(
                templatesDir,
                sourceUrl,
                oldest != null ? oldest : 0L,
                true
        );
    }

    /**
     * Deletes old sets, keeping the first two in set order, the given set, and every set that a
     * pointer file or pin refers to.
     */
    public final void pruneOldSets(String activeSetId) throws IOException {
        // The existing doc's "set order" is newest-first by lastModified, which createSet sets to
        // the activation time. Protected are those two newest sets, activeSetId, the legacy
        // fallback id, every pinned line and a pattern-valid last-good id.
        File[] sets = getSetsDir().listFiles();
        if (sets == null) {
            sets = new File[0];
        }
        ArrayList<File> setDirs = new ArrayList<>();
        for (File setDir : sets) {
            if (setDir.isDirectory() && SET_ID_PATTERN.matches(setDir.getName())) {
                setDirs.add(setDir);
            }
        }
        LinkedHashSet<String> protectedNames = new LinkedHashSet<>();
        for (File setDir : CollectionsKt.take(
                CollectionsKt.sortedWith(setDirs, Comparator.comparing(File::lastModified, Comparator.reverseOrder())), 2)) {
            protectedNames.add(setDir.getName());
        }
        protectedNames.add(activeSetId);
        Object legacyResult;
        try {
            legacyResult = StringsKt.trim((CharSequence) FilesKt.readText(
                    new File(templatesDir, ".legacy-fallback-set"), StandardCharsets.UTF_8)).toString();
        } catch (Throwable e) {
            legacyResult = new Failure(e);
        }
        String legacyFallback = (String) (legacyResult instanceof Failure ? null : legacyResult);
        // The legacy fallback id is added without checking the pattern; a non-matching value
        // protects nothing, because only pattern-matching directories are deleted.
        if (legacyFallback != null) protectedNames.add(legacyFallback);
        File[] pins = new File(templatesDir, ".pins").listFiles();
        if (pins == null) {
            pins = new File[0];
        }
        for (File pin : pins) {
            if (pin.isFile()) {
                // IOException from reading a pin file propagates out of this method, and inside
                // createSet it becomes a Failure after the set has already been published.
                protectedNames.addAll(FilesKt.readLines(pin, StandardCharsets.UTF_8));
            }
        }
        // Protect the current last-good set.
        Object lastGoodResult;
        try {
            lastGoodResult = StringsKt.trim((CharSequence) FilesKt.readText(
                    new File(templatesDir, ".last-good-set"), StandardCharsets.UTF_8)).toString();
        } catch (Throwable e) {
            lastGoodResult = new Failure(e);
        }
        String protectedLastGood = (String) (lastGoodResult instanceof Failure ? null : lastGoodResult);
        if (protectedLastGood != null && SET_ID_PATTERN.matches(protectedLastGood)) {
            protectedNames.add(protectedLastGood);
        }
        // The directory is listed again here, so deletion acts on the sets present after the
        // protected names are gathered.
        File[] current = getSetsDir().listFiles();
        if (current == null) {
            current = new File[0];
        }
        ArrayList<File> obsolete = new ArrayList<>();
        for (File setDir : current) {
            if (setDir.isDirectory() && SET_ID_PATTERN.matches(setDir.getName())
                    && !protectedNames.contains(setDir.getName())) {
                obsolete.add(setDir);
            }
        }
        for (File setDir : obsolete) {
            // A failed delete is only logged, leaving the set to be pruned on a later call.
            if (!FilesKt.deleteRecursively(setDir)) {
                Log.w("V2RaySocks", "Delete old template set failed: "
                        + setDir.getAbsolutePath());
            }
        }
    }

    /**
     * Returns a new File each call; callers compare it with equals against a set's parent
     * directory.
     */
    public final File getSetsDir() {
        return new File(templatesDir, "sets");
    }

    /**
     * Returns a CacheEntry on success or a kotlin Result.Failure wrapping any Throwable; callers
     * must check the type, as loadValidSet does with throwOnFailure.
     */
    public final synchronized Object createSet(
            String sourceUrl,
            Map<String, String> contents,
            long activatedAtMs,
            boolean publishFallback
    ) {
        Object result;
        try {
            // Exactly the four config names are required; a missing or extra key fails the whole
            // call before anything is written.
            if (!contents.keySet().equals(new HashSet<>(configFileNames))) {
                throw new IllegalArgumentException("Incomplete template set");
            }
            String digest = computeDigest(sourceUrl, contents);
            // Content whose digest is in the rejected list is refused, so a set marked as failing
            // cannot be recreated with the same URL and files.
            if (readRejected().contains(digest)) {
                throw new IllegalArgumentException(
                        "This template content previously failed to start");
            }
            // The random suffix makes the directory name unique even when identical content is
            // published twice, so renameTo never targets an existing set.
            String setId = digest + "-" + UUID.randomUUID().toString()
                    .replace("-", "").substring(0, 8);
            File setsDir = getSetsDir();
            if (!setsDir.exists() && !setsDir.mkdirs()) {
                throw new IllegalStateException(
                        "Create template sets directory failed: "
                                + setsDir.getAbsolutePath());
            }
            // Staging directories left by an interrupted earlier call are cleared before a new one
            // is made; failures are only logged.
            File[] entries = setsDir.listFiles();
            if (entries == null) {
                entries = new File[0];
            }
            ArrayList<File> staleStaging = new ArrayList<>();
            for (File file : entries) {
                if (file.isDirectory() && file.getName().startsWith(".staging-")) {
                    staleStaging.add(file);
                }
            }
            for (File file : staleStaging) {
                if (!FilesKt.deleteRecursively(file)) {
                    Log.w("V2RaySocks", "Delete stale template staging directory failed: "
                            + file.getAbsolutePath());
                }
            }
            File current = new File(setsDir, setId);

            // Files are written into a hidden staging directory and renamed at the end, so a set
            // directory with a valid name always holds all config files and metadata.
            File tempDir = new File(setsDir, ".staging-" + UUID.randomUUID());
            try {
                if (!tempDir.mkdirs()) {
                    throw new IllegalStateException("Create template staging directory failed");
                }
                for (Map.Entry<String, String> entry : contents.entrySet()) {
                    FilesKt.writeText(new File(tempDir, entry.getKey()), entry.getValue(),
                            StandardCharsets.UTF_8);
                }
                FilesKt.writeText(new File(tempDir, ".metadata.json"),
                        json.toJson(new ActiveManifest(setId, sourceUrl, activatedAtMs)),
                        StandardCharsets.UTF_8);
                if (!tempDir.renameTo(current)) {
                    throw new IllegalStateException(
                            "Publish template directory failed: " + current.getAbsolutePath());
                }
            } finally {
                // Runs after success too, but then the staging directory no longer exists; it only
                // cleans up after a failed write or rename.
                if (tempDir.exists() && !FilesKt.deleteRecursively(tempDir)) {
                    Log.w("V2RaySocks", "Delete template staging directory failed: "
                            + tempDir.getAbsolutePath());
                }
            }
            // Recorded before the active pointer moves, so the migrated set is already protected
            // when pruning runs below.
            if (publishFallback) {
                AtomicFileWriter.write(new File(templatesDir, ".legacy-fallback-set"), setId,
                        "Delete active template pointer temp file failed");
            }

            File activePointer = new File(templatesDir, ".active-set.json");
            AtomicFileWriter.write(activePointer, json.toJson(
                    new ActiveManifest(setId, sourceUrl, activatedAtMs)),
                    "Delete active template pointer temp file failed");
            // The set's modification time becomes its activation time, which drives the
            // newest-first ordering in pruneOldSets and findFallbackSet.
            current.setLastModified(activatedAtMs);
            // The new set is protected through activeSetId; pruning happens inside this
            // synchronized method, so it does not overlap another createSet.
            pruneOldSets(setId);
            result = new CacheEntry(current, sourceUrl, activatedAtMs, false);
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return result;
    }

    /**
     * Reads setDir's stored manifest; if it is missing or unparsable, builds one from the
     * directory name and local's source URL and activation time.
     */
    private ActiveManifest readLocalMetadata(File setDir, CacheEntry local) {
        Object metadataResult;
        try {
            metadataResult = (ActiveManifest) json.fromJson(
                    FilesKt.readText(new File(setDir, ".metadata.json"), StandardCharsets.UTF_8),
                    ActiveManifest.class);
        } catch (Throwable e) {
            metadataResult = new Failure(e);
        }
        ActiveManifest metadata =
                (ActiveManifest) (metadataResult instanceof Failure ? null : metadataResult);
        return metadata != null ? metadata : new ActiveManifest(
                setDir.getName(), local.sourceUrl, local.activatedAtMs);
    }

    /**
     * Returns the stored digests in file order, keeping only lines of exactly 32 lowercase hex
     * characters. A missing or unreadable file gives an empty list, so nothing is treated as
     * rejected.
     */
    public final List readRejected() {
        Object result;
        try {
            List lines = FilesKt.readLines(new File(templatesDir, ".rejected-contents"), StandardCharsets.UTF_8);
            ArrayList<String> values = new ArrayList<>();
            result = values;
            for (Object line : lines) {
                String value = (String) line;
                if (value.matches("[a-f0-9]{32}")) {
                    values.add(value);
                }
            }
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (List) (result instanceof Failure ? CollectionsKt.emptyList() : result);
    }

    /**
     * The digest covers both the source URL and every file, so the same files from a different URL
     * get a different id.
     */
    public static String computeDigest(String sourceUrl, Map<String, String> contents)
            throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(sourceUrl.getBytes(StandardCharsets.UTF_8));
        // Iterating a TreeMap sorts entries by file name, so the digest does not depend on the
        // input map's order.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(contents).entrySet()) {
            // A zero byte is fed before each key and each value, separating the URL, key and value
            // fields in the hashed stream.
            digest.update((byte) 0);
            digest.update(entry.getKey().getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            digest.update(entry.getValue().getBytes(StandardCharsets.UTF_8));
        }
        // 32-character id from the first 16 digest bytes.
        return CollectionsKt.joinToString(ArraysKt.take(digest.digest(), 16), "", "", "", -1, "",
                b -> String.format("%02x", b));
    }
}
