package app.core

import animation.TwoWayConverter
import collection.MutableIntList
import collection.MutableIntObjectMap

/** Turns keyframes of values into keyframes of [Point]s. */
interface Writer {
    fun snapshot(converter: TwoWayConverter): Snapshot
}

/** A keyframe: the value at its time and the easing used from there on (null for the default). */
class Entry(val value: Any?, val easing: Any?)

/** A keyframe converted to a [Point], with its easing. */
class Mapping(val point: Point, val easing: Any?) {
    /**
     * Two mappings are equal when their points have equal contents and their easings are equal,
     * with both easings null counting as equal.
     */
    override fun equals(other: Any?) = other is Mapping && point == other.point && easing == other.easing

    /**
     * Mixes the same fields equals compares and counts a null easing as 0, so equal mappings hash
     * alike.
     */
    override fun hashCode() = 31 * point.hashCode() + (easing?.hashCode() ?: 0)
}

/** How a snapshot moves between keyframes; STANDARD is the only one used. */
enum class Order { STANDARD }

/**
 * Keyframes ready to play: the sorted times (0 and the duration always among them), the converted
 * keyframe at each stored time, and the duration in milliseconds.
 */
class Snapshot(val timestamps: MutableIntList, val keyframes: MutableIntObjectMap, val durationMillis: Int, val order: Order)
