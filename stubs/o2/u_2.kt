// Stands for kotlinx.coroutines.flow.StateFlowKt (R8 name): a is MutableStateFlow(value).
package o2

import kotlinx.coroutines.flow.MutableStateFlow

object u_2 {
    @JvmStatic
    fun <T> a(value: T): E_2<T> = E_2(MutableStateFlow(value))
}
