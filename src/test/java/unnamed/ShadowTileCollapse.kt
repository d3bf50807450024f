/*
 * Handles the PendingIntent overload of TileService.startActivityAndCollapse under Robolectric by
 * sending the intent, so a tile click in a test starts the activity the tile hands over.
 */
package unnamed

import android.app.PendingIntent
import android.service.quicksettings.TileService
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTileService

/**
 * The system UI behind a tile, which Robolectric lacks from API 34: it starts the activity a
 * tile hands over and collapses the panel.
 */
@Implements(TileService::class)
class ShadowTileCollapse : ShadowTileService() {
    @Implementation
    fun startActivityAndCollapse(pendingIntent: PendingIntent) = pendingIntent.send()
}
