package unnamed

import android.os.SystemClock
import android.util.Log

import com.pelvadex.android.vpn.SingBoxConnectionState
import com.pelvadex.android.vpn.SingBoxRuntimeState
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Stops the VPN while holding controller.mutex. The stage field records where to resume: 1 after
 * the lock, 2 and 4 after the core checks, 3 after the stop command, 5 after forceStop, 6 and 7
 * after the store writes.
 */
class VpnStopCoroutine(
    val owner: VpnController,
    val timeoutMillis: Long,
    completion: Continuation?,
) : SuspendLambdaBase2(2, completion), SuspendFunction2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val cont = p2 as Continuation
        return (create(cont, p1 as CoroutineScope) as VpnStopCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation, value: Any?): Continuation {
        val cont = VpnStopCoroutine(owner, timeoutMillis, completion)
        cont.scope = value
        return cont
    }

    override fun invokeSuspend(value: Any?): Any? {
        val scope = this.scope as CoroutineScope?
        val resumeAt = stage.toInt()
        val mutex: Mutex
        val controller: VpnController
        var limit: Long
        var wasStopping: Boolean
        var held: Int
        var tries: Int
        var turns: Int
        var stopResult: Any?
        when (resumeAt) {
            0 -> {
                ResultChecks.throwOnFailure(value)
                controller = owner
                mutex = controller.mutex
                this.scope = scope
                lock = mutex
                serviceRef = controller
                stopping = false
                limit = timeoutMillis
                deadline = limit
                retryCount = 0
                stage = 1
                // The lock is taken at stage 1 and stays held across every later suspension. It is
                // released only when the coroutine returns a result or throws.
                if (mutex.lock(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                wasStopping = false
                held = 0
                tries = 0
                turns = 0
                stopResult = null
            }
            in 1..7 -> {
                // Resuming at stages 1 to 7 reloads every local from the fields written just
                // before the matching suspension.
                mutex = lock!!
                controller = serviceRef!!
                limit = deadline
                wasStopping = stopping
                held = retryCount
                tries = attempt
                turns = round
                stopResult = result
                if (resumeAt == 1) {
                    ResultChecks.throwOnFailure(value)
                }
            }
            else -> {
                Logger.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        // the lock is released on every exit except a suspension
        val boxed = try {
            // This runs only on the first pass (stages 0 and 1), so a resume never repeats it. The
            // compareAndSet loop retries until DISCONNECTING is written over the latest value, so
            // a concurrent update is never overwritten.
            if (resumeAt < 2) {
                val runtimeState = VpnStateHolder.state
                do {
                    val current = runtimeState.value
                    val updated = runtimeState.compareAndSet(
                        current,
                        (current as SingBoxRuntimeState).copy(connectionState = SingBoxConnectionState.DISCONNECTING),
                    )
                } while (!updated)
            }

            // Any failure in the stop sequence becomes a Failure value here instead of escaping.
            // That lets the error be published below and the mutex be unlocked.
            val outcome: Any? = try {
                if (resumeAt <= 3) {
                    var needsStop = true
                    if (resumeAt != 3) {
                        val running: Any?
                        if (resumeAt == 2) {
                            ResultChecks.throwOnFailure(value)
                            running = value
                        } else {
                            val core = controller.core
                            this.scope = null
                            lock = mutex
                            serviceRef = controller
                            stopping = wasStopping
                            deadline = limit
                            retryCount = held
                            attempt = 0
                            round = 0
                            stage = 2
                            running = withContext(MainDispatchers.main.immediate, CoreCheckTask(core, null, 6), this)
                            if (running === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            tries = 0
                            turns = 0
                        }
                        // The stop command is sent only when the first core check returns false.
                        // Otherwise stopResult is Unit.
                        needsStop = !(running as Boolean)
                    }
                    stopResult = if (!needsStop) {
                        Unit
                    } else {
                        // A failing stop command is kept as a Failure in stopResult instead of
                        // aborting, so the second check, forceStop and teardown still run.
                        try {
                            if (resumeAt == 3) {
                                ResultChecks.throwOnFailure(value)
                            } else {
                                val bundle = controller.buildCommand("com.pelvadex.android.action.SINGBOX_STOP")
                                // timeoutMillis acts as a deadline on the elapsedRealtime clock.
                                // The remaining time is clamped to at least 1 ms, so a passed
                                // deadline still sends with a positive timeout. Example: deadline
                                // 5000, now 6200 gives -1200, sent as 1.
                                var remaining = limit - SystemClock.elapsedRealtime()
                                if (remaining < 1L) {
                                    remaining = 1L
                                }
                                this.scope = null
                                lock = mutex
                                serviceRef = controller
                                result = null
                                stopping = wasStopping
                                retryCount = held
                                attempt = tries
                                round = turns
                                stage = 3
                                val sent = VpnController.sendCommand(controller, bundle, remaining, null, this, 4)
                                if (sent === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            }
                            Unit
                        } catch (e: Throwable) {
                            Failure(e)
                        }
                    }
                }

                if (resumeAt <= 5) {
                    if (resumeAt == 5) {
                        ResultChecks.throwOnFailure(value)
                    } else {
                        val running: Any?
                        if (resumeAt == 4) {
                            ResultChecks.throwOnFailure(value)
                            running = value
                        } else {
                            val core = controller.core
                            this.scope = null
                            lock = mutex
                            serviceRef = controller
                            result = stopResult
                            stopping = wasStopping
                            retryCount = held
                            attempt = tries
                            round = turns
                            stage = 4
                            running = withContext(MainDispatchers.main.immediate, CoreCheckTask(core, null, 6), this)
                            if (running === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        // forceStop is called only when the second core check also returns false.
                        if (!(running as Boolean)) {
                            val core = controller.core
                            this.scope = null
                            lock = mutex
                            serviceRef = controller
                            result = stopResult
                            stopping = wasStopping
                            retryCount = held
                            attempt = tries
                            round = turns
                            stage = 5
                            if (core.forceStop(this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }
                }

                if (resumeAt <= 6) {
                    if (resumeAt == 6) {
                        ResultChecks.throwOnFailure(value)
                    } else {
                        // A failed stop command is only logged as a warning. Teardown and the
                        // reset of controller state still happen.
                        val error = Outcome.exceptionOrNull(stopResult)
                        if (error != null) {
                            Log.w("V2RaySocks", "VPN forced stop: " + error.message)
                        }
                        controller.teardown()
                        controller.lastError = null
                        controller.session = null
                        // In-memory state is reset and a default runtime state is published before
                        // the status store write is awaited.
                        VpnStateHolder.publish(SingBoxRuntimeState())
                        val store = controller.statusStore
                        this.scope = null
                        lock = mutex
                        serviceRef = controller
                        result = stopResult
                        stopping = wasStopping
                        retryCount = held
                        attempt = tries
                        round = turns
                        stage = 6
                        val saved = withContext(DispatcherPool.io, StatusStoreTask(store, null, 1), this)
                        if (saved === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    if (wasStopping) {
                        val store = controller.statusStore
                        this.scope = null
                        lock = mutex
                        serviceRef = controller
                        result = stopResult
                        retryCount = held
                        attempt = tries
                        round = turns
                        stage = 7
                        val saved = withContext(DispatcherPool.io, StatusStoreTask(store, null, 0), this)
                        if (saved === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } else {
                    ResultChecks.throwOnFailure(value)
                }

                // The report carries the stop command's failure flag and message. Reaching this
                // line means the cleanup steps themselves completed.
                val failed = stopResult is Failure
                val error = Outcome.exceptionOrNull(stopResult)
                StopReport(error?.message, failed)
            } catch (e: Throwable) {
                Failure(e)
            }

            // Only a failure of the cleanup itself records lastError and publishes an error state
            // with a timestamp. A stop-command failure is reported through StopReport instead.
            val error = Outcome.exceptionOrNull(outcome)
            if (error != null) {
                controller.lastError = error
                val message = "VPN cleanup failed: " + error.message
                val elapsedRealtime = SystemClock.elapsedRealtime()
                VpnStateHolder.publish(SingBoxRuntimeState(lastError = message, lastErrorAt = elapsedRealtime))
            }
            Outcome(outcome)
        } catch (e: Throwable) {
            // The mutex is unlocked before rethrowing, so a thrown error never leaves the lock
            // held.
            mutex.unlock(null)
            throw e
        }
        mutex.unlock(null)
        return boxed
    }

    var lock: Mutex? = null

    var serviceRef: VpnController? = null

    var result: Any? = null

    var stopping: Boolean = false

    var deadline: Long = 0L

    var retryCount: Int = 0

    var attempt: Int = 0

    var round: Int = 0

    var stage: Byte = 0

    var scope: Any? = null
}
