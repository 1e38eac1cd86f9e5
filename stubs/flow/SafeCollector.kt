// Stands for kotlinx.coroutines.flow.internal.SafeCollector: passes emissions on, only from the collecting coroutine and until released.
package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

class SafeCollector(private val collector: FlowCollector<Any?>, private val collectContext: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow emitted after its collection ended" }
        val context = currentCoroutineContext()
        context.ensureActive()
        // Checks only the Job; kotlinx's SafeCollector also rejects emissions whose other context
        // elements differ.
        check(context[Job] === collectContext[Job]) { "Flow invariant is violated: emission from another coroutine" }
        collector.emit(value)
    }

    /** Ends the collection. */
    fun releaseIntercepted() {
        released = true
    }
}
