// Stands for kotlinx.coroutines.flow.Flow: collecting it (collect) runs its block against a collector.
package flow

interface Collector {
    suspend fun launchScoped(body: FlowBody)
}
