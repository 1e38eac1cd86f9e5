// Stands for kotlinx.coroutines.flow.ReadonlyStateFlow (R8 name, package-private in kotlinx): a read-only view of a StateFlow.
package o2

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class q_2<T>(flow: StateFlow<T>) : StateFlow<T> by flow
