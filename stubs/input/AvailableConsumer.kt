// Stands for the Compose callback that consumes part of an available amount (a nested-scroll or fling step): resolve = what it used.
package input

import units.PackedPair

interface AvailableConsumer {
    suspend fun resolve(available: Long): PackedPair
}
