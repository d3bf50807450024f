/*
 * Mode 0 runs the controller's primary step, and any other mode runs the secondary one.
 */
package unnamed

internal suspend fun serviceStepCoroutine(owner: ServiceHost, mode: Int) {
    when (mode) {
        0 -> owner.controller.primary.execute()
        else -> owner.controller.secondary.perform()
    }
}
