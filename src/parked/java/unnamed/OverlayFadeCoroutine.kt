/*
 * Runs one y92 block, built from owner, source, config, target and scale, through sb1.A; the
 * started flag records whether that call has been made. invoke builds a fresh instance with p1 as
 * its completion, so each run begins with started false.
 */
package unnamed

class OverlayFadeCoroutine(
    val owner: Any?,
    val source: Any?,
    val config: ca2?,
    val target: fv2?,
    val scale: Float,
    completion: d00?
) : um2(1, completion), {

    var started: Boolean = false

    override fun invoke(p1: Any?): Any? {
        val completion = p1 as d00?
        return OverlayFadeCoroutine(owner, source, config, target, scale, completion)
            .q(Unit)
    }

    override fun q(result: Any?): Any? {
        val started = this.started
        if (started) {
            if (!started) {
                pm.q("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            hl0.P(result)
        } else {
            hl0.P(result)
            // The y92 block runs through sb1.A. If it suspends, the resume returns Unit once
            // result has passed hl0.P.
            val block = y92(owner, source, config, target, scale, null)
            // started is set before sb1.A runs, so a later q call takes the resume branch instead
            // of building a second y92 block.
            this.started = true
            val res = sb1.A(block, this)
            val suspend = b20.COROUTINE_SUSPENDED
            if (res === suspend) return suspend
        }
        return Unit
    }
}
