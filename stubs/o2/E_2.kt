// Stands for kotlinx.coroutines.flow.MutableStateFlow (R8 name) in app/vpn: a real MutableStateFlow; h(expect, update) sets the value.
package o2

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class E_2<T>(private val flow: MutableStateFlow<T>) : MutableStateFlow<T> by flow {
    fun h(expect: Any?, update: T) {
        flow.value = update
    }
}
