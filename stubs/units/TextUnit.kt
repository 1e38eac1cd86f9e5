// Stands for compose ui-unit's TextUnit and TextUnitType on the packed value (value classes, their members mangled): getType, getValue and type equality.
package units

/** A TextUnit's parts: the type in bits 32-39, the float value in the low 32 bits. */
object TextUnit {
    fun getType(packed: Long): Long = packed and 0xFF_0000_0000L

    fun getValue(packed: Long): Float = Float.fromBits((packed and 0xFFFF_FFFFL).toInt())
}

/** TextUnitType equality. */
object TextUnitType {
    fun isSame(type: Long, other: Long): Boolean = type == other
}
