/*
 * Parts that the user center screen draws. BitmapCache is a small shared LRU of app icons. The
 * header loads an avatar off the main thread and shows it, or a placeholder. The button content
 * lambdas pick a label from a kind code and a busy flag.
 */
package unnamed

import android.graphics.Bitmap
import android.util.LruCache
import android.widget.ImageView
import com.pelvadex.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The user center's parts that its body names: the avatar header, the button contents and the
// app-icon cache.

/** The app icons AvatarLoader has drawn, by package name. */
object BitmapCache {
    /**
     * Holds at most 32 bitmaps, each counting as one entry whatever its byte size, and evicts the
     * least recently used.
     */
    @JvmField
    val cache = LruCache<String, Bitmap>(32)
}

object Headers {
    /**
     * The user center's header: the avatar loaded from [avatarUrl] for [email] (AvatarLoader), or
     * the placeholder while it cannot be, then the email.
     */
    @JvmStatic
    fun titleHeader(email: String, avatarUrl: String?, modifier: Any?, color: Long, composer: fw, changed: Int) {
        val avatar = composer.remember { ig1(null) } as ig1
        composer.effect(email to avatarUrl) {
            // Loads on Dispatchers.IO at size 128, passing an empty string when avatarUrl is null,
            // and stores the result in the remembered holder that is read below.
            avatar.value = withContext(Dispatchers.IO) { AvatarLoader(128, avatarUrl.orEmpty(), email, composer.context, null).invokeSuspend(Unit) }
        }
        if (composer.capture != null) return
        val image = composer.emit(ImageView::class.java, ::ImageView)
        // A null value, whether the load has not finished or returned nothing, shows the
        // placeholder with its own description.
        val bitmap = avatar.value as Bitmap?
        if (bitmap != null) {
            image.setImageBitmap(bitmap)
            image.contentDescription = composer.string(R.string.avatar)
        } else {
            image.setImageResource(R.drawable.avatar_placeholder)
            image.contentDescription = composer.string(R.string.avatar_placeholder)
        }
    }
}

/** The user center's balance (5) and affiliate (6) buttons: their label, or a wait while busy. */
class ToggleButtonContent(private val kind: Byte, private val busy: Boolean) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any {
        val composer = first as fw
        // Busy takes priority over kind, so every kind shows loading while busy; otherwise kind 5
        // shows add balance and every other kind shows the affiliate invite.
        composer.text(composer.string(if (busy) R.string.loading else if (kind.toInt() == 5) R.string.add_balance else R.string.affiliate_invite))
        return Unit
    }
}

object UserCenterLambdas {
    @JvmField
    val commissionButtonContent: lu = ComposableLambda(-62, false, StaticContent(R.string.withdraw_commission))
}
