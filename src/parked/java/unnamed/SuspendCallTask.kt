package unnamed

/** Hands [value] to [action] wrapped in an [ix1]. */
suspend fun callWrapped(value: hx1, action: kf1) {
    action.a(ix1(value))
}

/** Hands [value] to [action] as it is. */
suspend fun callDirect(action: kf1, value: hx1) {
    // Takes its parameters in the opposite order to callWrapped.
    action.a(value)
}
