// Stands for compose ui-unit's packed values: TextUnit (PackedUnit, UnitType) and two packed floats such as Offset or Velocity (PackedPair).
package units

/** A TextUnit's parts: the type in bits 32-39, the float value in the low 32 bits. */
object PackedUnit {
    fun typeOf(packed: Long): Long = packed and 0xFF_0000_0000L

    fun valueOf(packed: Long): Float = Float.fromBits((packed and 0xFFFF_FFFFL).toInt())
}

/** TextUnitType equality. */
object UnitType {
    fun isSame(type: Long, other: Long): Boolean = type == other
}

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
