/*
 * A stage counter drives two calls to p30.q, first with delayMillis - 8 and then with 8; when
 * either returns b20.COROUTINE_SUSPENDED, q returns it and a later q call picks up at the saved
 * stage. After both calls, holder's f, if set, is passed q42 wrapping ov1(delayMillis).
 */
package unnamed

class DelayedNotifyCoroutine(
    val delayMillis: Long,
    val holder: bn2?,
    completion: d00?
) : um2(2, completion), (Any?, Any?) -> Any? {

    var stage: Byte = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (o(p2 as d00?, p1) as DelayedNotifyCoroutine).q(Unit)
    }

    override fun o(completion: d00?, value: Any?): d00 {
        return DelayedNotifyCoroutine(delayMillis, holder, completion)
    }

    override fun q(result: Any?): Any? {
        val stage = this.stage
        val delayMillis = this.delayMillis
        val suspend = b20.COROUTINE_SUSPENDED
        when (stage.toInt()) {
            0 -> {
                hl0.P(result)
                this.stage = 1
                // With delayMillis 100 the two amounts are 92 and 8, adding up to 100.
                if (p30.q(delayMillis - 8L, this) === suspend) return suspend
            }
            1 -> hl0.P(result)
            2 -> hl0.P(result)
            else -> {
                pm.q("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (stage.toInt() != 2) {
            this.stage = 2
            if (p30.q(8L, this) === suspend) return suspend
        }
        // Fails the pending continuation with a timeout after the full delay has passed.
        val continuation = holder!!.f
        if (continuation != null) {
            val timeout = ov1(delayMillis)
            continuation.i(q42(timeout))
        }
        return Unit
    }
}
