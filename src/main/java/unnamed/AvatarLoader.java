/*
 * Produces a Bitmap in one of two modes fixed by the constructor used. Kind 0 fetches an avatar
 * for an email from the URL in source and keeps the raw image bytes in a disk cache under the
 * app's cache directory. Kind 1 renders the installed application icon of the package named by
 * source into a square bitmap and stores it in BitmapCache. invokeSuspend does all the work and
 * returns the bitmap or null, and any Throwable that escapes its body is passed up through
 * rethrow.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class AvatarLoader {

    /**
     * Selects the branch in invokeSuspend: 0 for the avatar download, 1 for the application icon.
     */
    public final byte kind;

    /**
     * Requested edge length in pixels; kind 0 clamps it to 32..1024, while kind 1 uses it as is
     * for both width and height.
     */
    public final int size;
    /**
     * Holds the email string in kind 0; kind 1 reads this field as a CoroutineScope.
     */
    public Object email;
    public final Context context;
    public final String source;

    /**
     * Sets up the avatar mode; the continuation is accepted but not stored.
     */
    public AvatarLoader(final int size, final String source, final String email, final Context context, final Continuation continuation) {
        this.kind = 0;
        this.size = size;
        this.source = source;
        this.email = email;
        this.context = context;
    }

    /**
     * Returns a Bitmap, or null when nothing usable could be loaded; in kind 0, errors from the
     * network, decode and cache-write steps become null rather than exceptions.
     */
    public final Object invokeSuspend(final Object result) {
        try {
            Bitmap bitmapDecodeSampledBitmap;
            final Context applicationContext = this.context;
            final int size = this.size;
            final byte kind = this.kind;
            final String url = this.source;
            if (kind == 0) {
                // Throws the failure held by result, if there is one, before any work starts.
                ResultKt.throwOnFailure(result);
                // Example: a size of 10 becomes 32 and 4000 becomes 1024, so the cache file name
                // and the s= parameter always get a value in range.
                final int clampedSize = RangesKt.coerceIn(size, 32, 1024);
                final String trimmedSource = StringsKt.trim(url).toString();
                final String emailAddress = (String) this.email;
                // Joining source and email gives separate cache entries for the same email from
                // two sources; a null email becomes the text null.
                final String cacheKey = trimmedSource + "|" + emailAddress;
                String hash;
                try {
                    final MessageDigest instance = MessageDigest.getInstance("MD5");
                    final Locale locale = Locale.ROOT;
                    // The key is trimmed and lowercased with Locale.ROOT before hashing, so case
                    // differences map to one file.
                    final byte[] bytes = StringsKt.trim(cacheKey).toString().toLowerCase(locale).getBytes(StandardCharsets.UTF_8);
                    final StringBuilder sb = new StringBuilder("");
                    for (final byte bx : instance.digest(bytes)) {
                        // Each digest byte becomes two lowercase hex digits, giving a 32-character
                        // name for the 16-byte MD5 digest.
                        sb.append(String.format("%02x", bx));
                    }
                    sb.append(
                            "");
                    hash = sb.toString();
                } catch (final Exception e) {
                    // If MD5 is unavailable, the String hash code, which may be negative, names
                    // the file instead.
                    hash = String.valueOf(cacheKey.hashCode());
                }
                final File cacheDir = applicationContext.getCacheDir();
                final File avatarDir = new File(cacheDir, "avatars");
                avatarDir.mkdirs();
                // Prunes the avatar directory before the lookup; AppUtils.deleteStaleFiles decides
                // which files are removed.
                AppUtils.deleteStaleFiles(avatarDir);
                // The name embeds the clamped size, so each size of the same avatar is cached in
                // its own file.
                final File file = new File(avatarDir, hash + "_" + clampedSize + ".img");
                // A cached avatar is reused while it is at most 4 MiB and younger than 30 days.
                if (file.exists()) {
                    if (file.length() <= 4194304L) {
                        if (System.currentTimeMillis() - file.lastModified() < 2592000000L) {
                            final BitmapFactory.Options bitmapFactory = new BitmapFactory.Options();
                            // The first pass reads only the dimensions, which computeSampleOptions
                            // uses to pick sampling for the target size.
                            bitmapFactory.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapFactory);
                            final BitmapFactory.Options sampledOptions = AppUtils.computeSampleOptions(bitmapFactory.outWidth, bitmapFactory.outHeight, clampedSize);
                            // Null options mean the file could not be sized, so the entry counts
                            // as a cache miss.
                            bitmapDecodeSampledBitmap = sampledOptions == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath(), sampledOptions);
                            if (bitmapDecodeSampledBitmap != null) {
                                return bitmapDecodeSampledBitmap;
                            }
                        }
                    }
                }
                // Reaching here means the cached file was missing, too large, too old or not
                // decodable, so it is removed before refetching.
                if (file.exists()) {
                    file.delete();
                }
                final String avatarUrl;
                // With no usable email or URL the address is empty, which makes new URL throw and
                // the method return null.
                if (emailAddress == null || StringsKt.isBlank(emailAddress) || StringsKt.isBlank(url)) {
                    avatarUrl = "";
                } else {
                    // The email is trimmed, lowercased and URL-encoded as UTF-8, so characters
                    // such as @ and + are percent-encoded in the query.
                    String encodedEmail = URLEncoder.encode(StringsKt.trim(emailAddress).toString().toLowerCase(Locale.ROOT), StandardCharsets.UTF_8.name());
                    avatarUrl = StringsKt.trim(url).toString() + "?email=" + encodedEmail + "&s=" + RangesKt.coerceIn(clampedSize, 32, 1024);
                }
                HttpURLConnection httpURLConnection = null;
                try {
                    final URLConnection urlConnection = new URL(avatarUrl).openConnection();
                    httpURLConnection = (HttpURLConnection) urlConnection;
                    // Both timeouts are 10 seconds; a stalled server ends the attempt with an
                    // exception that becomes null.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.connect();
                    // Only HTTP 200 is accepted; a declared length over the limit is rejected
                    // before reading, while an unknown length of -1 passes and is checked in the
                    // read loop.
                    if (httpURLConnection.getResponseCode() != 200 || httpURLConnection.getContentLengthLong() > 4194304L) {
                        return null;
                    }

                    InputStream is = httpURLConnection.getInputStream();
                    byte[] data;
                    try {
                        final ByteArrayOutputStream baosCtx = new ByteArrayOutputStream();
                        final byte[] buffer = new byte[8192];
                        int totalRead = 0;
                        // Bodies larger than 4 MiB are discarded.
                        do {
                            final int read = is.read(buffer);

                            if (read < 0) {
                                data = baosCtx.toByteArray();
                                break;
                            }
                            totalRead += read;
                            // The total is checked before writing, so no more than 4 MiB is ever
                            // buffered, and going over drops the whole body.
                            if (totalRead > 4194304) {
                                data = null;
                                break;
                            }
                            baosCtx.write(buffer, 0, read);
                        } while (true);
                    } catch (Throwable th) {
                        // Closes the stream while keeping the original exception primary, then
                        // rethrows it.
                        CloseableKt.closeFinally(is, th);
                        throw th;
                    }
                    is.close();
                    // An empty or oversize body yields null without touching the cache.
                    if (data == null || data.length == 0) {
                        return null;
                    }
                    // Decoding before writing means only bytes that form an image are cached.
                    bitmapDecodeSampledBitmap = AppUtils.decodeSampledBitmap(data, clampedSize);
                    if (bitmapDecodeSampledBitmap == null) {
                        return null;
                    }
                    // The raw bytes, not the scaled bitmap, are stored, so later cache hits
                    // re-sample from the full data.
                    AppUtils.writeFileAtomically(avatarDir, file, data);
                    AppUtils.deleteStaleFiles(avatarDir);
                    return bitmapDecodeSampledBitmap;
                } catch (Exception e) {
                    // Any network, decode or file error ends as null; the finally block still
                    // disconnects.
                    return null;
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            } else {
                final CoroutineScope coroutineScope = (CoroutineScope) this.email;
                ResultKt.throwOnFailure(result);
                final Drawable applicationIcon;
                Object iconResult;
                try {
                    final PackageManager packageManager = applicationContext.getPackageManager();
                    // Here source is a package name; a missing package throws, and the Throwable
                    // is kept in iconResult.
                    iconResult = packageManager.getApplicationIcon(url);
                } catch (final Throwable e) {
                    iconResult = e;
                }
                // A caught Throwable becomes a null icon, so the method falls through to return
                // null.
                applicationIcon = iconResult instanceof Throwable ? null : (Drawable) iconResult;
                Bitmap bitmap = null;
                if (applicationIcon != null) {
                    if (applicationIcon instanceof BitmapDrawable) {
                        final BitmapDrawable bitmapDrawable = (BitmapDrawable) applicationIcon;
                        if (bitmapDrawable.getBitmap() == null) {
                            Logger.log("bitmap is null");
                            return null;
                        }
                        // The drawable's own bitmap is reused only when it already measures size
                        // by size; otherwise a filtered scaled copy is made.
                        if (size == bitmapDrawable.getBitmap().getWidth() && size == bitmapDrawable.getBitmap().getHeight()) {
                            bitmap = bitmapDrawable.getBitmap();
                        } else {
                            bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), size, size, true);
                        }
                    } else {
                        // Other drawables are drawn onto a new ARGB_8888 canvas; their bounds are
                        // saved and restored because setBounds changes the drawable itself.
                        final Rect bounds = applicationIcon.getBounds();
                        final int left = bounds.left;
                        final int top = bounds.top;
                        final int right = bounds.right;
                        final int bottom = bounds.bottom;
                        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        applicationIcon.setBounds(0, 0, size, size);
                        applicationIcon.draw(new Canvas(bitmap));
                        applicationIcon.setBounds(left, top, right, bottom);
                    }
                    if (bitmap != null) {
                        // Each rendered icon is stored in BitmapCache, keyed by package name.
                        BitmapCache.cache.put(url, bitmap);
                        return bitmap;
                    }
                }
                return null;
            }
        } catch (final Throwable thrown) {
            // Any Throwable, including one from throwOnFailure, reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets up the application icon mode, with source as the package name; email is left unset.
     */
    public AvatarLoader(int size, Context context, String source, Continuation continuation) {
        this.kind = 1;
        this.size = size;
        this.context = context;
        this.source = source;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast lets any Throwable be thrown as is, so this method never returns
        // normally.
        throw (T) thrown;
    }
}
