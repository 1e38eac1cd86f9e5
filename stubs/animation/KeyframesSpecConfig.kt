// Stands for animation-core's KeyframesSpec.KeyframesSpecConfig: keyframes = the keyframes by time (ms), durationMillis.
package animation

import collection.MutableIntObjectMap

class KeyframesSpecConfig(val keyframes: MutableIntObjectMap, val durationMillis: Int)
