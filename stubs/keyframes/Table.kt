// Stands for animation-core's KeyframesSpec.KeyframesSpecConfig: entries = the keyframes by time (ms), duration = durationMillis.
package keyframes

import collection.IntMap

class Table(val entries: IntMap, val duration: Int)
