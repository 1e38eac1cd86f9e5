// Stands for two floats packed in one value by compose, such as Offset or Velocity (value classes, their members mangled).
package units

/** Two floats packed in a Long: x in the high 32 bits, y in the low 32 bits. */
class PackedPair(val packed: Long) {
    val x: Float get() = Float.fromBits((packed ushr 32).toInt())
    val y: Float get() = Float.fromBits(packed.toInt())

    companion object {
        @JvmStatic
        fun of(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFF_FFFFL)

        /** The pair a + b, component by component. */
        @JvmStatic
        fun plus(a: Long, b: Long): Long = of(PackedPair(a).x + PackedPair(b).x, PackedPair(a).y + PackedPair(b).y)
    }
}
