// Stands for kotlinx.coroutines.flow.internal.SafeCollector: passes emissions on, only from the collecting coroutine and until released.
package collector

import flow.FlowBody
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class ScopedCollector(private val collector: FlowBody, private val collectContext: CoroutineContext) : FlowBody {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Flow emitted after its collection ended" }
        val context = currentCoroutineContext()
        context.ensureActive()
        check(context[Job] === collectContext[Job]) { "Flow invariant is violated: emission from another coroutine" }
        collector.emit(value)
    }

    /** releaseIntercepted: ends the collection. */
    fun release() {
        released = true
    }
}
