package unnamed

/** Runs the stored action with the pair (0, [delta]) and returns the second half of its result. */
suspend fun floatTaskFromProvider(provider: qv, delta: Float): Float {
    val action = provider.a.d.d.g(cb2.e) as (suspend (rm1) -> rm1)?
        ?: throw eh2.f("Required value was null.")
    provider.a.d.c(mb2.v)
    // Both floats are packed into one long: the first in the high half, the second in the low half.
    val packed = (0f.toRawBits().toLong() shl 32) or (delta.toRawBits().toLong() and 0xffffffffL)
    val result = action(rm1(packed))
    // Only the low half, the second float, is read back.
    return Float.fromBits((result.a and 0xffffffffL).toInt())
}

/** Moves the state of [holder] to the computed target if it is accepted, otherwise back to its current value. */
suspend fun floatTaskFromHolder(holder: yd2, velocity: Float) {
    val state = holder.b
    val value = state.g.value
    val target = state.c(state.f(), velocity, value)
    if (state.d.e(target) as Boolean) {
        A(state, target, velocity)
    } else {
        A(state, value, velocity)
    }
}
