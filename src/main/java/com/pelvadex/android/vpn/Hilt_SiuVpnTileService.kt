/*
 * Sets the quick-settings tile's injected fields from the application's component when the service
 * is created.
 */
package com.pelvadex.android.vpn

import android.service.quicksettings.TileService
import unnamed.ApplicationComponent
import unnamed.ComponentProvider

/** What Hilt generates for the tile, written by hand: its @Inject fields are filled when it is created. */
abstract class Hilt_SiuVpnTileService : TileService() {
    override fun onCreate() {
        ((application as ComponentProvider).getInjectedComponent() as ApplicationComponent).inject(this as SiuVpnTileService)
        super.onCreate()
    }
}
