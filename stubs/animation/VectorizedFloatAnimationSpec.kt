// Stands for androidx.compose.animation.core.VectorizedFloatAnimationSpec: each component animated by its own float spec.
package animation

import app.core.Holder
import app.core.Point

class VectorizedFloatAnimationSpec(private val anims: Holder) {
    /** The longest of the components' durations. */
    fun getDurationNanos(initialValue: Point, targetValue: Point, initialVelocity: Point): Long {
        var duration = 0L
        for (i in 0 until initialValue.size) {
            duration = maxOf(duration, anims.get(i).getDurationNanos(initialValue[i], targetValue[i], initialVelocity[i]))
        }
        return duration
    }

    /**
     * These three methods build a new Point on each call, unlike the library, which refills and
     * returns one cached vector.
     */
    fun getEndVelocity(initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        Point(*FloatArray(initialValue.size) { anims.get(it).getEndVelocity(initialValue[it], targetValue[it], initialVelocity[it]) })

    fun getValueFromNanos(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        Point(*FloatArray(initialValue.size) {
            anims.get(it).getValueFromNanos(playTimeNanos, initialValue[it], targetValue[it], initialVelocity[it])
        })

    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: Point, targetValue: Point, initialVelocity: Point): Point =
        Point(*FloatArray(initialValue.size) {
            anims.get(it).getVelocityFromNanos(playTimeNanos, initialValue[it], targetValue[it], initialVelocity[it])
        })
}
