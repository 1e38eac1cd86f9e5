package app.core

import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec

/**
 * An animation over [Point]s of a fixed length: its duration, end velocity, and the value and
 * velocity at a play time, all in nanoseconds.
 */
interface Store {
    /** Whether the animation runs forever. */
    val isInfinite: Boolean

    /** Duration from initialValue to targetValue starting at initialVelocity. */
    fun getDurationNanos(initialValue: Point, targetValue: Point, initialVelocity: Point): Long

    /** Velocity at the end of the animation. */
    fun getEndVelocity(initialValue: Point, targetValue: Point, initialVelocity: Point): Point

    /** Value at playTimeNanos. */
    fun getValueFromNanos(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point

    /** Velocity at playTimeNanos. */
    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point
}

/** The float animation of each component of a [Point], by index. */
interface Holder {
    fun get(line: Int): Item
}

/** The animation of one float component. */
interface Item : FloatAnimationSpec

/**
 * A spring for one float: damping ratio, stiffness, and the distance from the target at which it
 * counts as settled.
 */
class ApproxCurve(val dampingRatio: Float, val stiffness: Float, val visibilityThreshold: Float) :
    Item, FloatAnimationSpec by FloatSpringSpec(dampingRatio, stiffness, visibilityThreshold)

/** A vector of floats that animates component by component. */
class Point(vararg values: Float) {
    /**
     * The vararg array is copied, so set changes only this point and never the array the caller
     * passed.
     */
    private val values = values.copyOf()

    val size: Int get() = values.size

    /**
     * index must be below size; any other index throws ArrayIndexOutOfBoundsException.
     */
    operator fun get(index: Int): Float = values[index]

    operator fun set(index: Int, value: Float) {
        values[index] = value
    }

    /**
     * Equality and hash go by content, so points with the same floats in the same order are equal,
     * and points of different sizes never are.
     */
    override fun equals(other: Any?) = other is Point && values.contentEquals(other.values)

    override fun hashCode() = values.contentHashCode()

    /**
     * Example: Point(1f, 2f) prints as Point(1.0, 2.0).
     */
    override fun toString() = values.joinToString(prefix = "Point(", postfix = ")")
}

/**
 * One arc of a spline over one component pair, between time1 and time2, from (x1, y1) to
 * (x2, y2). mode: 1 starts vertical, 2 starts horizontal, 3 is a straight line, 4 arcs down, 5
 * arcs up.
 */
class CurveSegment(
    val mode: Int,
    val time1: Float,
    val time2: Float,
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
)
