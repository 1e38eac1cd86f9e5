// Stands for kotlinx.coroutines.flow.FlowCollector: what a flow emits its values to.
package flow

interface FlowBody {
    suspend fun emit(value: Any?)
}
